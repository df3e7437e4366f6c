/*
 * Draws one status as a full-width card that can be clicked or long-pressed. The card is filled
 * with the status's own colour and shows its title. The card whose id matches the selected id also
 * gets an outline.
 */
package com.sylafen.alex.anotes.ui.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.sylafen.alex.anotes.data.local.obj.StatusObj

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun StatusCard(
    selectedStatusId: Int,
    status: StatusObj, onClick: () -> Unit = {}, onLongClicked: () -> Unit = {},
) {
    // Clipping comes before combinedClickable, so the press ripple stays inside the card's rounded
    // shape.
    var modifier = Modifier
        .fillMaxWidth()
        .padding(5.dp)
        .clip(CardDefaults.shape)
        .combinedClickable(onLongClick = onLongClicked, onClick = onClick)

    // For example, with selectedStatusId 3, only the card whose status.id is 3 is outlined. The
    // border uses the card shape, so it follows the rounded corners.
    if (status.id == selectedStatusId) {
        modifier =
            modifier.border(3.dp, MaterialTheme.colorScheme.onBackground, CardDefaults.shape)
    }

    // The fill comes from the stored status colour, not from the theme.
    Card(
        modifier, colors = CardDefaults.cardColors(
            containerColor = Color(status.color)
        )
    ) { Text(status.title, modifier = Modifier.padding(10.dp)) }
}
