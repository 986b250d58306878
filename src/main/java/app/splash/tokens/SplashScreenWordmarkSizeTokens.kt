/*
 * Holds two Float proportions for the splash screen wordmark: its relative width and its relative
 * vertical offset.
 */
package app.splash.tokens

data class SplashScreenWordmarkSizeTokens(
    val relativeWidth: Float,
    val relativeOffsetY: Float
) {
    override fun toString(): String {
        return "DlsSplashScreenWordmarkSizeTokens(relativeWidth=$relativeWidth, relativeOffsetY=$relativeOffsetY)"
    }
}
