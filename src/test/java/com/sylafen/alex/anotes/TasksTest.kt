/*
 * Tests the task board opened from a note: creating, editing and deleting tasks and statuses,
 * filtering by a status, rejecting bad input, and the position numbers that order tasks. openBoard
 * seeds a note and its tasks straight into Room, launches the app and opens the board. save
 * replaces the text of the single editable field, presses the save button, then waits for that
 * button to go and the text to show. positions maps each task's description to its position, so
 * tests compare whole maps.
 */
package com.sylafen.alex.anotes

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import com.sylafen.alex.anotes.data.local.obj.NoteObj
import com.sylafen.alex.anotes.data.local.obj.StatusObj
import com.sylafen.alex.anotes.data.local.obj.TasksObj
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

class TasksTest : AppTest() {
    private fun openBoard(text: String, vararg tasks: String): ActivityScenario<MainActivity> {
        // storeNote returns the note with its new id, which the tasks need as their boardId.
        storeTasks(storeNote(text), *tasks)
        val scenario = start()
        compose.waitForText(text)
        compose.onNodeWithText(text).performClick()
        compose.onNodeWithContentDescription("Task").performClick()
        compose.waitForDescription("Create Task")
        return scenario
    }

    private fun storeTasks(note: NoteObj, vararg names: String) = bg {
        names.forEachIndexed { i, name ->
            app.db.tasksDao().upsert(TasksObj(description = name, status = 0, boardId = note.id, position = i + 1,
                dateCreate = 0, dateUpdate = 0, dateUpdateStatus = 0))
        }
    }

    private fun save(type: String, text: String) {
        compose.onNode(hasSetTextAction()).performTextReplacement(text)
        compose.onNodeWithContentDescription("Save $type").performClick()
        // Waiting for the save button to disappear makes the next step act on the board and not on
        // the editor that is still open.
        compose.waitForDescription("Save $type", present = false)
        compose.waitForText(text)
    }

    private fun positions() = bg { app.db.tasksDao().getAll() }.associate { it.description to it.position }

    @Test fun createsEditsAndDeletesTask() {
        val scenario = openBoard("Trip")
        compose.onNodeWithContentDescription("Create Task").performClick()
        save("Task", "Pack bags")
        // Adding the first task must flag the note as having tasks.
        assertTrue(bg { app.db.noteDao().getNotes("") }.single().withTasks)
        compose.onNodeWithContentDescription("Edit note").performClick()
        compose.onNodeWithContentDescription("Task").performClick()
        compose.waitForText("Pack bags")
        compose.onNodeWithText("Pack bags").performClick()
        // The created label shows that the task's editor is open.
        compose.waitForText("Created:")
        save("Task", "Pack two bags")
        compose.onNodeWithText("Pack two bags").performClick()
        compose.onNodeWithContentDescription("Delete Task").performClick()
        compose.waitForText("Pack two bags", present = false)
        scenario.back()
        compose.waitForDescription("Create Note")
    }

    @Test fun createsEditsDeletesStatusAndFiltersByIt() {
        openBoard("Trip")
        compose.onNodeWithContentDescription("Create Status").performClick()
        save("Status", "Done")
        // Tapping a status toggles it: Finished task is created while Done is selected and Open
        // task after it is cleared, as the later filter checks show.
        compose.onNodeWithText("Done").performClick()
        compose.onNodeWithContentDescription("Create Task").performClick()
        save("Task", "Finished task")
        compose.onNodeWithText("Done").performClick()
        compose.onNodeWithContentDescription("Create Task").performClick()
        save("Task", "Open task")
        compose.onNodeWithText("Done").performClick()
        compose.waitForText("Open task", present = false)
        compose.onNodeWithText("Finished task").assertExists()
        compose.onNodeWithText("Done").performClick()
        compose.waitForText("Open task")
        compose.onNodeWithText("Open task").performClick()
        // Both the board and the task editor show a node with Done; the last match is used as the
        // editor's choice.
        compose.onAllNodesWithText("Done").onLast().performClick()
        save("Task", "Open task")
        val done = bg { app.db.statusDao().getAll() }.single().id
        // The database is polled because the status change puts no new text on screen; every task
        // must carry Done's id.
        compose.waitUntil(5000) { bg { app.db.tasksDao().getAll() }.all { it.status == done } }
        // A long press opens the status for editing, and it is renamed here to Closed.
        compose.onNodeWithText("Done").performTouchInput { longClick() }
        save("Status", "Closed")
        compose.onNodeWithText("Closed").performTouchInput { longClick() }
        compose.onNodeWithContentDescription("Delete Status").performClick()
        compose.waitForText("Closed", present = false)
    }

