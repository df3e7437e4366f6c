/*
 * Click handler that starts a manual sync with false and then closes the sync dialog.
 */
package com.sylafen.alex.anotes.ui

import android.content.Context

internal class SyncClickAction(
    private val driveUtils: DriveUtils,
    private val context: Context,
    private val vm: MainViewModel
) :  () -> Unit{
    
    override fun invoke() {
        driveUtils.driveSyncManualThread(false, context)
        vm.openSyncDialog(false)
    }
}
