/*
 * Gives every task a null content type; an out-of-range index still throws.
 */
package com.sylafen.alex.anotes.ui

import com.sylafen.alex.anotes.data.local.obj.TasksObj

class TaskItemContentType (
    val items: List<TasksObj>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }

}
