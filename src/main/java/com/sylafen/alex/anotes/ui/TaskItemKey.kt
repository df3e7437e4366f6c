/*
 * Builds each list key by passing the index and its task to key.
 */
package com.sylafen.alex.anotes.ui

import com.sylafen.alex.anotes.data.local.obj.TasksObj

class TaskItemKey (
    val key: (Int, TasksObj) -> Any,
    val items: List<TasksObj>
) : (Int) -> Any {

    override fun invoke(index: Int): Any = key(index, items[index])


}
