/*
 * Tests Google Drive sync end to end against a local DriveServer, which signIn sets as the Drive
 * client's server. Helpers read the server's file, act as another device by uploading a whole JSON
 * copy, and edit a note through the view model. The sync helper presses the sync button and waits
 * for the view model's isSyncNow to turn false. The tests cover upload, download of a newer server
 * copy, no upload when nothing changed, both answers to a conflict, and failure with no account or
 * a closed server. stopServer closes the server after each test.
 */
package com.sylafen.alex.anotes

import android.os.Looper
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.sylafen.alex.anotes.data.drive.Drive
import com.sylafen.alex.anotes.stubs.DriveServer
import com.sylafen.alex.anotes.ui.MainViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class SyncTest : AppTest() {
    private val server = DriveServer()
    private val drive = Drive.getInstance()

    @After fun stopServer() = server.close()

    private fun serverFile() = bg { drive.find(app) }

    /**
     * Returns empty text when no file exists yet, so checks such as "Hello" in serverData() fail
     * instead of throwing.
     */
    private fun serverData() = bg { serverFile()?.let { String(drive.download(app, it)) } ?: "" }

    /** Another device, whose database holds one note, uploads its copy. */
    private fun otherDeviceUploads(text: String) = bg {
        // The short sleep makes the server's millisecond modified time differ from the time of the
        // last sync's upload.
        Thread.sleep(5)
        // The copy holds notes, tasks and statuses, with one note whose id is 1 and whose dates
        // are 1; the tests expect it to take the place of the local notes once downloaded.
        val data = """{"notes":[{"id":1,"text":"$text","dateCreate":1,"dateUpdate":1,"withTasks":false}],"tasks":[],"statuses":[]}"""
        drive.upload(app, data.toByteArray(), drive.find(app))
    }

    private fun ActivityScenario<MainActivity>.sync(): MainViewModel {
        val vm = vm()
        compose.onNodeWithContentDescription("Sync with Google Drive").performClick()
        // isSyncNow is polled instead of the screen, since the sync button looks the same before
        // and after.
        compose.waitUntil(5000) { !vm.isSyncNow.value }
        return vm
    }

    private fun MainViewModel.editLocally(text: String) {
        // No note is selected before saving, so the text is saved as an edit made on this device;
        // reloading with an empty query refreshes the list before the caller waits for the text.
        selectNote(null)
        noteText.value = text
        saveNote(isFirstScreen = true, toSecondScreen = false)
        getDbNotes("")
    }

    private fun startSynced(text: String): ActivityScenario<MainActivity> {
        signIn(server)
        storeNote(text)
        val scenario = start()
        compose.waitForText(text)
        // Returns with the server holding this note, so later changes on either side count from
        // this sync.
        scenario.sync()
        return scenario
    }

    @Test fun syncButtonUploadsWithSpinnerWhileItRuns() {
        signIn(server)
        storeNote("Hello")
        start()
        compose.waitForText("Hello")
        // The server handles each request inside its own lock, so holding that lock stalls every
        // request and keeps the spinner up long enough to be seen; releasing it lets the sync
        // finish.
        synchronized(server) { // the stand-in answers nothing meanwhile
            compose.onNodeWithContentDescription("Sync with Google Drive").performClick()
            compose.waitUntil(5000) {
                compose.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().isNotEmpty()
            }
        }
        compose.waitForDescription("Sync with Google Drive")
        assertTrue("Hello" in serverData())
    }

    @Test fun serverChangeIsDownloadedAndShown() {
        val scenario = startSynced("Local note")
        otherDeviceUploads("From other phone")
        scenario.sync()
        compose.waitForText("From other phone")
        compose.waitForText("Local note", present = false)
    }

    @Test fun unchangedDataStaysAndLocalChangeGoesUp() {
        val scenario = startSynced("First")
        // The server changes modifiedTime only when it takes an upload, so an equal time after the
        // second sync shows that nothing was sent.
        val synced = serverFile()!!.modifiedTime
        scenario.sync()
        assertEquals(synced, serverFile()!!.modifiedTime)
        scenario.vm().editLocally("Second")
        compose.waitForText("Second")
        scenario.sync()
        assertNotEquals(synced, serverFile()!!.modifiedTime)
        assertTrue("Second" in serverData())
    }

    /**
     * Both sides change after the last sync, the server with another device's copy and this device
     * with a local edit, so the next sync must ask which copy to keep.
     */
    private fun collide(): ActivityScenario<MainActivity> {
        val scenario = startSynced("Mine")
        otherDeviceUploads("Theirs")
        scenario.vm().editLocally("Also mine")
        compose.waitForText("Also mine")
        scenario.sync()
        compose.waitForText("Which copy")
        return scenario
    }

    @Test fun collisionKeepsServerCopy() {
        val scenario = collide()
        compose.onNodeWithText("Keep the Drive copy").performClick()
        compose.waitUntil(5000) { !scenario.vm().isSyncNow.value }
        compose.waitForText("Theirs")
        compose.waitForText("Mine", present = false)
        // Keeping the Drive copy must also leave the server without the local notes.
        assertFalse("Mine" in serverData())
    }

    @Test fun collisionKeepsLocalCopy() {
        val scenario = collide()
        compose.onNodeWithText("Keep this device's copy").performClick()
        compose.waitUntil(5000) { !scenario.vm().isSyncNow.value }
        val data = serverData()
        assertTrue("Also mine" in data && "Theirs" !in data)
        // A single node with the text shows that the local note was not duplicated when the
        // conflict was resolved.
        assertEquals(1, compose.onAllNodesWithText("Also mine").fetchSemanticsNodes().size)
    }

    @Test fun failedSyncTellsUserAndKeepsData() {
        storeNote("Kept")
        val scenario = start()
        compose.waitForText("Kept")
        // Toasts are posted through the main looper, so it is idled before they are counted.
        val toasts = { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.shownToastCount() }
        scenario.sync() // no Google account
        // The first failure comes with no account added.
        compose.waitUntil(5000) { toasts() == 1 }
        assertEquals("Sync failed: the data is left as it was", ShadowToast.getTextOfLatestToast())
        signIn(server)
        // A server that is started and closed at once leaves a url where nothing listens, so the
        // second sync fails on the connection.
        drive.serverUrl = DriveServer().apply { close() }.url
        scenario.sync()
        compose.waitUntil(5000) { toasts() == 2 }
        // The stored note survives both failures unchanged.
        assertEquals(listOf("Kept"), bg { app.db.noteDao().getNotes("") }.map { it.text })
    }
}
