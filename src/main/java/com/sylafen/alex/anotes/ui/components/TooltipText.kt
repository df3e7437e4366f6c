/*
 * Draws a small label at the right edge of the space it fills and shows a plain card tooltip above
 * it when the label is tapped. The tooltip state is remembered across recompositions, and the
 * caller's coroutine scope runs the suspending show call.
 */
package com.sylafen.alex.anotes.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun TooltipText(
    text: String,
    tooltipText: String,
    coroutineScope: CoroutineScope
) {
    // remember keeps the same TooltipState across recompositions, so a visible tooltip is not
    // reset when the text is redrawn.
    val tooltipState = remember { TooltipState() }
    val positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider()

    // fillMaxSize with CenterEnd places the label vertically centred and against the end edge, 15
    // dp in from the end, with 10 dp taken off the bottom.
    Box(Modifier
        .fillMaxSize()
        .padding(start = 0.dp, top = 0.dp, end = 15.dp, bottom = 10.dp),
        contentAlignment = Alignment.CenterEnd
    ) {
        TooltipBox(positionProvider = positionProvider,
            tooltip = {
                Card() {
                    Text(text = tooltipText, modifier = Modifier.padding(5.dp))
                }
            },
            state = tooltipState,
            focusable = false,
            enableUserInput = false) {
            // The tooltip is shown only by tapping the text
            Text(text = text,
                modifier = Modifier
                    .clip(CardDefaults.shape)
                    .clickable {
                        // show() is a suspend function, so it cannot be called directly from the
                        // click lambda and runs in a coroutine on the caller's scope.
                        coroutineScope.launch { tooltipState.show() }
                    },
                style = MaterialTheme.typography.labelSmall)
        }
    }
}
