/*
 * Draws a narrow, transparent card in the bottom bar that splits input into two gestures over
 * shared state. A tap launches a coroutine in the given scope, because TooltipState.show is a
 * suspend function. A long press clears the logo preference on the view model before calling
 * onBack. The card's visible content comes from BottomAppBarCardContent, built with the stored
 * context.
 */
package com.sylafen.alex.anotes.ui.components

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.sylafen.alex.anotes.ui.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Back card of the bottom bar: a tap shows the tooltip, a long press runs the back action
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
internal class BottomAppBarAssembledContent(
    private val vm: MainViewModel,
    private val onBack: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val tooltipState: TooltipState,
    private val context: Context
) {
    /**
     * The operator form lets callers write instance() inside their own composable code, so it must
     * run in a composition.
     */
    @Composable
    operator fun invoke() {
        // Padding comes first, so the clip and the click area sit inside the 5/5/5/10 dp inset,
        // and the clip before combinedClickable keeps touch feedback inside the outlined button
        // shape; clearLogoPref runs before onBack, so the preference is cleared before the back
        // action runs.
        Card(
            modifier = Modifier
                .padding(5.dp, 5.dp, 5.dp, 10.dp)
                .fillMaxHeight()
                .width(40.dp)
                .clip(IconButtonDefaults.outlinedShape)
                .combinedClickable(
                    onClick = {
                        coroutineScope.launch { tooltipState.show() }
                    },
                    onLongClick = {
                        vm.clearLogoPref()
                        onBack()
                    }
                ),
            colors = CardDefaults.cardColors(
                containerColor = Color.Transparent
            ),
            content = BottomAppBarCardContent(
                context = context
            )
        )
    }
}
