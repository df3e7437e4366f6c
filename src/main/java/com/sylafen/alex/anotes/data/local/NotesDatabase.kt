/*
 * Declares the Room database for notes, tasks, statuses and settings, and hands out one DAO per
 * table.
 */
package com.sylafen.alex.anotes.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import com.sylafen.alex.anotes.data.local.dao.NoteDao
import com.sylafen.alex.anotes.data.local.dao.SettingsDao
import com.sylafen.alex.anotes.data.local.dao.SettingsDao_Impl
import com.sylafen.alex.anotes.data.local.dao.StatusDao
import com.sylafen.alex.anotes.data.local.dao.TasksDao
import com.sylafen.alex.anotes.data.local.obj.NoteObj
import com.sylafen.alex.anotes.data.local.obj.SettingsObj
import com.sylafen.alex.anotes.data.local.obj.StatusObj
import com.sylafen.alex.anotes.data.local.obj.TasksObj

/**
 * At version 1 with no exported schema, any change to an entity's columns needs a version bump and
 * a migration, or Room fails when it opens an existing database.
 */
@Database(
    entities = [NoteObj::class, TasksObj::class, StatusObj::class, SettingsObj::class],
    version = 1,
    exportSchema = false
)
abstract class NotesDatabase : RoomDatabase() {
    /**
     * Room generates the bodies of these abstract getters.
     */
    abstract fun noteDao(): NoteDao
    abstract fun tasksDao(): TasksDao
    abstract fun statusDao(): StatusDao

    // SettingsDao_Impl is written by hand, so Room must not generate it
    fun settingsDao(): SettingsDao = SettingsDao_Impl(this)
}
