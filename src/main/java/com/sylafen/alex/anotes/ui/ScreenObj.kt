/*
 * Three-constant enum whose ordinals follow declaration order: Main 0, Note 1, Tasks 2.
 */
package com.sylafen.alex.anotes.ui

enum class ScreenObj { Main, Note, Tasks }
