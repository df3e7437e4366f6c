/*
 * Forwards each changed search query to vm.getDbNotes as newSearchQuery.
 */
package com.sylafen.alex.anotes.ui

class SearchQueryChange(
    private val vm: MainViewModel
): (String) -> Unit {
    override fun invoke(query: String) {
        vm.getDbNotes(newSearchQuery = query)
    }
}
