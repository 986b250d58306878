/*
 * Text-field inner padding as horizontal and vertical Dp values.
 */
package textfield

import androidx.compose.ui.unit.Dp

internal data class DlsTextFieldPaddingSizeTokens(
    val horizontal: Dp,
    val vertical: Dp
)
