/*
 * Distinguishes creating a new item from updating an existing one in ShowEditDialog.
 */
package com.sylafen.alex.anotes.ui

enum class ActionTypes {
    Create, Update
}
