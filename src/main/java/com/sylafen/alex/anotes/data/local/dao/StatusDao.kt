/*
 * Room access to statuses: the list for one board, every row, single save and delete, and the
 * whole-table clear and insert.
 */
package com.sylafen.alex.anotes.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Upsert
import com.sylafen.alex.anotes.data.local.obj.StatusObj

@Dao
interface StatusDao {
    @Query("SELECT * FROM StatusObj WHERE boardId = :boardId")
    fun getStatuses(boardId: Int): List<StatusObj>

    @Query("SELECT * FROM StatusObj")
    fun getAll(): List<StatusObj>

    /**
     * With id 0 the row is inserted and gets a generated id; otherwise the row with that id is
     * updated.
     */
    @Upsert
    fun upsert(status: StatusObj)

    @Delete
    fun delete(status: StatusObj)

    @Query("DELETE FROM StatusObj")
    fun deleteAll()

    @Insert
    fun insertAll(statuses: List<StatusObj>)
}
