/*
 * Accumulates formatted error descriptions into two process-wide strings. The list overload of
 * reportError appends to primaryError, and the vararg overload appends to secondaryError, each
 * time after earlier entries separated by a comma.
 */
package app.errors2

import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker

class ErrorReporter {
    companion object {
        var primaryError: String? = null
        var secondaryError: String? = null

        /**
         * With previousError "a" and error "b", this returns "a, b". A null previousError starts
         * the chain with error alone.
         */
        private fun joinErrors(error: String, previousError: String?): String =
            if (previousError != null) "$previousError, $error" else error

        fun reportError(technicalError: String, explanations: List<String>) {
            val technicalDescription =
                AnalyticsTracker.getErrorString(technicalError, *explanations.toTypedArray())
            primaryError = joinErrors(technicalDescription, primaryError)
        }

        fun reportError(technicalError: String, vararg explanations: String) {
            val technicalDescription = AnalyticsTracker.getErrorString(technicalError, *explanations)
            secondaryError = joinErrors(technicalDescription, secondaryError)
        }
    }
}
