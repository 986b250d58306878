/*
 * Bundles the splash screen color and size token groups into one value.
 */
package app.splash.tokens

data class SplashScreenTokens(
    val color: SplashScreenColorTokens,
    val size: SplashScreenSizeTokens
) {
    override fun toString(): String {
        return "DlsSplashScreenTokens(color=$color, size=$size)"
    }
}
