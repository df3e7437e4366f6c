/*
 * Drives the notes screens of MainActivity through Compose semantics and checks the results both
 * on screen and in the Room database. Each test launches the activity with the AppTest helpers and
 * acts through content descriptions, visible text and the single editable field. Because the UI
 * updates asynchronously, the tests wait with waitForText or waitForDescription. createNote is the
 * shared path: open the editor, type, press back, then wait for the main screen's create button
 * again.
 */
package com.sylafen.alex.anotes

import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class NotesTest : AppTest() {
    /**
     * Blank text is not typed at all, so the editor is closed while still empty.
     */
    private fun createNote(scenario: ActivityScenario<MainActivity>, text: String) {
        compose.onNodeWithContentDescription("Create Note").performClick()
        compose.waitForText("Text")
        if (text.isNotEmpty()) compose.onNode(hasSetTextAction()).performTextInput(text)
        scenario.back()
        compose.waitForDescription("Create Note")
    }

    @Test fun createsTypedNoteButNotBlankOne() {
        val scenario = start()
        createNote(scenario, "")
        createNote(scenario, "Shopping list")
        compose.waitForText("Shopping list")
        // An empty query is used to read every note, so a single text here means the empty editor
        // stored nothing.
        assertEquals(listOf("Shopping list"), bg { app.db.noteDao().getNotes("") }.map { it.text })
    }

    @Test fun editsNote() {
        storeNote("Old text")
        val scenario = start()
        compose.waitForText("Old text")
        compose.onNodeWithText("Old text").performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement("New text")
        scenario.back()
        compose.waitForText("New text")
        // Waiting for the old text to vanish shows that the edit replaced the note instead of
        // adding a second one.
        compose.waitForText("Old text", present = false)
    }

    @Test fun searchMatchesPartOfTextAndCloses() {
        storeNote("apple pie")
        storeNote("banana")
        start()
        compose.waitForText("banana")
        // The main screen's only editable field serves as the search box; typing part of one
        // note's text must hide the other note.
        compose.onNode(hasSetTextAction()).performTextInput("pie")
        compose.waitForText("banana", present = false)
        compose.onNodeWithText("apple pie").assertExists()
        // Back closes the search and returns to the screen with the create button.
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForDescription("Create Note")
    }

    @Test fun viewModeIsKeptAcrossRestart() {
        val first = start()
        compose.onNodeWithContentDescription("Change view").performClick()
        // The view model's setting is polled because the view change has no text to wait for; the
        // second launch must read the same value back.
        compose.waitUntil(5000) { first.vm().appSettingsView.value == "list" }
        first.close()
        val second = start()
        compose.waitUntil(5000) { second.vm().appSettingsView.value == "list" }
    }

    @Test fun backCardShowsTooltipAndGoesBackOnLongPress() {
        // The logo entry is written first so that the test can see the long press on back remove
        // it.
        val prefs = app.getSharedPreferences("settings", Context.MODE_PRIVATE)
        prefs.edit().putString("logo", "shown").commit()
        storeNote("Some note")
        start()
        compose.waitForText("Some note")
        compose.onNodeWithText("Some note").performClick()
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForText("Back")
        compose.onNodeWithContentDescription("Back").performTouchInput { longClick() }
        compose.waitForDescription("Create Note")
        assertFalse(prefs.contains("logo"))
    }

    @Test fun backKeyOnMainScreenExits() {
        val scenario = start()
        scenario.back()
        // The scenario's result is used as evidence that back finished the activity.
        assertTrue(scenario.result != null)
    }
}
