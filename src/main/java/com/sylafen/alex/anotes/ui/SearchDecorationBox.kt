/*
 * Material 3 decoration for a single-line search field. It wraps the caller's inner text field
 * with a placeholder hint and padding. It takes the field's interaction source so that focus state
 * drives the styling.
 */
package com.sylafen.alex.anotes.ui

import android.content.Context
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.sylafen.alex.anotes.R

class SearchDecorationBox(
    private val interactionSource: MutableInteractionSource,
    private val searchText: State<String>,
    private val context: Context
): @Composable (@Composable () -> Unit) -> Unit  {
    @Composable
    override fun invoke(innerTextField: @Composable () -> Unit) {
        // Transparent indicator colors remove the underline in every state, and focused text is
        // gray.
        val colors = TextFieldDefaults.colors(
            focusedTextColor = Color.Gray,
            disabledTextColor = Color.Transparent,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent
        )

        // Only 4dp of padding above and below and none at the sides, which keeps the field
        // compact.
        val values = PaddingValues(
            horizontal = 0.dp,
            vertical = 4.dp
        )

        TextFieldDefaults.DecorationBox(
            value = searchText.value,
            innerTextField = innerTextField,
            enabled = true,
            singleLine = true,
            visualTransformation = VisualTransformation.None,
            interactionSource = interactionSource,
            isError = false,
            placeholder = {
                Text(context.getString(R.string.search_text_hint))
            },
            colors = colors,
            contentPadding = values,
        )
    }
}
