/*
 * Draws the standard close icon, with the given text as its content description for accessibility
 * services.
 */
package com.sylafen.alex.anotes.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
fun SearchBackIcon(backText: String) {
    Icon(
        Icons.Default.Close,
        backText
    )
}
