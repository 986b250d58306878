/*
 * Wraps the single text style used as radio button typography.
 */
package dls.radiobutton

import androidx.compose.ui.text.TextStyle

data class DlsRadioButtonTypographyTokens(val textStyle: TextStyle)
