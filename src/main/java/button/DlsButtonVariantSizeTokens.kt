/*
 * Dimensions for one button size variant; DlsButtonDefaults sets every one of them to
 * Dp.Unspecified.
 */
package button

import androidx.compose.ui.unit.Dp

data class DlsButtonVariantSizeTokens(
    val height: Dp,
    val padding: DlsButtonPaddingSizeTokens,
    val textIconMargin: Dp,
    val cornerRadius: Dp,
    val borderWidth: Dp,
    val outlineGap: Dp
)
