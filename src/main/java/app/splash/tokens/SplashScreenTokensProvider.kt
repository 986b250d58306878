/*
 * Supplies the splash screen tokens through a static composition local whose default is one fixed
 * SplashScreenTokens value, exposed publicly as dlsPrimitiveTokens.
 */
package app.splash.tokens

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

@Suppress("CompositionLocalNaming")
object SplashScreenTokensProvider{
    /**
     * Only the background color is unspecified; the sizes and durations have fixed values.
     */
    private val tokens= SplashScreenTokens(
        color= SplashScreenColorTokens(
            background = Color.Unspecified
        ),
        size = SplashScreenSizeTokens(
            wordmark = SplashScreenWordmarkSizeTokens(
                relativeWidth = 0.33f,
                relativeOffsetY = 0.8f
            ),
            iconSize = Dp(288f),
            durationMs = 1200,
            fadeInDurationMs = 300
        )
    )

    /**
     * staticCompositionLocalOf does not track reads, so changing a provided value recomposes the
     * whole subtree under the provider.
     */
    private val tokensState= staticCompositionLocalOf { getTokens() }

    private fun getTokens():SplashScreenTokens{
        return tokens
    }

    val dlsPrimitiveTokens:ProvidableCompositionLocal<SplashScreenTokens>
        @Suppress("UnusedPrivateMember", "INAPPROPRIATE_INTEROP_BLOCK_NAME")
        get() = tokensState
}
