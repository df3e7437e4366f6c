/*
 * Shows a close icon button whose tap runs clearSearchAction, hiding the search field and clearing
 * focus. The isSearchOn state it changes is the same object the caller holds, so every composable
 * that reads it recomposes when the button is tapped.
 */
package com.sylafen.alex.anotes.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.dp

@Composable
fun SearchBackButton(
    focusManager: FocusManager,
    isSearchOn: MutableState<Boolean>,
    backText: String
) {
    IconButton(
        onClick = clearSearchAction(focusManager, isSearchOn),
        modifier = Modifier.padding(
            start = 5.dp,
            top = 5.dp,
            end = 5.dp,
            bottom = 10.dp
        )
    ) {
        SearchBackIcon(backText)
    }
}
