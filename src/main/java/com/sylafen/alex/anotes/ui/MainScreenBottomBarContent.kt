package com.sylafen.alex.anotes.ui

import android.appwidget.AppWidgetManager
import android.content.Context
import androidx.compose.foundation.layout.height
import androidx.compose.material3.BottomAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp

@Composable
internal fun MainScreenBottomBarContent(
    vm: MainViewModel,
    context: Context,
    isSearchOn: MutableState<Boolean>,
    focusManager: FocusManager,
    openNoteClicked: () -> Unit,
    isSyncNow: State<Boolean>,
    appSettingsView: State<String>,
    keyboard: SoftwareKeyboardController?,
    searchText: State<String>
) {
    // The bar is shown only while widgetIdWhenCreated is INVALID_APPWIDGET_ID. With any other
    // value, a note click updates that widget instead of opening the note, so create, sync and view
    // actions are left out.
    if (vm.widgetIdWhenCreated == AppWidgetManager.INVALID_APPWIDGET_ID) {
        BottomAppBar(
            modifier = Modifier
                .height(50.dp),
            content = {
                MainScreenBottomBarActions(
                    context,
                    isSearchOn,
                    focusManager,
                    vm,
                    openNoteClicked,
                    isSyncNow,
                    appSettingsView,
                    keyboard,
                    searchText
                )
            }
        )
    }
}
