/*
 * Holds the splash screen background color token as a Compose Color.
 */
package app.splash.tokens

import androidx.compose.ui.graphics.Color

data class SplashScreenColorTokens(
    val background: Color
) {
    override fun toString(): String {
        return "DlsSplashScreenColorTokens(background=$background)"
    }
}
