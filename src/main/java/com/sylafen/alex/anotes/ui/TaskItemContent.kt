/*
 * Renders one task of a lazy list through Task. When selectedStatus is 0, a long press lets the
 * task be dragged vertically. The drag offset lives in remembered float state and is applied
 * through absoluteOffset. On each drag step, the task's resting bounds plus that offset are
 * compared with the visible items of lazyListState, and the first item overlapped decides which
 * ChangePos event goes to the view model. Clicking the task sends ShowEditDialog to update it.
 */
package com.sylafen.alex.anotes.ui

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.dp
import com.sylafen.alex.anotes.data.local.obj.StatusObj
import com.sylafen.alex.anotes.data.local.obj.TasksObj
import com.sylafen.alex.anotes.ui.components.Task
import kotlin.math.roundToInt

class TaskItemContent (
    val items: List<TasksObj>,
    val onBackgroundColor: Color,
    val vm: MainViewModel,
    val selectedStatus: State<Int>,
    val lazyListState: LazyListState,
    val lastTaskPos: Int,
    val statuses: State<List<StatusObj>>
) : @Composable LazyItemScope.(Int) -> Unit  {

    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        val obj = items[index]
        // Lazy-list index of this task, compared with visibleItemsInfo indices below, so two list
        // entries are expected ahead of the first task.
        val itemIdx = index + 2

        // Vertical drag distance in pixels, kept across recompositions and reset to 0 when the
        // drag ends or is cancelled.
        val offsetY = remember { mutableFloatStateOf(0f) }
        // Plain locals set by onGloballyPositioned; because that modifier comes before
        // absoluteOffset, they hold the resting bounds, and the drag offset is added to them
        // later.
        var posTop = 0f
        var posBottom = 0f

        Task(obj, { vm.onEvent(Event.ShowEditDialog(Types.Task, ActionTypes.Update, obj)) },
            Modifier
                .fillMaxWidth()
                .padding(5.dp)
                .onGloballyPositioned { coordinates ->
                    posTop = coordinates.positionInParent().y
                    posBottom = coordinates.positionInParent().y + coordinates.size.height
                }
                .absoluteOffset(0.dp, pxToDp(offsetY.floatValue.roundToInt()))
                .pointerInput(selectedStatus.value, obj, itemIdx) {
                    // The keys restart the gesture detector when the status, task or index
                    // changes; dragging is enabled only while selectedStatus is 0.
                    if (selectedStatus.value == 0) {
                        detectDragGesturesAfterLongPress(
                            onDragStart = {  },
                            onDragEnd = { offsetY.floatValue = 0f },
                            onDragCancel = { offsetY.floatValue = 0f },
                            onDrag = { _, offset ->
                                offsetY.floatValue = offsetY.floatValue + offset.y
                                var taskRePos: Int? = null
                                val draggedTaskTop = (posTop + offsetY.floatValue).toInt()
                                val draggedTaskBottom = (posBottom + offsetY.floatValue).toInt()

                                // Find the first visible item that the dragged task overlaps
                                for (lsi in lazyListState.layoutInfo.visibleItemsInfo) {
                                    if (itemIdx != lsi.index) {
                                        // Both ranges shrink by 50 px at each end: a target at
                                        // 200..400 checks 250..350, a dragged task at 300..500
                                        // accepts 350..450, so pixel 350 counts as overlap.
                                        val taskTop = lsi.offset + 50
                                        val taskBottom = lsi.offsetEnd - 50
                                        for (taskCenter in taskTop..taskBottom) {
                                            if (taskCenter <= draggedTaskBottom - 50 && draggedTaskTop + 50 <= taskCenter) {
                                                taskRePos = lsi.index
                                                break
                                            }
                                        }
                                    }
                                    // Stops the outer loop at the first overlapped item.
                                    if (taskRePos != null) break
                                }

                                if (taskRePos != null) {
                                    // An overlapped item below this one sends Prev unless position
                                    // is 1; one above sends Next unless position equals
                                    // lastTaskPos.
                                    if (taskRePos > itemIdx && obj.position != 1) vm.onEvent(Event.ChangePos(Pos.Prev, obj))
                                    else if (taskRePos < itemIdx && obj.position != lastTaskPos) vm.onEvent(Event.ChangePos(Pos.Next, obj))
                                }

                            }
                        )
                    }
                },
            10,
            statuses.value,
            onBackgroundColor
        )
    }

}
