/*
 * Text-field button size in Dp, paired with its icon tokens.
 */
package textfield

import androidx.compose.ui.unit.Dp

internal data class DlsTextFieldButtonSizeTokens(
    val size: Dp,
    val icon: DlsTextFieldIconTokens
)
