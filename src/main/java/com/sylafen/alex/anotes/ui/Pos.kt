/*
 * Two-constant enum in which declaration order gives Prev ordinal 0 and Next ordinal 1.
 */
package com.sylafen.alex.anotes.ui

enum class Pos { Prev, Next }
