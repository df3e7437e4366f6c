/*
 * Tests the note widget. Launching MainActivity with the widget-configure action lets the user
 * pick a note, after which the activity finishes with the widget id and the widget shows that
 * note. widgetTexts renders NoteWidget through Glance into RemoteViews and inflates them into a
 * FrameLayout. It then collects the text of every TextView by walking the view tree depth-first.
 */
package com.sylafen.alex.anotes

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.glance.ExperimentalGlanceApi
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.compose
import com.sylafen.alex.anotes.ui.widget.NoteWidget
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class WidgetTest : AppTest() {
    /**
     * Texts are collected by recursing through ViewGroups in child order; views of other kinds add
     * nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** What the widget widgetId shows, as the home screen would draw it. */
    @OptIn(ExperimentalGlanceApi::class)
    private fun widgetTexts(widgetId: Int): List<String> {
        // Glance derives its id for an app widget from an intent carrying the platform id, such as
        // 7 below.
        val id = GlanceAppWidgetManager(app).getGlanceIdBy(Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))!!
        // Renders one frame at a fixed size of 200 by 200 dp, which runs provideGlance and so
        // reads the preferences and the database.
        val views = runBlocking { NoteWidget().compose(app, id, size = DpSize(200.dp, 200.dp)) }
        // The RemoteViews are inflated under a FrameLayout parent so that real views exist to
        // read.
        return texts(views.apply(app, FrameLayout(app)))
    }

    @Test fun configuredWidgetShowsChosenNote() {
        storeNote("First note", 1000)
        storeNote("Second note", 2000)
        // The configure action carries widget id 7; the dates 1000 and 2000 give the two notes
        // different keys.
        val scenario = start(Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
            .setClass(app, MainActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7))
        compose.waitForText("Second note")
        compose.onNodeWithContentDescription("Create Note").assertDoesNotExist()
        compose.onNodeWithText("Second note").performClick()
        var finishing = false
        // The main looper is idled on each poll so the pick's work runs, and polling stops once
        // the activity is finishing.
        compose.waitUntil(5000) { shadowOf(Looper.getMainLooper()).idle(); scenario.onActivity { finishing = it.isFinishing }; finishing }
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        assertEquals(7, scenario.result.resultData.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        // The chosen note's text reaches the widget through the key stored for id 7.
        assertTrue("Second note" in widgetTexts(7))
    }

    @Test fun widgetWithoutNoteShowsPlainWord() {
        storeNote("A note")
        // Widget 8 was never configured, so no key is found and the empty-text string shows even
        // though a note exists.
        assertTrue("No notes" in widgetTexts(8))
    }
}
