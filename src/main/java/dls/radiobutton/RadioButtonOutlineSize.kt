/*
 * Outline size tokens for a radio button: outline width and gap.
 */
package dls.radiobutton

import androidx.compose.ui.unit.Dp

data class DlsRadioButtonOutlineSizeTokens(
    val width: Dp,
    val gap: Dp
)
