/*
 * Two RowScope composable lambdas, shaped for a button's content slot, each showing one localized
 * sync label read through the current LocalContext.
 */
package com.sylafen.alex.anotes.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.sylafen.alex.anotes.R

internal val syncDriveLabel: @Composable RowScope.() -> Unit = {
    val context = LocalContext.current
    Text(context.getString(R.string.sync_drive))
}

internal val syncLocalLabel: @Composable RowScope.() -> Unit = {
    val context = LocalContext.current
    Text(context.getString(R.string.sync_local))
}
