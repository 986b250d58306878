/*
 * Radio button colors for the unselected and selected check states, plus outline and label colors.
 */
package dls.radiobutton

import androidx.compose.ui.graphics.Color

data class DlsRadioButtonColorTokens(
    val unselected: DlsRadioButtonCheckStateColorTokens,
    val selected: DlsRadioButtonCheckStateColorTokens,
    val outline: Color,
    val label: DlsRadioButtonLabelColorTokens,
)
