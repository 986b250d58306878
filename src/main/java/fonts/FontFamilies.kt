package fonts

import androidx.compose.ui.text.font.FontFamily

/**
 * The font families of the app. The app bundles no font files, so text is set in the platform's
 * sans-serif family.
 */
object FontFamilies {
    fun fontFamily(): FontFamily = FontFamily.SansSerif
}
