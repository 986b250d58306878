/*
 * Shows the error-22 troubleshoot screen during onboarding. After the base setup it hides the
 * toolbar through the activity-shared OnBoardingViewModel and hides the close button. The primary
 * action shows TeaserFragment in OnBoardingActivity, while the secondary action only logs.
 */
package com.philips.cdp.ohc.tuscany.onboarding.devicesetup.troubleshoot

import androidx.fragment.app.activityViewModels
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingViewModel
import com.philips.cdp.ohc.tuscany.onboarding.ToolbarData
import com.philips.cdp.ohc.utility.log.TuscanyLog
import app.onboarding.TeaserFragment
import app.elvivik.support.setGone

class ObTroubleshootError22Fragment : AbstractTroubleshootFragment() {

    private val viewModel by activityViewModels<OnBoardingViewModel>()

    override fun onSecondaryAction() {
        TuscanyLog.i(TAG, "onCancelClick")
    }

    /**
     * Requires the host activity to be an OnBoardingActivity; the cast throws otherwise.
     */
    override fun onPrimaryAction() {
        (activity as OnBoardingActivity).showFragment(
            TeaserFragment()
        )
    }

    /**
     * Creates and returns the initial `ToolbarData` for the UI.
     *
     * @return A `ToolbarData` instance with the toolbar hidden.
     */
    fun createUiState(): ToolbarData {
        return ToolbarData(
            showToolbar = false
        )
    }

    companion object {
        private const val TAG = "ObTroubleshootError22Fragment"
    }

    override fun initUiOnViewCreated() {
        super.initUiOnViewCreated()
        // setValue must run on the main thread and updates observers of the activity-scoped view
        // model at once.
        viewModel.toolbarData.setValue(createUiState())
        binding.troubleshootError22Close.setGone()
    }
}
