/*
 * Hosts the skill setup entry screens inside onboarding by forwarding the base class's navigation
 * hooks to the onboarding activity. The progress and teaser screens are loaded only after the
 * child back stack is cleared. Exits go through the activity-scoped onboarding view model, and
 * links open in a browser dialog. Toolbar data is set before the base class sets up its view.
 */
package com.philips.cdp.ohc.tuscany.amazondart.ui.onboarding.teaser

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.urls.UrlData
import browser2.BrowserDialogFragment
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingViewModel
import com.philips.cdp.ohc.tuscany.onboarding.ToolbarData

class ObDartTeaserFragment : DartSkillSetupFragment() {

    val viewModel by activityViewModels<OnBoardingViewModel>()

    /**
     * Pops the top child back stack entry, if there is one, before loading the new screen into the
     * activity.
     */
    private fun showFragment(fragment: Fragment, addToBackStack: Boolean = false) {
        // Pop the child fragment back stack first
        childFragmentManager.popBackStack()
        (requireActivity() as OnBoardingActivity).loadFragment(fragment, addToBackStack)
    }

    override fun exitDartSkill() {
        viewModel.navigateWithExtras()
    }

    override fun navigateToHome() {
        showFragment(ObDartProgressFragment())
    }

    override fun openTeaser() {
        // The teaser is added to the back stack, whereas the progress screen is not.
        showFragment(DartTeaserFragment(), true)
    }

    override fun openUrl(url: UrlData) {
        // TextUtils.isEmpty also treats null as empty, so a missing URL opens no browser.
        if (TextUtils.isEmpty(url.url)) {
            return
        }

        (requireActivity() as OnBoardingActivity).loadFragment(
            BrowserDialogFragment.newInstance(url.url, url.titleStrId),
            true
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The toolbar state is set before the base class runs its view setup.
        viewModel.toolbarData.setValue(ToolbarData(false))
        super.onViewCreated(view, savedInstanceState)
    }
}
