package fonts

import android.content.Context
import androidx.compose.ui.text.font.FontFamily

/**
 * The font families of the app. The app bundles no font files, so text is set in the platform's
 * sans-serif family.
 */
object FontFamilies {
    fun fontFamily(): FontFamily = FontFamily.SansSerif

    /**
     * The family for text shown in [context]; the same for every context, as no font files are
     * bundled.
     */
    fun getFontFamily(context: Context): FontFamily = fontFamily()
}
