/*
 * Holds the single text-and-icon color that the About page tokens carry.
 */
package app.about.tokens

import androidx.compose.ui.graphics.Color

data class AboutPageColorTokens(val textAndIconsColor: Color) {
    override fun toString(): String {
        return "DlsAboutPageColorTokens(textAndIconsColor=$textAndIconsColor)"
    }
}
