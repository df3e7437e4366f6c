/*
 * Lays out the bottom bar of the note and task screens in a 60 dp BottomAppBar and passes the back
 * action, the second-screen action and the scope to helper composables. It collects selectedNote,
 * so the update time redraws after a save.
 */
package com.sylafen.alex.anotes.ui.components

import android.content.Context
import androidx.compose.foundation.layout.height
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import com.sylafen.alex.anotes.R
import com.sylafen.alex.anotes.ui.MainViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Bottom bar of the note and task screens: the back card, the button to the note's other screen,
 * and at the end the note's last update.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomAppBarAssembled(
    context: Context,
    vm: MainViewModel,
    coroutineScope: CoroutineScope,
    onBack: () -> Unit,
    toSecondScreen: () -> Unit,
    toSecondScreenIcon: Painter,
    toSecondScreenDescription: String
) {
    // A single tooltip state, given to both Tooltip and the back card content.
    val tooltipState = rememberTooltipState()
    val note = vm.selectedNote.collectAsState().value
    BottomAppBar(modifier = Modifier.height(60.dp)) {
        Tooltip(context.getString(R.string.back), tooltipState) {
            // BottomAppBarAssembledContent and SecondButton return composable lambdas, and the
            // trailing () draws them here.
            BottomAppBarAssembledContent(vm, onBack, coroutineScope, tooltipState, context)()
        }
        SecondButton(toSecondScreen, toSecondScreenIcon, toSecondScreenDescription)()
        // A new note that has not been saved yet has no update time, so the label is left out.
        if (note != null) {
            TooltipText(vm.formatDate(context, note.dateUpdate), context.getString(R.string.updated), coroutineScope)
        }
    }
}
