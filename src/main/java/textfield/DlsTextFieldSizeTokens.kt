/*
 * Text-field dimensions in Dp, with padding and button sizes nested as their own types.
 */
package textfield

import androidx.compose.ui.unit.Dp

internal data class DlsTextFieldSizeTokens(
    val height: Dp,
    val padding: DlsTextFieldPaddingSizeTokens,
    val horizontalGap: Dp,
    val cornerRadius: Dp,
    val border: Dp,
    val button: DlsTextFieldButtonSizeTokens
)
