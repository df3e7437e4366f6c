/*
 * Holds the flows that the screens collect and the callbacks that the activity installs, and does
 * all database reads and writes through inDb. Each change to a note or its board marks the
 * settings as edited, so the next automatic sync uploads, and then reloads the affected list.
 * selectNote, saveNote and selectStatus set the selection first and then queue loadBoard, so the
 * load reads the new selection. settings() and saveSettings block the calling thread, so they are
 * called inside inDb blocks or on the sync thread.
 */
package com.sylafen.alex.anotes.ui

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Context
import android.text.format.DateUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sylafen.alex.anotes.NotesApp
import com.sylafen.alex.anotes.data.local.obj.NoteObj
import com.sylafen.alex.anotes.data.local.obj.SettingsObj
import com.sylafen.alex.anotes.data.local.obj.StatusObj
import com.sylafen.alex.anotes.data.local.obj.TasksObj
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * State of every screen. Database work runs in order on one background thread, so a load that is
 * asked for after a change sees it.
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Throws ClassCastException unless the running application is NotesApp.
     */
    val db = (application as NotesApp).db
    private val noteDao = db.noteDao()
    private val tasksDao = db.tasksDao()
    private val statusDao = db.statusDao()
    /**
     * NotesDatabase builds a new SettingsDao_Impl on every call, so the view model keeps a single
     * instance.
     */
    private val settingsDao = db.settingsDao()

    /**
     * Runs at most one block at a time on the IO pool, which gives the ordering that the class
     * comment relies on.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val dbDispatcher = Dispatchers.IO.limitedParallelism(1)

    // Set by the activity
    var callExit: () -> Unit = {}
    /**
     * Keeps INVALID_APPWIDGET_ID on a normal launch; MainActivity sets it from its intent.
     */
    var widgetIdWhenCreated = AppWidgetManager.INVALID_APPWIDGET_ID
    /**
     * The arguments are the success flag, the widget id, the note key and the note.
     */
    var callUpdateWidget: (Boolean, Int, String, NoteObj) -> Unit = { _, _, _, _ -> }

    val searchText = MutableStateFlow("")
    val allNotes = MutableStateFlow<List<NoteObj>>(emptyList())
    /**
     * Holds either "grid" or "list", as written by changeNotesView.
     */
    val appSettingsView = MutableStateFlow("grid")
    val allTasks_2 = MutableStateFlow<List<TasksObj>>(emptyList())
    val allStatuses_2 = MutableStateFlow<List<StatusObj>>(emptyList())
    val isSyncNow = MutableStateFlow(false)
    val isSyncDialogOpen = MutableStateFlow(false)

    val selectedNote = MutableStateFlow<NoteObj?>(null)
    /** The text of the note screen's field. */
    val noteText = MutableStateFlow("")
    /**
     * The id of the status filter; 0 means no filter, which TasksDao.getTasks reads as every
     * status.
     */
    val selectedStatus = MutableStateFlow(0)
    val tasks = MutableStateFlow<List<TasksObj>>(emptyList())
    val statuses = MutableStateFlow<List<StatusObj>>(emptyList())

    val editDialogVisibility = MutableStateFlow(false)
    /**
     * Set together with the two fields below from an Event.ShowEditDialog; its type follows
     * editDialogDataType.
     */
    var editDialogObj: Any? = null
    var editDialogDataType = Types.Task
    var editDialogActionType = ActionTypes.Create

    /**
     * Queues the block on dbDispatcher in the view model scope and returns before it runs; the
     * work is cancelled when the view model is cleared.
     */
    private fun inDb(block: () -> Unit) {
        viewModelScope.launch(dbDispatcher) { block() }
    }

    /** Blocks: call it off the main thread. */
    fun settings() = settingsDao.getS() ?: SettingsObj(1, null, false, "grid")

    /**
     * runBlocking waits for the suspend upsert and blocks the calling thread until it is done.
     */
    fun saveSettings(settings: SettingsObj) = runBlocking { settingsDao.upsert(settings) }

    /**
     * Reads the row and writes it back with only the flag changed; on first use this creates the
     * default row with id 1.
     */
    private fun markEdited() = saveSettings(settings().copy(isNotesEdited = true))

    /**
     * Replaces allNotes with the notes whose text contains the query.
     */
    fun getDbNotes(newSearchQuery: String) = inDb { allNotes.value = noteDao.getNotes(newSearchQuery) }

    fun setSearchText(text: String) {
        searchText.value = text
        getDbNotes(text)
    }

    fun getNotesView() = inDb { appSettingsView.value = settings().viewMode }

    /**
     * Toggles between the two modes: any value other than "grid" becomes "grid", so "list" turns
     * into "grid" and "grid" into "list".
     */
    fun changeNotesView() = inDb {
        val settings = settings()
        val mode = if (settings.viewMode == "grid") "list" else "grid"
        saveSettings(settings.copy(viewMode = mode))
        appSettingsView.value = mode
    }

    fun getAllTasks() = inDb { allTasks_2.value = tasksDao.getAll() }

    fun getAllStatuses() = inDb { allStatuses_2.value = statusDao.getAll() }

    fun openSyncDialog(open: Boolean) {
        isSyncDialogOpen.value = open
    }

    /**
     * A null note opens a blank new note; the board load that follows then gives empty lists.
     */
    fun selectNote(note: NoteObj?) {
        selectedNote.value = note
        noteText.value = note?.text ?: ""
        loadBoard()
    }

    /**
     * Stores the note screen's text (isFirstScreen). A new note is stored once it has text, or
     * blank when the user goes on to its board (toSecondScreen), which needs its id.
     */
    fun saveNote(isFirstScreen: Boolean, toSecondScreen: Boolean) {
        inDb {
            val note = selectedNote.value
            val text = noteText.value
            // Returns early when not on the note screen, when the text is unchanged, or for a
            // blank new note that is not going on to its board. For example, a new note with empty
            // text and toSecondScreen true is still stored.
            if (!isFirstScreen || note?.text == text || (note == null && text.isBlank() && !toSecondScreen)) return@inDb
            val now = System.currentTimeMillis()
            // An existing note keeps its id and dateCreate; a new one has id 0, so Room generates
            // its id.
            val saved = note?.copy(text = text, dateUpdate = now) ?: NoteObj(text = text, dateCreate = now, dateUpdate = now)
            val id = noteDao.upsert(saved)
            // The id returned by upsert is used only for a new note; an existing note keeps its
            // own id.
            selectedNote.value = if (note == null) saved.copy(id = id.toInt()) else saved
            markEdited()
        }
        // Queued after the save on the same thread, so the board loads with the new note's id.
        if (toSecondScreen) loadBoard()
    }

    fun selectStatus(id: Int) {
        selectedStatus.value = id
        loadBoard()
    }

    /**
     * Runs on the database thread, so it comes after any loadBoard queued earlier and the lists
     * stay empty.
     */
    fun clearTasks() = inDb {
        tasks.value = emptyList()
        statuses.value = emptyList()
    }

    private fun loadBoard() = inDb {
        val note = selectedNote.value
        // With no note both lists are empty; status 0 returns every task on the board.
        tasks.value = note?.let { tasksDao.getTasks(it.id, selectedStatus.value) } ?: emptyList()
        statuses.value = note?.let { statusDao.getStatuses(it.id) } ?: emptyList()
    }

    /** A board change: marks the data edited and reloads the board. */
    private fun changeBoard(block: () -> Unit) = inDb {
        // All DAO calls in the block commit together, so a delete or swap is never left half
        // applied with its position shift.
        db.runInTransaction(block)
        markEdited()
        loadBoard()
    }

    fun onEvent(event: Event) {
        when (event) {
            is Event.ShowEditDialog -> {
                editDialogDataType = event.dataType
                editDialogActionType = event.actionType
                editDialogObj = event.selectedObj
                editDialogVisibility.value = true
            }
            Event.HideEditDialog -> editDialogVisibility.value = false
            is Event.UpsertTask -> changeBoard {
                val task = event.task
                // A new task (id 0) goes on top: with positions 1..3 it gets 4 and is listed
                // first. An existing task keeps the position it was sent with.
                tasksDao.upsert(if (task.id == 0) task.copy(position = tasksDao.maxPosition(task.boardId) + 1) else task)
                // Refreshes the note's withTasks flag after the change.
                noteDao.updateWithTasks(task.boardId)
            }
            is Event.DeleteTask -> changeBoard {
                tasksDao.delete(event.task)
                // Moves the later tasks down one place: deleting position 2 out of 1..4 turns 3
                // and 4 into 2 and 3.
                tasksDao.closeGap(event.task.boardId, event.task.position)
                noteDao.updateWithTasks(event.task.boardId)
            }
            is Event.UpsertStatus -> changeBoard { statusDao.upsert(event.status) }
            is Event.DeleteStatus -> changeBoard { statusDao.delete(event.status) }
            is Event.ChangePos -> changeBoard {
                // The stored task, since a drag may send several events before the list is redrawn
                val task = tasksDao.get(event.task.id) ?: return@changeBoard
                // Prev looks at position - 1 and Next at position + 1; at either end getAt finds
                // nothing and the move is dropped.
                val other = tasksDao.getAt(task.boardId, task.position + if (event.pos == Pos.Prev) -1 else 1)
                    ?: return@changeBoard
                // Swaps the two positions: a task at 3 and its neighbour at 2 become 2 and 3.
                tasksDao.upsert(task.copy(position = other.position))
                tasksDao.upsert(other.copy(position = task.position))
            }
        }
    }

    /**
     * Shows both date and time; the context supplies the locale and the 12- or 24-hour setting.
     */
    fun formatDate(context: Context, millis: Long): String =
        DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)

    /** Forgets the logo preference, if one is stored. */
    fun clearLogoPref() {
        // Removing a key that is absent does nothing; apply writes to disk asynchronously.
        getApplication<Application>().getSharedPreferences("settings", Context.MODE_PRIVATE)
            .edit().remove("logo").apply()
    }
}
