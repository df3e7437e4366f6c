/*
 * Builds the main screen's bottom bar row: a group of icon actions, then a search field that fills
 * the rest of the row. Which actions appear depends on isSearchOn. In search mode only a back
 * button comes before the field; otherwise the create, sync and change-view buttons do. Button
 * presses and new search text go to the view model. The shown text, sync state and view setting
 * arrive as read-only State values, so the row recomposes when they change.
 */
package com.sylafen.alex.anotes.ui

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.sylafen.alex.anotes.R
import com.sylafen.alex.anotes.ui.components.Tooltip

@Composable
internal fun RowScope.MainScreenBottomBarActions(
    context: Context,
    isSearchOn: MutableState<Boolean>,
    focusManager: FocusManager,
    vm: MainViewModel,
    openNoteClicked: () -> Unit,
    isSyncNow: State<Boolean>,
    appSettingsView: State<String>,
    keyboard: SoftwareKeyboardController?,
    searchText: State<String>
) {
    // Each label is resolved on every composition and used both as tooltip text and as the
    // button's own label argument.
    val backText = context.getString(R.string.back)
    // Two separate string resources are joined with a single space to form one label.
    val createNote = context.getString(R.string.create) + " " +
            context.getString(R.string.note)
    val syncText = context.getString(R.string.sync_drive_action)
    val changeViewText = context.getString(R.string.change_view)

    // Both branches are followed by the same search field, so toggling search swaps only the
    // buttons to its left.
    if (isSearchOn.value) {
        Tooltip(backText) {
            SearchBackButton(
                focusManager,
                isSearchOn,
                backText
            )
        }
    } else {
        Tooltip(createNote) {
            // NewNoteButton returns a function value that is invoked at once inside the tooltip;
            // SyncButton and ChangeViewButton below follow the same pattern.
            NewNoteButton(vm, openNoteClicked, createNote)()
        }

        // While isSyncNow is true, the sync button is replaced by a spinner, so it cannot be
        // pressed again until the flag turns false.
        if (!isSyncNow.value) {
            Tooltip(syncText) {
                SyncButton(vm, context, syncText)()
            }
        } else {
            // The spinner takes 17 + 24 + 17 = 58dp of width and 5 + 24 + 10 = 39dp of height in
            // the row.
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(
                        start = 17.dp,
                        top = 5.dp,
                        end = 17.dp,
                        bottom = 10.dp
                    )
                    .size(24.dp),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                strokeWidth = 2.dp,
            )
        }

        Tooltip(changeViewText) {
            ChangeViewButton(
                vm,
                changeViewText,
                appSettingsView
            )()
        }
    }

    // Remembered so one source survives recomposition; the field and SearchDecorationBox share it,
    // so the decoration sees the same interaction events as the field.
    val interactionSource = remember { MutableInteractionSource() }

    // Search field on a rounded surface-variant background
    val surfaceVariant = MaterialTheme.colorScheme.surfaceVariant
    // clip comes before drawBehind, so the background rectangle is painted inside the 30dp rounded
    // shape.
    Box(
        modifier = Modifier
            .padding(start = 5.dp, top = 5.dp, end = 15.dp, bottom = 10.dp)
            .clip(RoundedCornerShape(30.dp))
            .drawBehind { drawRect(surfaceVariant) }
    ) {
        Row {
            // The value is read from searchText, while edits go only to vm.setSearchText, so a
            // typed character appears only once that update comes back through searchText. The
            // unkeyed remember keeps the first focus handler bound to this isSearchOn. The
            // keyboard action is rebuilt whenever the keyboard controller changes, and onAny runs
            // it for every IME action, including Search.
            BasicTextField(
                value = searchText.value,
                onValueChange = { newText ->
                    vm.setSearchText(newText)
                },
                modifier = Modifier
                    .padding(horizontal = 10.dp, vertical = 0.dp)
                    .fillMaxWidth()
                    .onFocusChanged(remember { SearchFocusHandler(isSearchOn) }),
                textStyle = with(MaterialTheme.typography.bodyLarge) {
                    // Only fontSize is copied from bodyLarge; its other attributes, such as line
                    // height, are not carried into this style.
                    TextStyle(
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = fontSize
                    )
                },
                cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Search
                ),
                keyboardActions = KeyboardActions(onAny = remember(keyboard) { KeyboardHideAction(keyboard) }),
                singleLine = true,
                interactionSource = interactionSource,
                enabled = true,
                decorationBox = { innerTextField ->
                    SearchDecorationBox(
                        interactionSource,
                        searchText,
                        context
                    )(innerTextField)
                }
            )
        }
    }
}
