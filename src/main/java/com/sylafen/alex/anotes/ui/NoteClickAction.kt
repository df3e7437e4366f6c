/*
 * Handles a note click: the note is always selected in the view model first, then either opened
 * or, when widgetIdWhenCreated is a valid widget id, sent to that widget's update.
 */
package com.sylafen.alex.anotes.ui

import android.appwidget.AppWidgetManager
import com.sylafen.alex.anotes.data.local.obj.NoteObj

internal class NoteClickAction(
    private val vm: MainViewModel,
    private val note: NoteObj,
    private val openNoteClicked: () -> Unit
) : () -> Unit {
    override fun invoke() {
        vm.selectNote(note)

        if (vm.widgetIdWhenCreated == AppWidgetManager.INVALID_APPWIDGET_ID) {
            openNoteClicked()
        } else {
            // The note's creation date, converted to a string, is passed along with the note
            // itself.
            vm.callUpdateWidget(
                true,
                vm.widgetIdWhenCreated,
                note.dateCreate.toString(),
                note
            )
        }
    }
}
