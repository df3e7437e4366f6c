/*
 * Builds the scrollable body of a task screen from held state: a header for the selected note, a
 * row of statuses, then one row per task. The class takes its state holders and collaborators at
 * construction and then works as a composable function that receives the scaffold's padding.
 * Because invoke reads the State values, any change to them recomposes the body.
 */
package com.sylafen.alex.anotes.ui

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.sylafen.alex.anotes.data.local.obj.NoteObj
import com.sylafen.alex.anotes.data.local.obj.StatusObj
import com.sylafen.alex.anotes.data.local.obj.TasksObj

internal class TasksScreenPaddingLambda(
    private val lazyListState: LazyListState,
    private val tasks: State<List<TasksObj>>,
    private val selectedNote: State<NoteObj?>,
    private val statuses: State<List<StatusObj>>,
    private val selectedStatus: State<Int>,
    private val vm: MainViewModel,
    private val context: Context,
    private val onBackgroundColor: Color,
    private val lastTaskPos: Int
) {
    // Scaffold content; the list is keyed on the current task list
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Compose compares keys by equality, so a task list that differs from the last one throws
        // away and rebuilds the whole LazyColumn subtree rather than updating it. The scroll state
        // is created outside this subtree, so it survives the rebuild.
        key(tasks.value) {
            // The scaffold's padding is applied before fillMaxSize, so the list fills only the
            // space inside the bars.
            LazyColumn(
                state = lazyListState,
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
            ) {
                item {
                    NoteHeader(selectedNote)
                }

                item {
                    // TaskStatusRowItem is built and then called at once with the LazyItemScope
                    // receiver.
                    TaskStatusRowItem(statuses, selectedStatus, vm, context)(this)
                }

                // Reading the list once keeps the item count and the list given to each row the
                // same.
                val tk = tasks.value

                // The item itself is ignored, and each row gets the whole list and its own index.
                itemsIndexed(tk) { idx, _ ->
                    TaskItemContent(
                        tk, onBackgroundColor, vm, selectedStatus, lazyListState, lastTaskPos,
                        statuses
                    )(this, idx)
                }
            }
        }
    }
}
