/*
 * Room queries over NoteObj: text search, lookup by creation time, saving, the withTasks refresh,
 * and the whole-table clear and insert that a download uses.
 */
package com.sylafen.alex.anotes.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Upsert
import com.sylafen.alex.anotes.data.local.obj.NoteObj

@Dao
interface NoteDao {
    /**
     * instr gives the 1-based index of the query in text and 0 when it is missing, so only notes
     * that contain the query come back, newest update first.
     */
    @Query("SELECT * FROM NoteObj WHERE instr(text, :query) > 0 ORDER BY dateUpdate DESC")
    fun getNotes(query: String): List<NoteObj>

    @Query("SELECT * FROM NoteObj WHERE dateCreate = :dateCreate LIMIT 1")
    fun getByDateCreate(dateCreate: Long): NoteObj?

    @Upsert
    fun upsert(note: NoteObj): Long

    /**
     * EXISTS yields 1 or 0, so withTasks follows whether any task still has this note as its
     * board.
     */
    @Query("UPDATE NoteObj SET withTasks = EXISTS (SELECT 1 FROM TasksObj WHERE boardId = :id) WHERE id = :id")
    fun updateWithTasks(id: Int)

    @Query("DELETE FROM NoteObj")
    fun deleteAll()

    @Insert
    fun insertAll(notes: List<NoteObj>)
}
