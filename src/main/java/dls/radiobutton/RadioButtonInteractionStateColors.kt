/*
 * Colors for one radio button interaction state: background, border and dot fill.
 */
package dls.radiobutton

import androidx.compose.ui.graphics.Color

data class DlsRadioButtonInteractionStateColorTokens(
    val background: Color,
    val border: Color,
    val dot: Color
)
