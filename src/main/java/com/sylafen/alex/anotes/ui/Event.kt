/*
 * Sealed set of UI events for tasks and statuses, covering upserts, deletes, position changes and
 * showing or hiding the edit dialog, so a when over Event can be exhaustive.
 */
package com.sylafen.alex.anotes.ui

import com.sylafen.alex.anotes.data.local.obj.StatusObj
import com.sylafen.alex.anotes.data.local.obj.TasksObj

sealed interface Event {
    data class UpsertTask(
        val task: TasksObj
    ) : Event

    data class DeleteTask(val task: TasksObj) : Event

    /**
     * selectedObj is typed Any?, so receivers cast it themselves, and it defaults to null.
     */
    data class ShowEditDialog(
        val dataType: Types,
        val actionType: ActionTypes,
        val selectedObj: Any? = null
    ) : Event

    object HideEditDialog : Event

    data class UpsertStatus(
        val status: StatusObj
    ) : Event

    data class DeleteStatus(val status: StatusObj) : Event

    data class ChangePos(
        val pos: Pos,
        val task: TasksObj, //actual task
    ) : Event

}
