/*
 * Room access to tasks, grouped by board (a note's id) and ordered by position. MainViewModel
 * gives a new task maxPosition + 1, calls closeGap after a delete, and swaps a task with the
 * neighbour that getAt finds, so a board's positions stay an unbroken run 1..N.
 */
package com.sylafen.alex.anotes.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Upsert
import com.sylafen.alex.anotes.data.local.obj.TasksObj

@Dao
interface TasksDao {
    /** The tasks of a board, highest position first; status 0 takes them all. */
    @Query("SELECT * FROM TasksObj WHERE boardId = :boardId AND (:status = 0 OR status = :status) ORDER BY position DESC")
    fun getTasks(boardId: Int, status: Int): List<TasksObj>

    /**
     * Tasks from every board come back mixed together, sorted by position only.
     */
    @Query("SELECT * FROM TasksObj ORDER BY position DESC")
    fun getAll(): List<TasksObj>

    /**
     * Looks a task up by primary key; returns null once it has been deleted.
     */
    @Query("SELECT * FROM TasksObj WHERE id = :id")
    fun get(id: Int): TasksObj?

    @Query("SELECT * FROM TasksObj WHERE boardId = :boardId AND position = :position")
    fun getAt(boardId: Int, position: Int): TasksObj?

    @Query("SELECT COALESCE(MAX(position), 0) FROM TasksObj WHERE boardId = :boardId")
    fun maxPosition(boardId: Int): Int

    /** Moves the tasks above a removed position down one, so positions stay 1..N. */
    @Query("UPDATE TasksObj SET position = position - 1 WHERE boardId = :boardId AND position > :position")
    fun closeGap(boardId: Int, position: Int)

    @Upsert
    fun upsert(task: TasksObj)

    @Delete
    fun delete(task: TasksObj)

    @Query("DELETE FROM TasksObj")
    fun deleteAll()

    @Insert
    fun insertAll(tasks: List<TasksObj>)
}
