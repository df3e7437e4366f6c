/*
 * Builds a handler that clears the selected note, then opens the note screen.
 */
package com.sylafen.alex.anotes.ui

fun newNoteAction(
    vm: MainViewModel,
    openNoteClicked: () -> Unit
) = {
    vm.selectNote(null)
    openNoteClicked()
}
