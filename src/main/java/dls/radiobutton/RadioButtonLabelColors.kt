/*
 * Label color tokens, with a single color in the property named enabled.
 */
package dls.radiobutton

import androidx.compose.ui.graphics.Color

data class DlsRadioButtonLabelColorTokens(val enabled: Color)
