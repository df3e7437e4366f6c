/*
 * Composes the main notes screen. It asks the view model to load notes, tasks and statuses, then
 * turns its state flows into Compose state and hands them to a top bar and a content area inside a
 * Scaffold. The back button goes to the view model's exit callback. The search field's visibility
 * is remembered locally and passed to the top bar, which can open and close the search. While the
 * view model's sync-dialog flag is set, a dialog with collision content appears over the screen,
 * and dismissing it clears the flag through openSyncDialog(false).
 */
package com.sylafen.alex.anotes.ui

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.sylafen.alex.anotes.data.drive.Drive

@Composable
fun MainScreen(
    vm: MainViewModel,
    openNoteClicked: () -> Unit
) {

    // ===== ЛОГИКА ЭКРАНА (БЕЗ UI) =====

    BackHandler(onBack = vm.callExit)

    // Load notes from DB
    vm.getDbNotes("")
    // These loaders only start work in the view model; their results reach the screen through the
    // flows collected below.
    vm.getNotesView()
    vm.getAllTasks()
    vm.getAllStatuses()


    // Text in search text field
    val stDispSearchString = vm.searchText.collectAsState()

    // Preferences setting
    val appSettings = vm.appSettingsView.collectAsState()

    // collectAsState subscribes to the flow, so each new emission recomposes the parts of the
    // screen that read this value.
    val dbNotesFlow = vm.allNotes.collectAsState()

    val syncStatus = vm.isSyncNow.collectAsState()


    val allUiTasks2 = vm.allTasks_2.collectAsState()
    val allUiStatuses2 = vm.allStatuses_2.collectAsState()


    // ===== РЕСУРСЫ ДЛЯ UI =====

    val configuration = LocalConfiguration.current
    // Only the landscape case is singled out, so any other orientation gets the non-landscape
    // layout in MainScreenContent.
    val inLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    val kb = LocalSoftwareKeyboardController.current
    val context = LocalContext.current

    // The value to show or hide the search text field
    val isSearchOn = remember { mutableStateOf(false) }

    val focusManager = LocalFocusManager.current
    val onBackground = MaterialTheme.colorScheme.onBackground


    // ===== UI =====
    Surface(
        modifier = Modifier
            .fillMaxSize() // Occupy the entire screen
    ) {

        // MainScreenContent returns a function that is then called with the Scaffold's inner
        // padding, which keeps the list from being drawn under the top bar.
        Scaffold(
            topBar = {
                MainScreenBottomBarContent(vm, context, isSearchOn, focusManager, openNoteClicked,
                    syncStatus, appSettings, kb, stDispSearchString)
            }
        ) { innerPdg ->
            MainScreenContent(
                inLandscape,
                dbNotesFlow,
                appSettings,
                vm,
                openNoteClicked,
                onBackground,
                allUiTasks2,
                allUiStatuses2
            )(innerPdg)
        }
    }


    // ===== SYNC DIALOG =====

    val isSyncDialogOpen = vm.isSyncDialogOpen.collectAsState()

    // The dialog is composed only while the flag is true, so removing it from the screen relies on
    // the view model resetting the flag.
    if (isSyncDialogOpen.value) {

        // Obtained inside the branch, so this lookup runs only while the dialog is showing.
        val driveUtils = DriveUtils.getInstance(vm, Drive.getInstance())

        Dialog(
            onDismissRequest = { vm.openSyncDialog(false) }
        ) {
            Card(
                modifier = Modifier
                    .fillMaxWidth(),
                shape = RoundedCornerShape(16.dp)
            ) {
               // The dialog content gets the view model, so its choices can act on the same state
               // this screen reads.
               SyncCollisionDialogContent(driveUtils, context, vm)
            }
        }




    }
}
