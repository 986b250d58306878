package app.elvivik.support

import android.content.Context

/**
 * dp to whole pixels for this context's display, as OnboardingNavUtils.dpToPixels does.
 */
fun Context.dpToPixels(dpValue: Int): Int = OnboardingNavUtils.dpToPixels(this, dpValue)
