/*
 * Renders one grid entry as a clickable card, looking up the note by index in the shared item
 * list. A click runs NoteClickAction, built from the note, the view model and the open callback.
 * The card body is drawn by NoteCardContent. Cards are at least 60.dp tall; a note flagged
 * withTasks is capped at 350.dp, while other notes have no upper limit.
 */
package com.sylafen.alex.anotes.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.sylafen.alex.anotes.data.local.obj.NoteObj
import com.sylafen.alex.anotes.data.local.obj.StatusObj
import com.sylafen.alex.anotes.data.local.obj.TasksObj

class NoteItemContent(
    private val items: List<Any>,
    private val vm: MainViewModel,
    private val openNoteClicked: () -> Unit,
    private val onBackgroundColor: Color,
    private val allTasks: State<List<TasksObj>>,
    private val allStatuses: State<List<StatusObj>>
) : @Composable LazyStaggeredGridItemScope.(Int) -> Unit{
    
    @Composable
    override fun invoke(scope: LazyStaggeredGridItemScope , i: Int) {
        // The cast requires every entry in items to be a NoteObj; any other type throws
        // ClassCastException, and an index past the end throws IndexOutOfBoundsException.
        val n = items[i] as NoteObj
        
        // Note card
        Card(
            onClick = NoteClickAction(
                note = n,
                vm = vm,
                openNoteClicked = openNoteClicked
            ),
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(
                    min = 60.dp,
                    // If there are task, set max height
                    max = if (n.withTasks) 350.dp else Dp.Unspecified
                )
                .padding(5.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surfaceVariant
            ),
            content = { NoteCardContent(n, onBackgroundColor, allTasks, allStatuses)(this) }
        )
    }
}
