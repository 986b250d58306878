/*
 * Groups menu colours for the default and active states, plus one hover colour.
 */
package ui.dls.menu

import androidx.compose.ui.graphics.Color

data class DlsMenuColorTokens(
    val default: DlsMenuColorVariantTokens,
    val active: DlsMenuColorVariantTokens,
    val hover: Color,
)