    @Test fun blankTaskAndLongStatusTitleAreNotSaved() {
        openBoard("Trip")
        compose.onNodeWithContentDescription("Create Task").performClick()
        compose.onNodeWithContentDescription("Save Task").performClick()
        compose.waitForIdle()
        compose.onNodeWithContentDescription("Save Task").assertExists()
        compose.onNodeWithContentDescription("Create Status").performClick()
        // 101 characters are treated as too long; a save button that is still there means the
        // editor did not close.
        compose.onNode(hasSetTextAction()).performTextInput("x".repeat(101))
        compose.onNodeWithContentDescription("Save Status").performClick()
        compose.waitForIdle()
        compose.onNodeWithContentDescription("Save Status").assertExists()
    }

    @Test fun deleteKeepsPositionsOneToN() {
        openBoard("Trip", "A", "B", "C")
        compose.onNodeWithText("B").performClick()
        compose.onNodeWithContentDescription("Delete Task").performClick()
        compose.waitForText("B", present = false)
        // Deleting the middle task renumbers the task after it, so C goes from 3 to 2 and no gap
        // is left.
        assertEquals(mapOf("A" to 1, "C" to 2), positions())
    }

    /**
     * The pointer is held for 1000 ms before moving, then ten moves of height/8 carry it 1.25 node
     * heights down.
     */
    private fun dragDown(text: String) = compose.onNodeWithText(text).performTouchInput {
        down(center)
        advanceEventTime(1000)
        repeat(10) { moveBy(Offset(0f, height / 8f)) }
        up()
    }

    @Config(qualifiers = "xxhdpi")
    @Test fun dragSwapsTaskWithNeighbour() {
        openBoard("Trip", "A", "B", "C")
        dragDown("C")
        // C and B trade positions 2 and 3 while A stays at 1.
        compose.waitUntil(5000) { positions() == mapOf("A" to 1, "B" to 3, "C" to 2) }
    }

    @Config(qualifiers = "xxhdpi")
    @Test fun dragWorksOnceTheStatusFilterIsCleared() {
        openBoard("Trip")
        compose.onNodeWithContentDescription("Create Status").performClick()
        save("Status", "Done")
        compose.onNodeWithText("Done").performClick()
        for (name in listOf("A", "B")) {
            compose.onNodeWithContentDescription("Create Task").performClick()
            save("Task", name)
        }
        // This first drag happens while the Done filter is on; the expected end state comes only
        // after the filter is cleared and the drag is repeated, which leaves B at 1 and A at 2.
        dragDown("B")
        compose.onNodeWithText("Done").performClick()
        dragDown("B")
        compose.waitUntil(5000) { positions() == mapOf("A" to 2, "B" to 1) }
    }

    @Test fun noteCardListsItsTasks() {
        val note = storeNote("Trip")
        // A status is stored for the board as well; the main screen's note card must list the
        // task's text without the board being opened.
        bg { app.db.statusDao().upsert(StatusObj(title = "Done", color = 0xFF00AA00.toInt(), boardId = note.id)) }
        storeTasks(note, "Pack bags")
        start()
        compose.waitForText("Pack bags")
    }
}
