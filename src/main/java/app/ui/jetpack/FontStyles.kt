package app.ui.jetpack

import android.content.Context
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import w2.w_2

internal object FontStyles {

    /**
     * @param context The context from which the AssetManager is obtained.
     * */
    fun getBoldTextStyle(context: Context) = TextStyle(
        fontFamily = FontFamily(
            Font(
                "fonts/centralesansbold.ttf", context.assets,
                weight = FontWeight.a()
            )
        )
    )

    /**
     * Same font file and line height as getBookTextStyleDefault, but built separately, so editing
     * one does not change the other.
     */
    fun getBookTextStyle(context: Context) = TextStyle(
        fontFamily = FontFamily(
            Font("fonts/centralesansbook.ttf", context.assets)
        ),
        lineHeight = w_2.f(22)
    )

    fun getBookTextStyleDefault(context: Context) = TextStyle(
        fontFamily = getBookFontFamily(context),
        lineHeight = w_2.f(22)
    )

    /**
     * The path is relative to the app's assets folder; a new FontFamily is built on every call.
     */
    fun getBookFontFamily(
        context: Context
    ): FontFamily {
        return FontFamily(Font("fonts/centralesansbook.ttf", context.assets))
    }

}
