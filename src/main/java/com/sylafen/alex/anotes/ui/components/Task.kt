/*
 * Draws one task row. It looks up the task's status in allStatuses by id, then draws a bordered
 * card shape with a colour dot and the description. The caller supplies the modifier for size and
 * placement, onBackgroundColor for the border and text, and viewMode as the line limit.
 */
package com.sylafen.alex.anotes.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.sylafen.alex.anotes.data.local.obj.StatusObj
import com.sylafen.alex.anotes.data.local.obj.TasksObj

/**
 * One task: a dot in its status's colour (none without a status), then its text in at most
 * viewMode lines. With no onClick it is not clickable.
 */
@Composable
fun Task(
    task: TasksObj,
    onClick: (() -> Unit)?,
    modifier: Modifier,
    viewMode: Int,
    allStatuses: List<StatusObj>,
    onBackgroundColor: Color
) {
    // A status id with no matching row, such as a deleted status, leaves the dot transparent.
    val status = allStatuses.find { it.id == task.status }
    // clip comes before clickable, so the ripple stays inside the rounded shape, and the padding
    // applied after them is part of the touch area.
    Row(
        modifier
            .clip(CardDefaults.shape)
            .border(1.dp, onBackgroundColor, CardDefaults.shape)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // color holds a packed ARGB int, which Color(Int) reads directly.
        Box(Modifier.size(12.dp).background(status?.let { Color(it.color) } ?: Color.Transparent, CircleShape))
        // viewMode is used as maxLines, so it must be at least 1; longer text ends in an ellipsis.
        Text(
            task.description,
            modifier = Modifier.padding(start = 8.dp),
            color = onBackgroundColor,
            maxLines = viewMode,
            overflow = TextOverflow.Ellipsis
        )
    }
}
