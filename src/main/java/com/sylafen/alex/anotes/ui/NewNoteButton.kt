/*
 * Padded icon button for creating a note, showing NewNoteIcon labelled with newNoteText.
 */
package com.sylafen.alex.anotes.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class NewNoteButton(
    private val vm: MainViewModel,
    private val openNoteClicked: () -> Unit,
    private val newNoteText: String
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val modifier = Modifier
            .padding(
                start = 5.dp,
                top = 5.dp,
                end = 5.dp,
                bottom = 10.dp
            )

        IconButton(
            onClick = newNoteAction(vm, openNoteClicked),
            modifier = modifier,
            content = { NewNoteIcon(newNoteText) }
        )
    }
}
