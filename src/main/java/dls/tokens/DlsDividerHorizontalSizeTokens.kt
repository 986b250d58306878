/*
 * Holds horizontal divider height, width and corner radius values.
 */
package dls.tokens

import androidx.compose.ui.unit.Dp

data class DlsDividerHorizontalSizeTokens(
    val height: Dp,
    val width: Float,
    val cornerRadius: Dp
)
