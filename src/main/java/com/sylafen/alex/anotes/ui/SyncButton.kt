/*
 * Refresh icon button that starts a Drive sync. Each click gets a DriveUtils instance for the view
 * model and Drive.getInstance(), then calls driveSyncAuto with the stored context.
 */
package com.sylafen.alex.anotes.ui

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sylafen.alex.anotes.data.drive.Drive

class SyncButton(
    private val vm: MainViewModel,
    private val context: Context,
    private val syncText: String
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val modifier = Modifier
            .padding(
                start = 5.dp,
                top = 5.dp,
                end = 5.dp,
                bottom = 10.dp
            )

        IconButton(
            onClick = {
                val drive = DriveUtils.getInstance(vm, Drive.getInstance())

                drive.driveSyncAuto(context)
            },
            modifier = modifier,
            content = {
                Icon(
                    imageVector = Icons.Default.Refresh,
                    contentDescription = syncText
                )
            }
        )
    }
}
