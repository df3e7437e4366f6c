/*
 * Fills a note card's column with three parts in order. First comes the note text, cut off with an
 * ellipsis after ten lines. Next comes every task that belongs to this note, drawn by Task in view
 * mode 2. An 8.dp spacer closes the card. Tasks are matched by comparing each task's boardId with
 * the note id, so the whole task list is scanned once for every card.
 */
package com.sylafen.alex.anotes.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.sylafen.alex.anotes.data.local.obj.NoteObj
import com.sylafen.alex.anotes.data.local.obj.StatusObj
import com.sylafen.alex.anotes.data.local.obj.TasksObj
import com.sylafen.alex.anotes.ui.components.Task

internal class NoteCardContent(
    private val note: NoteObj,
    private val onBackgroundColor: Color,
    private val allTasks: State<List<TasksObj>>,
    private val allStatuses: State<List<StatusObj>>
) :  @Composable ColumnScope.() -> Unit{
    
    @Composable
    override fun invoke(scope: ColumnScope) {
        Text(
            note.text,
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 2.dp),
            maxLines = 10,
            overflow = TextOverflow.Ellipsis
        )
        
        // Tasks
        allTasks.value.forEach{
            // With n notes and m tasks, the grid makes n×m comparisons. A task whose boardId
            // matches no note id is not shown on this screen.
            if(it.boardId == note.id) {
                Task(
                    it,
                    null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 5.dp, vertical = 0.dp),
                    viewMode = 2,
                    allStatuses = allStatuses.value,
                    onBackgroundColor = onBackgroundColor
                )
            }
        }
        
        // Keeps a gap below the last task, or below the text when the note has no tasks.
        Spacer(modifier = Modifier.height(8.dp))
    }
}
