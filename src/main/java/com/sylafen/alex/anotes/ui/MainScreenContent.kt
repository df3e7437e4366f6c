/*
 * Draws the main notes screen as a composable that takes the scaffold padding. It shows a centred
 * message when there are no notes, then a staggered grid whose column count comes from the view
 * setting and the orientation. The grid's items are built by NotesGridContent from the same note,
 * task and status states, so changes to those states recompose the grid. The file also holds the
 * body of the sync collision dialog. Its two buttons start a manual sync with opposite boolean
 * arguments and then close the dialog through the view model.
 */
package com.sylafen.alex.anotes.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sylafen.alex.anotes.R
import com.sylafen.alex.anotes.data.local.obj.NoteObj
import com.sylafen.alex.anotes.data.local.obj.StatusObj
import com.sylafen.alex.anotes.data.local.obj.TasksObj

internal class MainScreenContent(
    private val isLandscape: Boolean,
    private val allNotes: State<List<NoteObj>>,
    private val appSettingsView: State<String>,
    private val vm: MainViewModel,
    private val openNoteClicked: () -> Unit,
    private val onBackgroundColor: Color,
    private val allTasks: State<List<TasksObj>>,
    private val allStatuses: State<List<StatusObj>>
) :  @Composable (PaddingValues) -> Unit{
    
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        // The empty message is drawn alongside the grid, not in place of it; with no notes the
        // grid has zero items, so only the message is visible.
        if (allNotes.value.isEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = LocalContext.current.getString(R.string.empty_text)
                )
            }
        }
        
        // Only the exact setting value "grid" gives several columns: 3 in landscape and 2 in
        // portrait. Any other value, including an empty one, gives a single column.
        val grid =
            if (appSettingsView.value == "grid") {
                // Grid
                if (isLandscape) 3 else 2
            } else {
                // One column
                1
            }
        
        // Only the top inset is taken from paddingValues; the bottom padding is a fixed 50.dp
        // whatever the scaffold reports.
        LazyVerticalStaggeredGrid(
            columns = StaggeredGridCells.Fixed(grid),
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = 5.dp,
                    top = paddingValues.calculateTopPadding(),
                    end = 5.dp,
                    bottom = 50.dp
                ),
            content = NotesGridContent(allNotes, vm, openNoteClicked, onBackgroundColor, allTasks, allStatuses)
        )
    }
}

// Card content of the sync collision dialog: lets the user pick which copy is kept.
@Composable
internal fun ColumnScope.SyncCollisionDialogContent(
    driveUtils: DriveUtils,
    context: Context,
    vm: MainViewModel
) {
    Text(LocalContext.current.getString(R.string.sync_collision),
        modifier = Modifier.fillMaxWidth().padding(16.dp))

    Row(modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Starts a manual sync with false, the choice labelled sync_kill_local, then hides the
        // dialog. SyncClickAction performs the same pair of calls.
        TextButton(onClick = {
            driveUtils.driveSyncManualThread(false, context)
            vm.openSyncDialog(false)
        },
            content = {
                Text(
                    stringResource(R.string.sync_kill_local),
                    textAlign = TextAlign.Center
                )
            }
        )
        // Same as the first button but passes true, the choice labelled sync_kill_serv.
        TextButton(onClick = {
            driveUtils.driveSyncManualThread(true, context)
            vm.openSyncDialog(false)
        },
            content = {
                Text(
                    stringResource(R.string.sync_kill_serv),
                    textAlign = TextAlign.Center
                )
            }
        )
    }
}
