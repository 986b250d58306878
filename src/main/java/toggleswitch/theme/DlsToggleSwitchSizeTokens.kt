/*
 * Dimension set for a toggle switch; border is private, so code outside the class can pass it in
 * but not read it.
 */
package toggleswitch.theme

import androidx.compose.ui.unit.Dp

data class DlsToggleSwitchSizeTokens(
        val height: Dp,
        val width: Dp,
        val padding: Dp,
        val cornerRadius: Dp,
        private val border: Dp,
        val focus: FocusSizeTokens,
        val icon: IconStrokeSpec
)
