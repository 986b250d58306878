package insurance.onboarding

import android.content.Context

/**
 * The screen an insurance welcome presenter drives: it gives the context to show things in and
 * can be closed.
 */
interface InsuranceView {
    fun getContext(): Context

    /** Closes the screen once the user moved on. */
    fun finish()

    /** Closes the screen when the flow is left from its first page. */
    fun finishActivity()
}
