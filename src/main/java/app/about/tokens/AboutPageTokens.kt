/*
 * Bundles the About page size, typography and color token groups into one value.
 */
package app.about.tokens

data class AboutPageTokens(
    val size:AboutPageSizeTokens,
    val typography:AboutPageTypographyTokens,
    val color:AboutPageColorTokens
) {
    override fun toString(): String {
        return "DlsAboutPageTokens(size=$size, typography=$typography, color=$color)"
    }
}
