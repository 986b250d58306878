/*
 * Builds Compose text styles and font families from font files in the app's assets. Every call
 * creates a new Font from the given context's AssetManager, and nothing is cached between calls.
 */
package app.ui.jetpack

import android.content.Context
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object FontStyles {

    /**
     * @param context The context from which the AssetManager is obtained.
     * */
    fun getBoldTextStyle(context: Context) = TextStyle(
        fontFamily = FontFamily(
            Font(
                "fonts/centralesansbold.ttf", context.assets,
                weight = FontWeight.Normal
            )
        )
    )

    /**
     * Produces the same family and line height as getBookTextStyleDefault but builds the font
     * inline instead of calling getBookFontFamily.
     */
    fun getBookTextStyle(context: Context) = TextStyle(
        fontFamily = FontFamily(
            Font("fonts/centralesansbook.ttf", context.assets)
        ),
        lineHeight = 22.sp
    )

    fun getBookTextStyleDefault(context: Context) = TextStyle(
        fontFamily = getBookFontFamily(context),
        lineHeight = 22.sp
    )

    /**
     * Used by getBookTextStyleDefault and returns a family that holds one font file.
     */
    fun getBookFontFamily(
        context: Context
    ): FontFamily {
        return FontFamily(Font("fonts/centralesansbook.ttf", context.assets))
    }

}
