/*
 * Starts the app's single activity: it builds the view model, installs callbacks that let the view
 * model end the activity or finish a widget setup, and shows one of three screens picked by a
 * saved screen value. When the intent carries a widget id, the result is set to cancelled at once,
 * so leaving early cancels the widget. Choosing a note goes through callUpdateWidget, which passes
 * the note key to NoteWidget.setNote, redraws every NoteWidget, reports OK or cancelled with the
 * widget id, and finishes.
 */
package com.sylafen.alex.anotes

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.glance.appwidget.updateAll
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.sylafen.alex.anotes.ui.MainScreen
import com.sylafen.alex.anotes.ui.MainViewModel
import com.sylafen.alex.anotes.ui.NoteScreen
import com.sylafen.alex.anotes.ui.ScreenObj
import com.sylafen.alex.anotes.ui.TasksScreen
import com.sylafen.alex.anotes.ui.widget.NoteWidget
import kotlinx.coroutines.launch

/**
 * The launcher activity, and the configure activity of the note widget (started with the id of
 * the widget to set up).
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built with this activity's application, not the one that the default factory keeps
        val vm: MainViewModel by viewModels { viewModelFactory { initializer { MainViewModel(application) } } }
        // Lets the view model close the activity without holding a reference to it.
        vm.callExit = { finish() }
        // INVALID_APPWIDGET_ID is the default when the extra is absent, as on a normal launch, so
        // that value means no widget is being set up.
        vm.widgetIdWhenCreated = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        // A widget host treats a cancelled result as a failed setup, so backing out drops the
        // pending widget; the result is replaced once a note is chosen.
        if (vm.widgetIdWhenCreated != AppWidgetManager.INVALID_APPWIDGET_ID) setResult(RESULT_CANCELED)
        // The fourth argument, the note itself, is not used here; only its key reaches the widget.
        vm.callUpdateWidget = { isOk, widgetId, noteKey, _ ->
            NoteWidget.setNote(this, widgetId, noteKey)
            lifecycleScope.launch {
                // updateAll is a suspend call, so it runs in the lifecycle scope, and setting the
                // result and finishing wait until every widget has been redrawn.
                NoteWidget().updateAll(this@MainActivity)
                setResult(if (isOk) RESULT_OK else RESULT_CANCELED,
                    Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
                finish()
            }
        }
        setContent {
            MaterialTheme {
                // rememberSaveable keeps the current screen across rotation and recreation. Each
                // screen only receives lambdas that switch this value, and all three share one
                // view model, so note and board state carry over between them.
                var screen by rememberSaveable { mutableStateOf(ScreenObj.Main) }
                when (screen) {
                    ScreenObj.Main -> MainScreen(vm) { screen = ScreenObj.Note }
                    ScreenObj.Note -> NoteScreen(vm, { screen = ScreenObj.Main }, { screen = ScreenObj.Tasks })
                    ScreenObj.Tasks -> TasksScreen(vm, { screen = ScreenObj.Main }, { screen = ScreenObj.Note })
                }
            }
        }
    }
}
