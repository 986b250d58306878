/*
 * Radio button dimensions: box, corner radius, dot, border, gap and nested outline sizes.
 */
package dls.radiobutton

import androidx.compose.ui.unit.Dp

data class DlsRadioButtonSizeTokens(
    val height: Dp,
    val width: Dp,
    val cornerRadius: Dp,
    val dot: Dp,
    val border: Dp,
    val gap: Dp,
    val outline: DlsRadioButtonOutlineSizeTokens,
)
