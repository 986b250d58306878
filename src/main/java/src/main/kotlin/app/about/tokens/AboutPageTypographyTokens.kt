package app.about.tokens

import h2.r2_2

/**
 * Text styles for the about page's three text roles. They share one type, so the compiler will not
 * catch a swap.
 */
data class AboutPageTypographyTokens(
    val modelName: r2_2,
    val buildVersion:r2_2,
    val description: r2_2
) {
    override fun toString(): String {
        return "DlsAboutPageTypographyTokens(modelName=$modelName, buildVersion=$buildVersion, description=$description)"
    }
}
