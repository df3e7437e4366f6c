/*
 * Toolbar icon button that switches the notes layout. A click calls vm.changeNotesView, and the
 * icon shown is chosen from the current appSettingsView value. Because the class implements the
 * composable function type, an instance can be passed anywhere a composable lambda slot is
 * expected.
 */
package com.sylafen.alex.anotes.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.sylafen.alex.anotes.R

class ChangeViewButton(
    private val vm: MainViewModel,
    private val changeViewText: String,
    private val appSettingsView: State<String>
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val modifier = Modifier
            .padding(
                start = 5.dp,
                top = 5.dp,
                end = 5.dp,
                bottom = 10.dp
            )

        IconButton(
            onClick = {
                vm.changeNotesView()
            },
            modifier = modifier,
            content = {
                val iconDrawableId =
                    if (appSettingsView.value == "grid") R.drawable.ic_list
                    else R.drawable.ic_grid

                Image(
                    painter = painterResource(iconDrawableId),
                    contentDescription = changeViewText,
                    colorFilter = ColorFilter.tint(LocalContentColor.current)
                )
            }
        )
    }
}
