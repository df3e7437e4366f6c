/*
 * Keyboard action that hides the software keyboard; with a null controller it does nothing.
 */
package com.sylafen.alex.anotes.ui

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.platform.SoftwareKeyboardController

class KeyboardHideAction(
    private val keyboard: SoftwareKeyboardController?
): KeyboardActionScope.() -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        keyboard?.hide()
    }
}
