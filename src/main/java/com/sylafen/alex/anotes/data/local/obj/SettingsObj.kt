package com.sylafen.alex.anotes.data.local.obj

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The app's settings, one row with id 1. dataReceivedDate is the time of the server copy at the
 * last sync; isNotesEdited tells of local changes since then.
 */
@Entity
data class SettingsObj(
    @PrimaryKey val id: Int,
    val dataReceivedDate: Long?,
    val isNotesEdited: Boolean,
    val viewMode: String
)
