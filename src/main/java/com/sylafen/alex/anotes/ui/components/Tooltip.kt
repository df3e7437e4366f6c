/*
 * Wraps content in a Material 3 TooltipBox that shows the given text in a plain tooltip, placed by
 * the default plain-tooltip position provider.
 */
package com.sylafen.alex.anotes.ui.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.TooltipState
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable

/**
 * A plain tooltip with text around the content.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Tooltip(
    text: String,
    state: TooltipState = rememberTooltipState(),
    content: @Composable () -> Unit
) {
    // A caller may pass its own TooltipState to show or dismiss the tooltip from code; otherwise
    // the default state is remembered by this composition.
    TooltipBox(
        positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider(),
        tooltip = { PlainTooltip { Text(text) } },
        state = state,
        content = content
    )
}
