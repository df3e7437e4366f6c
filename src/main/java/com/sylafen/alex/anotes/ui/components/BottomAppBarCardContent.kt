/*
 * Builds the back card's content as a composable lambda for a ColumnScope, centring the back arrow
 * in the space the card gives it.
 */
package com.sylafen.alex.anotes.ui.components

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.sylafen.alex.anotes.R

/**
 * Content of the bar's back card: the back arrow.
 */
fun BottomAppBarCardContent(context: Context): @Composable ColumnScope.() -> Unit = {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The description comes from the context passed in when the lambda was built; screen
        // readers read it.
        Icon(Icons.AutoMirrored.Filled.ArrowBack, context.getString(R.string.back))
    }
}
