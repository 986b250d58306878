/*
 * Chooses which brushing screen and which summary screen to show, from the session kind and the
 * handle feature flags returned by TuscanyUtils.getHandleFeature(). getBrushingFragmentClass
 * returns a class and the two create methods return new instances. Each of them checks its
 * conditions in a fixed priority order and stops at the first one that matches.
 */
package com.philips.cdp.ohc.tuscany.brushing.live

import androidx.fragment.app.Fragment
import app.elvivik.support.TuscanyUtils
import com.philips.cdp.ohc.tuscany.assess_and_improve.ui.fragments.FirstBrushingIntroJetPackFragment
import com.philips.cdp.ohc.tuscany.brushing.live.advance.AdvanceBrushingFragment
import com.philips.cdp.ohc.tuscany.brushing.live.advance.BeforeBrushingFragment
import com.philips.cdp.ohc.tuscany.brushing.summary.AdvBrushingSummaryFragment
import com.philips.cdp.ohc.tuscany.brushing.summary.BrushingSummaryFragment
import com.philips.cdp.ohc.tuscany.brushing.summary.BrushingSummaryLiteFragment

object BrushingFragmentFactory {


    /**
     * The custom getter queries the handle feature on every read, so the object caches no flag.
     */
    private val isAdvUiSupported:Boolean
    get() = TuscanyUtils.getHandleFeature().isAdvUISupported

    private fun isHandleControlSupported(): Boolean {
        return TuscanyUtils.getHandleFeature().isHandleControlSupported
    }

    /**
     * Tongue cleaning outranks the first online session, which outranks the advanced UI. For
     * example, isTongueClean=true together with isFirstOnlineBrushingSession=true still returns
     * LiveBrushingFragment.
     */
    fun getBrushingFragmentClass(
        isTongueClean: Boolean,
        isFirstOnlineBrushingSession: Boolean
    ): Class<*> {
        if (isTongueClean) {
            return LiveBrushingFragment::class.java
        }
        if (isFirstOnlineBrushingSession) {
            return FirstBrushingIntroJetPackFragment::class.java
        }
        // The handle control flag is read only when the advanced UI is supported.
        if (isAdvUiSupported) {
            if (isHandleControlSupported()) {
                return BeforeBrushingFragment::class.java
            } else {
                return AdvanceBrushingFragment::class.java
            }
        }
        return BrushingFragment::class.java
    }

    private fun isImuSupported():Boolean{
        return TuscanyUtils.getHandleFeature().isIMUSupported
    }

   /**
    * The advanced UI outranks IMU support. A handle that reports both flags gets
    * AdvBrushingSummaryFragment, and a handle that reports neither gets the lite summary.
    */
   fun createSummaryFragment(): Fragment {
        return if (isAdvUiSupported) {
            AdvBrushingSummaryFragment()
        } else if (isImuSupported()) {
            BrushingSummaryFragment()
        } else {
            BrushingSummaryLiteFragment()
        }
    }

      /**
       * This method has no tongue-cleaning case, and its fallback is BluetoothLostFragment instead
       * of BrushingFragment. For a handle without the advanced UI on a regular session, the two
       * methods therefore return different screens.
       */
      fun createBrushingFragment(isFirstOnlineBrushingSession: Boolean = false): Fragment {
        return when {
            isFirstOnlineBrushingSession -> FirstBrushingIntroJetPackFragment()
            isAdvUiSupported -> if (isHandleControlSupported()) BeforeBrushingFragment() else AdvanceBrushingFragment()
            else -> BluetoothLostFragment()
        }
    }

}
