/*
 * Lets the user edit the selected note's text and saves it when they leave the screen. Typing only
 * updates vm.noteText. Both exits call saveNote, which queues the write, before switching screens:
 * back returns to the main screen, and the second button stores even a blank new note so that its
 * board has an id.
 */
package com.sylafen.alex.anotes.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import com.sylafen.alex.anotes.R
import com.sylafen.alex.anotes.ui.components.BottomAppBarAssembled

/**
 * The note's text; its second button goes on to the note's task board.
 */
@Composable fun NoteScreen(
    vm: MainViewModel,
    onBack: () -> Unit,
    toTasks: () -> Unit
) {
    // Used both by the system back gesture and as the bottom bar's back action, so each saves
    // before leaving.
    val back = {
        vm.saveNote(isFirstScreen = true, toSecondScreen = false)
        onBack()
    }
    BackHandler(onBack = back)
    val text by vm.noteText.collectAsState()
    val context = LocalContext.current
    // Handed to the bottom bar; it is cancelled when this screen leaves composition.
    val cScope = rememberCoroutineScope()
    Surface(modifier = Modifier.fillMaxSize()) {
        Scaffold(bottomBar = {
            BottomAppBarAssembled(context, vm, cScope, back, toSecondScreen = {
                vm.saveNote(isFirstScreen = true, toSecondScreen = true)
                toTasks()
            }, toSecondScreenIcon = painterResource(R.drawable.ic_list), toSecondScreenDescription = context.getString(R.string.task))
        }) { innerPdg ->
            TextField(
                value = text,
                onValueChange = { vm.noteText.value = it },
                modifier = Modifier.padding(innerPdg).fillMaxSize(),
                label = { Text(context.getString(R.string.text)) }
            )
        }
    }
}
