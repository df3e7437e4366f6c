/*
 * Wraps a caller-supplied action, icon and label into an icon button that is invoked like a
 * composable function, and the label is never shown as text, only used as the icon's content
 * description.
 */
package com.sylafen.alex.anotes.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

// Optional second bottom bar button; the icon is tinted with the current content color
internal class SecondButton(
    private val secondButtonAction: () -> Unit,
    private val secondButtonIcon: Painter,
    private val secondButtonText: String
) {
    @Composable
    operator fun invoke() {
        // The 10 dp bottom inset matches the back card's padding, so both sit at the same height
        // in the bar.
        IconButton(
            onClick = {
                secondButtonAction()
            },
            modifier = Modifier.padding(5.dp, 5.dp, 5.dp, 10.dp)
        ) {
            // The tint reads LocalContentColor, which IconButton provides from its colors, so the
            // painter's own colors are replaced.
            Image(
                painter = secondButtonIcon,
                contentDescription = secondButtonText,
                colorFilter = ColorFilter.tint(LocalContentColor.current)
            )
        }
    }
}
