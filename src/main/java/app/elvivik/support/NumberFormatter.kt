/*
 * Formats numbers with English grouping and a comma decimal mark, and detects right-to-left
 * default locales.
 */
package app.elvivik.support

import android.view.View

import java.text.NumberFormat
import java.util.Locale

import androidx.core.text.TextUtilsCompat

object NumberFormatter {

    /**
     * For example, "1234.5" formats to "1,234.5" and is returned as "1,234,5", with the grouping
     * commas kept.
     */
    fun formatNumberWithComma(value: String): String {
        val format = NumberFormat.getNumberInstance(Locale.ENGLISH)
        val formattedString = format.format(value.toDouble())
        return formattedString.replace(".", ",")
    }

    fun isRtlLocale(): Boolean =
        TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
}
