package support

import java.util.Locale

object LocaleChecker {

    /**
     * True when the default locale's language is Arabic.
     */
    fun isArabic(): Boolean = Locale.getDefault().language == "ar"
}
