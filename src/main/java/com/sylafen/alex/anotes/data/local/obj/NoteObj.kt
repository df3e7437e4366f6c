/*
 * A note row; withTasks says whether its board has tasks and is kept current by
 * NoteDao.updateWithTasks.
 */
package com.sylafen.alex.anotes.data.local.obj

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class NoteObj(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val text: String,
    val dateCreate: Long,
    val dateUpdate: Long,
    val withTasks: Boolean = false
)
