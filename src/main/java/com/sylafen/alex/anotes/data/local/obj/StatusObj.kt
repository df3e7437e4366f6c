package com.sylafen.alex.anotes.data.local.obj

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A status of the board of note boardId; color is a packed ARGB int.
 */
@Entity
data class StatusObj(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val title: String,
    val color: Int,
    val boardId: Int
)
