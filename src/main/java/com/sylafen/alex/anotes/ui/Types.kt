/*
 * Defines a fixed two-value kind, Status or Task, with no data.
 */
package com.sylafen.alex.anotes.ui

enum class Types { Status, Task }
