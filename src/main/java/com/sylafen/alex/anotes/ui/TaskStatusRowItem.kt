/*
 * Draws a full-width horizontal lazy row, 50 dp tall, whose items come from taskStatusRowContent.
 * That content is built from the status list, the selected status, the view model and the context.
 */
package com.sylafen.alex.anotes.ui

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sylafen.alex.anotes.data.local.obj.StatusObj

class TaskStatusRowItem (
    val statuses: State<List<StatusObj>>,
    val selectedStatus: State<Int>,
    val vm: MainViewModel,
    val context: Context
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The State holders themselves are passed, so the row content reads their current values.
        LazyRow(modifier = Modifier.fillMaxWidth().height(50.dp), content = taskStatusRowContent(statuses, selectedStatus, vm, context))
    }


}
