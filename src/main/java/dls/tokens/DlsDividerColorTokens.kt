/*
 * Holds the single color a divider is painted with.
 */
package dls.tokens

import androidx.compose.ui.graphics.Color

data class DlsDividerColorTokens(val background: Color)
