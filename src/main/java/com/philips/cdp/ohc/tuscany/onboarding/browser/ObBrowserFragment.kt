/*
 * Shows a browser dialog page inside onboarding and hides the shared onboarding toolbar while it
 * is open.
 */
package com.philips.cdp.ohc.tuscany.onboarding.browser

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import browser2.BrowserDialogFragment
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingViewModel
import com.philips.cdp.ohc.tuscany.onboarding.ToolbarData

class ObBrowserFragment : BrowserDialogFragment() {
    private val viewModel by activityViewModels<OnBoardingViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar flag lives in the activity-scoped view model, so the host activity sees it
        // hidden once this view exists.
        viewModel.toolbarData.value = ToolbarData(showToolbar = false)
    }

    companion object {
        @Suppress("unused")
        fun newInstance(url: String, titleId: Int) =
            ObBrowserFragment().apply { setUrlAndTitle(url, titleId) }
    }
}
