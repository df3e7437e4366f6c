/*
 * Receives Android app widget broadcasts and hands them to a NoteWidget Glance widget.
 */
package com.sylafen.alex.anotes.ui.widget

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

class Receiver : GlanceAppWidgetReceiver() {
    /**
     * GlanceAppWidgetReceiver delegates widget updates to this instance.
     */
    override val glanceAppWidget: GlanceAppWidget = NoteWidget()
}
