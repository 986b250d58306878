/*
 * Holds the single text style applied to the menu's option text.
 */
package ui.dls.menu

import androidx.compose.ui.text.TextStyle

data class DlsMenuTypographyTokens(
    val optionText: TextStyle,
)
