/*
 * Stateless helpers that format numbers and dates for display, mostly by delegating to support
 * utilities, plus a date comparison and a JSON check.
 */
package app.ui

import com.philips.cdp.ohc.utility.log.TuscanyLog
import java.text.NumberFormat
import java.util.Date
import java.util.Locale
import kotlin.Pair
import app.elvivik.support.DateHelper
import app.elvivik.support.NumberFormatter
import app.elvivik.support.TimeUtils
import org.json.JSONException
import org.json.JSONObject

object DisplayFormatter {
    /**
     * RTL locales use the support comma formatter; otherwise the string is parsed as a double, so
     * non-numeric input throws NumberFormatException.
     */
    fun formatNumber(value: String): String {
        return if (NumberFormatter.isRtlLocale()) NumberFormatter.formatNumberWithComma(value)
        else (NumberFormat.getNumberInstance(Locale.getDefault())
            .format(value.toDouble()))
    }

    fun formatDateRange(startDate: Date, endDate: Date): String =
        DateHelper.formatDateRange(startDate, endDate)

    fun formatDateTime(time: Long, format: String): String =
        TimeUtils.getFormattedDateTime(time, format)

    fun getDayBounds(date: Long): Pair<Long, Long> =
        DateHelper.getWeekRangeMillis(date)

    fun isNotAfter(current: Date, checkDate: Date): Boolean = checkDate <= current

    /**
     * Returns the input unchanged if it parses as a JSON object, else logs and returns null; a
     * top-level JSON array also fails.
     */
    fun isValidJson(jsonString: String): String? {
        return try {
            JSONObject(jsonString)
            jsonString
        } catch (e: JSONException) {
            TuscanyLog.e("isValidJson", e.message)
            null
        }
    }
}
