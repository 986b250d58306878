/*
 * Extends the live brushing screen so that a brushing restart while the fragment is resumed leaves
 * the screen. It also shows the system bars again on pause and refreshes focus areas on resume.
 */
package com.philips.cdp.ohc.tuscany.brushing.live.advance

import android.os.Handler
import android.os.Looper
import androidx.activity.OnBackPressedDispatcher
import com.philips.cdp.ohc.tuscany.brushing.live.BrushingFragment

open class BrushingAdvanceFragment : BrushingFragment() {

    override fun onBrushingRestarted() {
        super.onBrushingRestarted()
        logI("XIAN_LIVE_BRUSHING", "BrushingFragment: onInvalidSessionComplete")
        if (isResumed) {
            val handler = Handler(Looper.getMainLooper())
            // The back press is posted to the main looper, so it runs after the current restart
            // handling returns instead of inside it.
            handler.post(Runnable { goBackSafely(this@BrushingAdvanceFragment) })
        }
    }

    override fun onPause() {
        super.onPause()
        showSystemBars()
    }

    override fun onResume() {
        super.onResume()
        updateFocusAreas()
    }

    private fun goBackSafely(fragment: BrushingAdvanceFragment) {
        // If the activity is gone by the time the post runs, the call is skipped.
        val navigator: OnBackPressedDispatcher? = fragment.getActivity()?.onBackPressedDispatcher
        navigator?.onBackPressed()
    }

}
