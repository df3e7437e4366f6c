package com.sylafen.alex.anotes.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sylafen.alex.anotes.R

// Card content of the sync collision dialog: lets the user pick which copy is kept.
@Composable
internal fun ColumnScope.MainScreenContent(
    driveVM: DriveUtils,
    context: Context,
    vm: MainViewModel
) {
    // Reads the prompt through LocalContext.current, not the context parameter, which is used only
    // for the sync call.
    val t = LocalContext.current.getString(R.string.sync_collision)
    Text(t,
        modifier = Modifier.fillMaxWidth().padding(16.dp))

    Row(modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Both buttons call driveSyncManualThread and differ only in its flag: false goes with the
        // sync_kill_local label. Each then closes the dialog with openSyncDialog(false), whichever
        // copy is chosen.
        TextButton(onClick = {
            driveVM.driveSyncManualThread(false, context)
            vm.openSyncDialog(false)
        },
            content = {
                Text(
                    stringResource(R.string.sync_kill_local),
                    textAlign = TextAlign.Center
                )
            }
        )
        // The true flag goes with the sync_kill_serv label.
        TextButton(onClick = {
            driveVM.driveSyncManualThread(true, context)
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
