/*
 * Builds the staggered grid's items from the current note list, with one NoteItemContent per note.
 */
package com.sylafen.alex.anotes.ui

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import com.sylafen.alex.anotes.data.local.obj.NoteObj
import com.sylafen.alex.anotes.data.local.obj.StatusObj
import com.sylafen.alex.anotes.data.local.obj.TasksObj

internal class NotesGridContent(
    private val allNotes: State<List<NoteObj>>,
    private val vm: MainViewModel,
    private val openNoteClicked: () -> Unit,
    private val onBackgroundColor: Color,
    private val allTasks: State<List<TasksObj>>,
    private val allStatuses: State<List<StatusObj>>
) :  LazyStaggeredGridScope.() -> Unit{
    
    override fun invoke(
        scope: LazyStaggeredGridScope
    ) {
        // The state is read once, so the item count and the item lambdas share one list, and every
        // index the grid passes in is valid for it.
        val items = allNotes.value
        // With a null key, items are identified by position, so after notes are reordered any
        // remembered item state stays with the index rather than with the note. With a null span,
        // each item takes a single lane.
        scope.items(
            count = items.size,
            key = null,
            contentType = ItemContentTypeLambda(items),
            span = null,
            itemContent = { NoteItemContent(items, vm, openNoteClicked, onBackgroundColor, allTasks, allStatuses)(this, it) }
        )
    }
}
