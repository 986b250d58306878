/*
 * Groups the three spacing values of the About page tokens, each as a Compose Dp.
 */
package app.about.tokens

import androidx.compose.ui.unit.Dp

data class AboutPageSizeTokens(
    val gap: Dp,
    val secondaryGap: Dp,
    val iconAndTextGap: Dp
) {
    override fun toString(): String {
        return "DlsAboutPageSizeTokens(gap=$gap, secondaryGap=$secondaryGap, iconAndTextGap=$iconAndTextGap)"
    }
}
