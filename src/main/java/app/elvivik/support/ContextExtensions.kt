package app.elvivik.support

import android.content.Context
import android.util.DisplayMetrics

/**
 * dp to whole pixels by the horizontal physical dpi over the 160 dpi baseline, the same scale as
 * OnboardingNavUtils.dpToPixels.
 */
fun Context.dpToPixels(dpValue: Int): Int =
    Math.round(dpValue * (resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT))
