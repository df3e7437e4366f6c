/*
 * Focus listener that turns isSearchOn on when the field gains focus; losing focus never turns it
 * off.
 */
package com.sylafen.alex.anotes.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class SearchFocusHandler(
    private val isSearchOn: MutableState<Boolean>
): (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        if (focusState.isFocused)
            isSearchOn.value = true
    }
}
