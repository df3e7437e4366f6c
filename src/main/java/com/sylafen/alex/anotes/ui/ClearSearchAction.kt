/*
 * Builds a click handler that hides the search field and drops keyboard focus.
 */
package com.sylafen.alex.anotes.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

fun clearSearchAction(
    focusManager: FocusManager,
    isSearchOn: MutableState<Boolean>
) = {
    isSearchOn.value = false
    focusManager.clearFocus()
}
