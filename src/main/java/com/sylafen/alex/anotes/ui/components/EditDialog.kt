/*
 * Shows a full-screen bottom sheet that creates, edits or deletes either a task or a status,
 * depending on the view model's editDialogObj, editDialogDataType and editDialogActionType. Its
 * local state (the text, the chosen status and the colour channels) is seeded from the view model
 * once, on first composition, and is then edited only in the sheet. A task shows its dates when
 * updated and a strip of status cards to pick from; a status shows three colour sliders. Save
 * checks the text, sends an upsert event built from that state and then HideEditDialog; delete
 * sends a delete event followed by HideEditDialog.
 */
package com.sylafen.alex.anotes.ui.components

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyHorizontalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.sylafen.alex.anotes.R
import com.sylafen.alex.anotes.data.local.obj.StatusObj
import com.sylafen.alex.anotes.data.local.obj.TasksObj
import com.sylafen.alex.anotes.ui.ActionTypes
import com.sylafen.alex.anotes.ui.Event
import com.sylafen.alex.anotes.ui.MainViewModel
import com.sylafen.alex.anotes.ui.Types
import kotlin.random.Random

/**
 * Every cast to TasksObj or StatusObj here assumes that editDialogObj matches editDialogDataType.
 * Update mode also assumes that editDialogObj is non-null, or the cast throws.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditDialog(vm: MainViewModel) {
    val context = LocalContext.current
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Seeded only once because of remember: a task's description or a status's title, or an empty
    // string when there is no object. It holds the plain text that save checks and stores.
    val edit = remember { mutableStateOf(if (vm.editDialogObj != null) {
        when (vm.editDialogDataType) {
            Types.Task -> (vm.editDialogObj as TasksObj).description
            Types.Status -> (vm.editDialogObj as StatusObj).title
        }
    } else ""
    ) }
    // Status id for the task: the view model's current selection when creating, the task's own
    // status when updating, and 0 for status dialogs. The card toggle below uses 0 to mean no
    // status.
    val selectedStatus = remember { mutableIntStateOf(if (vm.editDialogDataType == Types.Task) {
        when (vm.editDialogActionType) {
            ActionTypes.Create -> vm.selectedStatus.value
            ActionTypes.Update -> (vm.editDialogObj as TasksObj).status
        }
    } else 0)}

    // Dismissing the sheet only hides it; nothing typed is saved.
    ModalBottomSheet(
        onDismissRequest = { vm.onEvent(Event.HideEditDialog) },
        sheetState = sheetState,
        modifier = Modifier.fillMaxSize()
    ) {
        val focusRequester = remember { FocusRequester() }
        // Puts the cursor after the existing text rather than at the start, so "Buy milk" opens
        // with the selection at 8. This value also keeps the selection between edits, which the
        // plain string in edit cannot.
        val textFieldValueState = remember {
            mutableStateOf(
                TextFieldValue(
                edit.value,
                selection = TextRange(edit.value.length)))
        }

        // onValueChange writes both states: edit for saving and textFieldValueState for display
        // and selection. If either write were dropped, the two would drift apart.
        TextField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp)
                .focusRequester(focusRequester),
            value = textFieldValueState.value,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                keyboardType = KeyboardType.Text
            ),
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent
            ),
            label = { Text(context.getString(R.string.text)) },
            onValueChange = { newTextFieldValueState ->
                edit.value = newTextFieldValueState.text
                textFieldValueState.value = newTextFieldValueState
            },
        )

        // Keyed on Unit, so it runs once after the first composition, when the focusRequester is
        // already attached to the TextField. Focusing the field brings up the keyboard.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }

        // A stored colour is read only when updating a status; every other case yields 0, which
        // sends the channels below to random values. A stored colour that is exactly 0 is handled
        // the same way.
        val color = if (vm.editDialogDataType == Types.Status) {
            if (vm.editDialogActionType == ActionTypes.Update) (vm.editDialogObj as StatusObj).color
            else 0
        } else 0

        // Channels of the stored status color, or random ones when there is none
        val r = remember { mutableIntStateOf(if (color != 0) (color shr 16) and 0xFF else Random.nextInt(256)) }
        // For a stored 0xFF3366CC, r = 0x33 = 51, g = 0x66 = 102 and b = 0xCC = 204; the alpha
        // byte is ignored. Random.nextInt(256) gives 0 to 255.
        val g = remember { mutableIntStateOf(if (color != 0) (color shr 8) and 0xFF else Random.nextInt(256)) }
        val b = remember { mutableIntStateOf(if (color != 0) color and 0xFF else Random.nextInt(256)) }

        // Only status dialogs get the sliders; a task never reads r, g or b.
        if (vm.editDialogDataType == Types.Status) {
            Column(modifier = Modifier.padding(20.dp)) {
                // The float from the slider is truncated by toInt, so 127.9 becomes 127. The thumb
                // and track of each slider show the combined colour, so moving any channel updates
                // the preview on all three.
                Slider(
                    value = r.intValue.toFloat(), onValueChange = { r.intValue = it.toInt() }, valueRange = 0f..255f,
                    colors = SliderDefaults.colors(
                        thumbColor = Color(r.intValue, g.intValue, b.intValue),
                        activeTrackColor = Color(r.intValue, g.intValue, b.intValue)
                    )
                )
                Slider(
                    value = g.intValue.toFloat(), onValueChange = { g.intValue = it.toInt() }, valueRange = 0f..255f,
                    colors = SliderDefaults.colors(
                        thumbColor = Color(r.intValue, g.intValue, b.intValue),
                        activeTrackColor = Color(r.intValue, g.intValue, b.intValue)
                    )
                )
                Slider(
                    value = b.intValue.toFloat(), onValueChange = { b.intValue = it.toInt() }, valueRange = 0f..255f,
                    colors = SliderDefaults.colors(
                        thumbColor = Color(r.intValue, g.intValue, b.intValue),
                        activeTrackColor = Color(r.intValue, g.intValue, b.intValue)
                    )
                )
            }
        }

        if (vm.editDialogDataType == Types.Task) {
            if (vm.editDialogActionType == ActionTypes.Update) {
                val obj = (vm.editDialogObj as TasksObj)
                // trimIndent strips the shared leading whitespace, which leaves three lines:
                // created, updated and status-updated, each formatted by vm.formatDate.
                val dateComment = """
                            ${context.getString(R.string.created)}: ${vm.formatDate(context, obj.dateCreate)}
                            ${context.getString(R.string.updated)}: ${vm.formatDate(context, obj.dateUpdate)}
                            ${context.getString(R.string.status)} ${context.getString(R.string.updated)}: ${vm.formatDate(context, obj.dateUpdateStatus)}
                        """.trimIndent()
                Text(dateComment,
                    modifier = Modifier.padding(10.dp),
                    style = MaterialTheme.typography.bodySmall
                )
            }

            // Collecting the flow as state makes the card strip recompose whenever the list of
            // statuses changes.
            val statuses by vm.statuses.collectAsState()
            // One fixed row 50dp high, so the cards scroll sideways in a single line.
            LazyHorizontalStaggeredGrid(
                rows = StaggeredGridCells.Fixed(1),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp)
                    .height(50.dp)
            ) {
                // Tapping a card toggles it. With status 3 selected, tapping 3 clears it to 0,
                // while tapping 5 selects 5.
                items(statuses) { status ->
                    StatusCard(
                        selectedStatusId = selectedStatus.intValue,
                        status = status, onClick = {
                        if (selectedStatus.intValue != status.id) {
                            selectedStatus.intValue = status.id
                        } else selectedStatus.intValue = 0
                    })
                }
            }
        }

        Row (
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Delete exists only for an existing object; a new one has nothing to remove.
            if (vm.editDialogActionType == ActionTypes.Update) {
                val type = when (vm.editDialogDataType) {
                    Types.Status -> {
                        context.getString(R.string.status)
                    }

                    Types.Task -> {
                        context.getString(R.string.task)
                    }
                }
                val txt = context.getString(R.string.delete)+' '+type
                Tooltip(txt) { IconButton(
                    onClick = {
                    when (vm.editDialogDataType) {
                        // The delete event is sent before HideEditDialog, while editDialogObj
                        // still holds the object being deleted.
                        Types.Task -> vm.onEvent(Event.DeleteTask(vm.editDialogObj as TasksObj))
                        Types.Status -> vm.onEvent(Event.DeleteStatus(vm.editDialogObj as StatusObj))
                    }
                    vm.onEvent(Event.HideEditDialog)
                }) {
                    Icon(Icons.Default.Delete, contentDescription = txt)
                } }
            }

            val type = when (vm.editDialogDataType) {
                Types.Status -> {
                    context.getString(R.string.status)
                }

                Types.Task -> {
                    context.getString(R.string.task)
                }
            }
            // The label reads as save plus the type name, and it serves as both the tooltip and
            // the icon's content description.
            val txt = context.getString(R.string.save)+' '+type
            // A blank text is rejected, and so is a status title longer than 100 characters. A
            // 101-character title therefore does nothing and the sheet stays open, while a task of
            // the same length saves.
            Tooltip(txt) { IconButton(onClick = {
                if (!(edit.value.isBlank() || (vm.editDialogDataType == Types.Status && edit.value.length > 100))) {
                    when (vm.editDialogActionType) {
                        ActionTypes.Create -> {
                            when (vm.editDialogDataType) {
                                Types.Status -> {
                                    // A new status takes its board from vm.selectedNote; the !!
                                    // throws if no note is selected. Color(r, g, b) is fully
                                    // opaque, so 51, 102 and 204 are stored as 0xFF3366CC, which
                                    // is never 0.
                                    val obj = StatusObj(
                                        title = edit.value,
                                        color = Color(r.intValue, g.intValue, b.intValue).toArgb(),
                                        boardId = vm.selectedNote.value!!.id
                                    )
                                    vm.onEvent(Event.UpsertStatus(obj))
                                }

                                Types.Task -> {
                                    // One timestamp fills all three dates, so a new task starts
                                    // with equal created, updated and status-updated times.
                                    val time = System.currentTimeMillis()
                                    val obj = TasksObj(
                                        description = edit.value,
                                        status = selectedStatus.intValue,
                                        boardId = vm.selectedNote.value!!.id,
                                        dateCreate = time,
                                        dateUpdate = time,
                                        dateUpdateStatus = time
                                    )
                                    vm.onEvent(Event.UpsertTask(obj))
                                }
                            }
                        }
                        ActionTypes.Update -> {
                            when (vm.editDialogDataType) {
                                Types.Status -> {
                                    // The copy keeps the status's id and boardId and replaces only
                                    // its title and colour.
                                    val obj = (vm.editDialogObj as StatusObj).copy(
                                        title = edit.value,
                                        color = Color(
                                            r.intValue,
                                            g.intValue,
                                            b.intValue
                                        ).toArgb()
                                    )
                                    vm.onEvent(Event.UpsertStatus(obj))
                                }

                                Types.Task -> {
                                    val task = vm.editDialogObj as TasksObj
                                    val time = System.currentTimeMillis()
                                    // Each date changes only with its own field. If only the
                                    // status goes from 2 to 4, dateUpdate keeps its old value and
                                    // dateUpdateStatus becomes the current time; an unchanged save
                                    // keeps both.
                                    val obj = task.copy(
                                        description = edit.value,
                                        status = selectedStatus.intValue,
                                        dateUpdate = if (edit.value != task.description) time else task.dateUpdate,
                                        dateUpdateStatus = if (selectedStatus.intValue == task.status) task.dateUpdateStatus else time
                                    )
                                    vm.onEvent(Event.UpsertTask(obj))
                                }
                            }
                        }
                    }
                    // The sheet is hidden only after a save that passed the check; a rejected save
                    // leaves it open.
                    vm.onEvent(Event.HideEditDialog)
                }
            }) { Icon(Icons.Default.Check, contentDescription = txt) } }
        }
    }
}
