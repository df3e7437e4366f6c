/*
 * Draw callback that fills the whole draw scope with surfaceColor, using a rect of default size.
 */
package com.sylafen.alex.anotes.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class SurfaceDrawBehind(
    private val surfaceColor: Color
): DrawScope.() -> Unit {
    override fun invoke(scope: DrawScope) {
        scope.drawRect(color = surfaceColor)
    }
}
