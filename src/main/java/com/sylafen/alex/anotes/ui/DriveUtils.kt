package com.sylafen.alex.anotes.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.google.gson.Gson
import com.sylafen.alex.anotes.R
import com.sylafen.alex.anotes.data.drive.Drive
import com.sylafen.alex.anotes.data.local.obj.NoteObj
import com.sylafen.alex.anotes.data.local.obj.SettingsObj
import com.sylafen.alex.anotes.data.local.obj.StatusObj
import com.sylafen.alex.anotes.data.local.obj.TasksObj
import kotlin.concurrent.thread

/**
 * Sync of the notes, tasks and statuses with Google Drive, as one file. Each sync runs on its own
 * thread while vm.isSyncNow is true.
 */
class DriveUtils private constructor(private val vm: MainViewModel, private val drive: Drive) {

    private class SyncData(val notes: List<NoteObj>, val tasks: List<TasksObj>, val statuses: List<StatusObj>)

    /**
     * Uploads when the server has no copy or only the local data changed, downloads when only the
     * server copy changed, and asks the user when both did.
     */
    fun driveSyncAuto(context: Context) = sync(context) { settings, remote ->
        val serverChanged = remote != null && remote.time != settings.dataReceivedDate
        when {
            remote == null || (!serverChanged && settings.isNotesEdited) -> upload(context, remote)
            !serverChanged -> Unit
            !settings.isNotesEdited -> download(context, remote)
            else -> vm.openSyncDialog(true)
        }
    }

    /** The user's answer to a collision: keepLocal puts the local copy over the server's. */
    fun driveSyncManualThread(keepLocal: Boolean, context: Context) = sync(context) { _, remote ->
        if (keepLocal || remote == null) upload(context, remote) else download(context, remote)
    }

    private fun sync(context: Context, decide: (SettingsObj, Drive.RemoteFile?) -> Unit) {
        vm.isSyncNow.value = true
        thread {
            try {
                decide(vm.settings(), drive.find(context))
            } catch (e: Exception) {
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(context, R.string.sync_error, Toast.LENGTH_LONG).show()
                }
            } finally {
                vm.isSyncNow.value = false
            }
        }
    }

    private fun upload(context: Context, remote: Drive.RemoteFile?) {
        val db = vm.db
        val data = SyncData(db.noteDao().getNotes(""), db.tasksDao().getAll(), db.statusDao().getAll())
        val sent = drive.upload(context, Gson().toJson(data).toByteArray(), remote)
        vm.saveSettings(vm.settings().copy(dataReceivedDate = sent.time, isNotesEdited = false))
    }

    private fun download(context: Context, remote: Drive.RemoteFile) {
        val data = Gson().fromJson(String(drive.download(context, remote)), SyncData::class.java)
        val db = vm.db
        db.runInTransaction {
            db.noteDao().deleteAll()
            db.tasksDao().deleteAll()
            db.statusDao().deleteAll()
            db.noteDao().insertAll(data.notes)
            db.tasksDao().insertAll(data.tasks)
            db.statusDao().insertAll(data.statuses)
        }
        vm.saveSettings(vm.settings().copy(dataReceivedDate = remote.time, isNotesEdited = false))
        vm.getDbNotes(vm.searchText.value)
        vm.getAllTasks()
        vm.getAllStatuses()
    }

    companion object {
        fun getInstance(vm: MainViewModel, drive: Drive) = DriveUtils(vm, drive)
    }
}
