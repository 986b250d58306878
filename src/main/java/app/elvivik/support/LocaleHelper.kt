package app.elvivik.support

import android.text.TextUtils
import android.view.View
import java.util.Locale

object LocaleHelper {
    /**
     * True when the default locale is written right to left (Arabic, Hebrew, ...).
     */
    @JvmStatic
    fun isRtlLocale(): Boolean =
        TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
}
