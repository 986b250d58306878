package app.theme.components

import androidx.compose.ui.text.TextStyle
import ui.tokens.SizeTokenValues

/**
 * Text style of a button's label and the padding around it.
 */
data class ButtonTypography(
    val regular: TextStyle,
    val paddings: SizeTokenValues.Padding
)
