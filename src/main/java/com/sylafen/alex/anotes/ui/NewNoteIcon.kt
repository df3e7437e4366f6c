/*
 * Draws the standard add icon, with the given text as its content description for accessibility
 * services.
 */
package com.sylafen.alex.anotes.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
fun NewNoteIcon(newNoteText: String) {
    Icon(
        Icons.Default.Add,
        newNoteText
    )
}
