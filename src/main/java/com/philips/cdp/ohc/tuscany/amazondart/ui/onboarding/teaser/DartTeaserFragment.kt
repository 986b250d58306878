/*
 * Routes the teaser screen's navigation through the host OnBoardingActivity: going home loads a
 * progress fragment with no back-stack entry, and opening a link pushes a browser dialog onto the
 * back stack. The host must be an OnBoardingActivity, or the cast throws ClassCastException.
 */
package com.philips.cdp.ohc.tuscany.amazondart.ui.onboarding.teaser

import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity
import app.urls.UrlData
import browser2.BrowserDialogFragment

class DartTeaserFragment : DartTeaserExpandedFragment() {

    private fun showFragment(fragment: Fragment, addToBackStack: Boolean = false) {
        // Pops one entry from this fragment's own child stack before the activity swaps fragments.
        childFragmentManager.popBackStack()
        (requireActivity() as OnBoardingActivity).loadFragment(fragment, addToBackStack)
    }

    override fun navigateToHome() {
        showFragment(ObDartProgressFragment())
    }

    override fun openUrl(url: UrlData) {
        // TextUtils.isEmpty is true for null or "", so a link with no address does nothing.
        if (TextUtils.isEmpty(url.url)) {
            return
        }
        (requireActivity() as OnBoardingActivity).loadFragment(
            BrowserDialogFragment.newInstance(url.url, url.titleStrId),
            true
        )
    }

}
