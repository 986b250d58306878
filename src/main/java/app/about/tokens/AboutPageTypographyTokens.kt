/*
 * Holds the three text styles of the About page tokens: model name, build version and description.
 */
package app.about.tokens

import androidx.compose.ui.text.TextStyle

data class AboutPageTypographyTokens(
    val modelName: TextStyle,
    val buildVersion:TextStyle,
    val description: TextStyle
) {
    override fun toString(): String {
        return "DlsAboutPageTypographyTokens(modelName=$modelName, buildVersion=$buildVersion, description=$description)"
    }
}
