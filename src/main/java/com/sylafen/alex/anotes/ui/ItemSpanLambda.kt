/*
 * Maps a list index to the staggered-grid span that the supplied function chooses for that item.
 */
package com.sylafen.alex.anotes.ui

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan

class ItemSpanLambda(private val span: (Any) -> StaggeredGridItemSpan, private val items: List<Any>) : (Int) -> StaggeredGridItemSpan{
    
    override fun invoke(index: Int): StaggeredGridItemSpan =
        span(items[index])
}
