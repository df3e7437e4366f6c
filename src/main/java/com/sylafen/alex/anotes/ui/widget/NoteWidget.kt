/*
 * Draws a Glance home-screen widget from one stored note. The widget's id keys a
 * shared-preferences entry holding the note's creation time, and that time is used to look the
 * note up in the Room database on the IO dispatcher. setNote must write that entry before the
 * widget is drawn for a note to appear. If the entry is missing, does not parse, or matches no
 * note, the widget shows the empty-text string resource. The text is read once per provideGlance
 * call, so a later edit appears only when the widget is drawn again.
 */
package com.sylafen.alex.anotes.ui.widget

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import androidx.glance.text.Text
import com.sylafen.alex.anotes.NotesApp
import com.sylafen.alex.anotes.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Home-screen widget that shows the text of the note chosen for it, found by its creation date.
 */
class NoteWidget : GlanceAppWidget() {
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // Preference keys are platform app-widget ids, so the GlanceId is turned back into that
        // int.
        val widgetId = GlanceAppWidgetManager(context).getAppWidgetId(id)
        val noteKey = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(widgetId.toString(), null)
        val note = withContext(Dispatchers.IO) {
            // A missing key, or one that is not a whole number, gives null here instead of
            // throwing; a key of "2000" looks up the note created at 2000 ms.
            noteKey?.toLongOrNull()?.let { (context.applicationContext as NotesApp).db.noteDao().getByDateCreate(it) }
        }
        val text = note?.text ?: context.getString(R.string.empty_text)
        provideContent {
            Text(text, modifier = GlanceModifier.fillMaxSize().background(Color.White).padding(8.dp))
        }
    }

    companion object {
        private const val PREFS = "widgets"

        /** Stores which note (its dateCreate) the widget widgetId shows. */
        fun setNote(context: Context, widgetId: Int, noteKey: String) {
            // provideGlance reads the same PREFS file under the same stringified id, so widget 7
            // is stored under the key "7".
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(widgetId.toString(), noteKey).apply()
        }
    }
}
