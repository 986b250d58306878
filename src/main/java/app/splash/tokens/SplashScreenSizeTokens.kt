/*
 * Groups the splash screen size tokens: wordmark proportions, icon size in Dp, and fade-in and
 * total durations in milliseconds.
 */
package app.splash.tokens

import androidx.compose.ui.unit.Dp

data class SplashScreenSizeTokens(
    val wordmark: SplashScreenWordmarkSizeTokens,
    val iconSize: Dp,
    val fadeInDurationMs: Int,
    val durationMs: Int
) {
    override fun toString(): String {
        return "DlsSplashScreenSizeTokens(wordmark=$wordmark, iconSize=$iconSize, " +
            "fadeInDurationMs=$fadeInDurationMs, durationMs=$durationMs)"
    }
}
