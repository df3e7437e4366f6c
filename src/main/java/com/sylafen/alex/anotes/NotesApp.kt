package com.sylafen.alex.anotes

import android.app.Application
import androidx.room.Room
import com.sylafen.alex.anotes.data.local.NotesDatabase

/**
 * Holds the database, built once for the app.
 */
class NotesApp : Application() {
    val db by lazy { Room.databaseBuilder(this, NotesDatabase::class.java, "notes.db").build() }
}
