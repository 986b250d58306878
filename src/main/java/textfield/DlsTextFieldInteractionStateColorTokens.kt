/*
 * Five colours a text field uses within one interaction state.
 */
package textfield

import androidx.compose.ui.graphics.Color

internal data class DlsTextFieldInteractionStateColorTokens(
    val background: Color,
    val border: Color,
    val hintIcon: Color,
    val inputIconLabel: Color,
    val helperText: Color
)
