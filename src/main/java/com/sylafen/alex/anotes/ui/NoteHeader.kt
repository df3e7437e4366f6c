/*
 * Shows the selected note's text as a title, cut off with an ellipsis after three lines. It reads
 * the State passed in, so it redraws when the selection changes.
 */
package com.sylafen.alex.anotes.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.sylafen.alex.anotes.data.local.obj.NoteObj

/**
 * First item of the task board: the note that the board belongs to.
 */
@Composable fun NoteHeader(selectedNote: State<NoteObj?>) {
    // While no note is selected the text is empty.
    Text(
        selectedNote.value?.text ?: "",
        modifier = Modifier.fillMaxWidth().padding(10.dp),
        style = MaterialTheme.typography.titleMedium,
        maxLines = 3,
        overflow = TextOverflow.Ellipsis
    )
}
