package com.sylafen.alex.anotes.data.local.obj

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A task on the board of note boardId. Position orders a note's tasks 1..N; the list shows the
 * highest first.
 */
@Entity
data class TasksObj(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val description: String,
    val status: Int,
    val boardId: Int,
    val position: Int = 0,
    val dateCreate: Long,
    val dateUpdate: Long,
    val dateUpdateStatus: Long
)
