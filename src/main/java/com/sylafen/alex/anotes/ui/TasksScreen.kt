/*
 * Renders the task list of the note selected in MainViewModel inside a Scaffold with a bottom bar,
 * a create-task button and an edit dialog. View model StateFlows feed the UI through
 * collectAsState, and user actions return as view model calls or Event objects. Leaving by back or
 * by the note action resets status and tasks first.
 */
package com.sylafen.alex.anotes.ui

import android.annotation.SuppressLint
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.sylafen.alex.anotes.R
import com.sylafen.alex.anotes.ui.components.BottomAppBarAssembled
import com.sylafen.alex.anotes.ui.components.EditDialog
import com.sylafen.alex.anotes.ui.components.Tooltip

@OptIn(ExperimentalMaterial3Api::class)
@SuppressLint("FrequentlyChangedStateReadInComposition", "ConfigurationScreenWidthHeight",
    "RememberReturnType"
)
@Composable fun TasksScreen(
    vm: MainViewModel,
    onBack: () -> Unit,
    toNote: () -> Unit
) {
    //region **BackHandler**
    BackHandler {
        // Status and tasks are reset before onBack runs, so navigation happens only after this
        // screen's state is cleared.
        vm.selectStatus(0)
        vm.clearTasks()
        onBack()
    }
    //endregion
    //region **Const**
    val selectedStatus = vm.selectedStatus.collectAsState()
    val selectedNote = vm.selectedNote.collectAsState()
    val statuses = vm.statuses.collectAsState()
    val tasks = vm.tasks.collectAsState()
    // Read from the collected value, so each tasks emission recomposes and recomputes it.
    val tasksSize = tasks.value.size

    val onBackground = MaterialTheme.colorScheme.onBackground
    val context = LocalContext.current
    val cScope = rememberCoroutineScope()
    val lzListState = rememberLazyListState()
    //endregion
    Surface(modifier= Modifier.fillMaxSize()) {
        // The note action saves the note, repeats the back handler's reset, then opens the note
        // screen.
        Scaffold(bottomBar= {
            BottomAppBarAssembled(context, vm, cScope, onBack, toSecondScreen={
                vm.saveNote(isFirstScreen=false, toSecondScreen=true)
                vm.selectStatus(0)
                vm.clearTasks()
                toNote()
            }, toSecondScreenIcon= painterResource(R.drawable.ic_edit_note), toSecondScreenDescription= context.getString(R.string.edit_note))
        }, floatingActionButton= {
            val next = "${context.getString(R.string.create)} ${context.getString(R.string.task)}"
            Tooltip(next) { FloatingActionButton(onClick={
                vm.onEvent(Event.ShowEditDialog(Types.Task, ActionTypes.Create))
            }, shape= CardDefaults.shape, elevation= FloatingActionButtonDefaults.elevation(0.dp, 0.dp, 0.dp, 0.dp)) {
                // The same label is both tooltip text and content description, built as the create
                // and task strings joined by a space.
                Icon(Icons.Default.Add, next)
            } }
        }) {
            // The helper returns a function that is called at once with the Scaffold's inner
            // padding, so the list clears the bottom bar.
            TasksScreenPaddingLambda(lzListState, tasks, selectedNote, statuses, selectedStatus, vm, context, onBackground, tasksSize)(it)
        }
    }
    //region **Dialogs**
    val editDialogVis by vm.editDialogVisibility.collectAsState()
    // Composed after the Surface so the dialog draws above the screen while the flag is true.
    if (editDialogVis) EditDialog(vm)
    //endregion
}

/**
 * Uses the current density, e.g. 300 px at density 3 gives 100 dp.
 */
@Composable fun pxToDp(px: Int) = LocalDensity.current.run { px.toDp() }
/**
 * Pixel position where an item ends, e.g. offset 120 and size 80 give 200.
 */
internal val LazyListItemInfo.offsetEnd: Int get() = offset + size
