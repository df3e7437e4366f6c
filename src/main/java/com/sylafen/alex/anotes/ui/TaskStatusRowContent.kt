package com.sylafen.alex.anotes.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.State
import com.sylafen.alex.anotes.R
import com.sylafen.alex.anotes.data.local.obj.StatusObj
import com.sylafen.alex.anotes.ui.components.StatusCard
import com.sylafen.alex.anotes.ui.components.Tooltip

/**
 * The status row: a card per status (a click filters by it or, selected again, shows all tasks; a
 * long press edits it), then the button that creates a status.
 */
fun taskStatusRowContent(
    statuses: State<List<StatusObj>>,
    selectedStatus: State<Int>,
    vm: MainViewModel,
    context: Context
): LazyListScope.() -> Unit = {
    items(statuses.value) { status ->
        StatusCard(
            selectedStatus.value, status,
            onClick = { vm.selectStatus(if (selectedStatus.value == status.id) 0 else status.id) },
            onLongClicked = { vm.onEvent(Event.ShowEditDialog(Types.Status, ActionTypes.Update, status)) }
        )
    }
    item {
        val text = context.getString(R.string.create) + " " + context.getString(R.string.status)
        Tooltip(text) {
            IconButton(onClick = { vm.onEvent(Event.ShowEditDialog(Types.Status, ActionTypes.Create)) }) {
                Icon(Icons.Default.Add, text)
            }
        }
    }
}
