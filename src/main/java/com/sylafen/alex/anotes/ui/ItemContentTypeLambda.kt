/*
 * Reads the list entry at each index but always reports a null content type.
 */
package com.sylafen.alex.anotes.ui

class ItemContentTypeLambda(private val items: List<Any>) : (Int) -> Any?{
    
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
