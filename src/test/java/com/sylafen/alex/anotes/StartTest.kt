/*
 * Checks the main screen on launch: the "No notes" text with an empty database, or a stored note's
 * text instead.
 */
package com.sylafen.alex.anotes

import org.junit.Test

class StartTest : AppTest() {
    @Test fun showsEmptyTextWithoutNotes() {
        start()
        compose.waitForText("No notes")
    }

    @Test fun showsStoredNote() {
        storeNote("Buy milk")
        start()
        compose.waitForText("Buy milk")
        compose.waitForText("No notes", present = false)
    }
}
