/*
 * Text styles for the entered value, the label and the helper text.
 */
package textfield

import androidx.compose.ui.text.TextStyle

internal data class DlsTextFieldTypographyTokens(
    val inputValue: TextStyle,
    val label: TextStyle,
    val helperText: TextStyle
)
