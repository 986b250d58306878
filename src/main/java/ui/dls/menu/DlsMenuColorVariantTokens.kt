/*
 * Holds the set of colours that style a menu option in one state.
 */
package ui.dls.menu

import androidx.compose.ui.graphics.Color

data class DlsMenuColorVariantTokens(
    val background: Color,
    val textIcon: Color,
    val checkmark: Color,
    val border: Color,
)
