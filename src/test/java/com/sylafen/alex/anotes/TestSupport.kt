/*
 * Shared test harness for the app's tests. AppTest gives each Robolectric test a Compose rule with
 * no activity of its own, puts the instrumentation in touch mode, and closes every activity
 * launched through start. Top-level helpers reach the app object, run Room work on the IO
 * dispatcher, seed notes and fetch MainActivity's view model. Others press back, poll the
 * semantics tree for text or content descriptions for up to 5000 ms, and add a Google account with
 * a token while setting the Drive client's server url.
 */
package com.sylafen.alex.anotes

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Intent
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.sylafen.alex.anotes.data.drive.Drive
import com.sylafen.alex.anotes.data.local.obj.NoteObj
import com.sylafen.alex.anotes.stubs.DriveServer
import com.sylafen.alex.anotes.ui.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Tests through the app; each test's activities end with it. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * The rule starts no activity, so each test launches MainActivity itself through start,
     * sometimes with a widget intent.
     */
    @get:Rule val compose = createEmptyComposeRule()

    // A user taps: in touch mode nothing takes focus by itself
    @Before fun touchMode() = InstrumentationRegistry.getInstrumentation().setInTouchMode(true)

    @After fun closeAll() {
        // The scenario list is top-level, so it is cleared here to keep one test's activities out
        // of the next test.
        scenarios.forEach { it.close() }
        scenarios.clear()
    }
}

val app: NotesApp get() = ApplicationProvider.getApplicationContext()

/** Runs database work off the main thread, as Room asks. */
fun <T> bg(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

/**
 * The row id returned by upsert is copied into the note so that callers can link tasks to it; the
 * date defaults to now and sets both the creation and update times.
 */
fun storeNote(text: String, date: Long = System.currentTimeMillis()): NoteObj = bg {
    val note = NoteObj(text = text, dateCreate = date, dateUpdate = date)
    note.copy(id = app.db.noteDao().upsert(note).toInt())
}

private val scenarios = mutableListOf<ActivityScenario<MainActivity>>()

/**
 * The activity is launched for a result so tests can read the result code and data after it
 * finishes, and each scenario is recorded for closeAll.
 */
fun start(intent: Intent? = null): ActivityScenario<MainActivity> =
    (if (intent == null) ActivityScenario.launchActivityForResult(MainActivity::class.java)
    else ActivityScenario.launchActivityForResult(intent)).also { scenarios += it }

/** The back key. */
fun ActivityScenario<MainActivity>.back() = onActivity { it.onBackPressedDispatcher.onBackPressed() }

fun ActivityScenario<MainActivity>.vm(): MainViewModel {
    lateinit var vm: MainViewModel
    // onActivity runs the block on the main thread before it returns, so vm is set when it is
    // read; the provider returns the activity's existing view model.
    onActivity { vm = ViewModelProvider(it)[MainViewModel::class.java] }
    return vm
}

/**
 * Matching substrings lets waitForText("Created:") find a label followed by a date; with present =
 * false it waits until every match is gone.
 */
fun ComposeTestRule.waitForText(text: String, present: Boolean = true) =
    waitUntil(5000) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() == present }

fun ComposeTestRule.waitForDescription(text: String, present: Boolean = true) =
    waitUntil(5000) { onAllNodesWithContentDescription(text).fetchSemanticsNodes().isNotEmpty() == present }

/** Adds the user's Google account with its token, and points the app's Drive client at server. */
fun signIn(server: DriveServer) {
    val account = Account("user@example.com", Drive.ACCOUNT_TYPE)
    AccountManager.get(app).addAccountExplicitly(account, null, null)
    AccountManager.get(app).setAuthToken(account, Drive.TOKEN_TYPE, "token")
    Drive.getInstance().serverUrl = server.url
}
