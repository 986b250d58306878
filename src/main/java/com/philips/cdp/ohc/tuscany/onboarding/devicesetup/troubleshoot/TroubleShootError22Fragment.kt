/*
 * Shows the error-22 troubleshoot screen inside the app. Both actions first ask the
 * activity-scoped BleActivityViewModel to connect the handle if needed, then leave through
 * HomeNavigation. The secondary action only closes the screen, while the primary closes it and
 * then opens live brushing.
 */
package com.philips.cdp.ohc.tuscany.onboarding.devicesetup.troubleshoot

import androidx.fragment.app.activityViewModels
import com.philips.cdp.ohc.tuscany.blehome.BleActivityViewModel
import com.philips.cdp.ohc.tuscany.brushing.live.BrushingFragmentFactory
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import org.koin.android.ext.android.inject

class TroubleShootError22Fragment : AbstractTroubleshootFragment() {

    private val viewModel by activityViewModels<BleActivityViewModel>()

    private val homeNavigation: HomeNavigation by inject()

    override fun onSecondaryAction() {
        viewModel.connectHandleIfNeeded()
        homeNavigation.closeScreen()
    }

    override fun onPrimaryAction() {
        viewModel.connectHandleIfNeeded()
        // The brushing fragment is created and navigated to inside the callback given to
        // closeScreenThen, not before it.
        homeNavigation.closeScreenThen {
            openLiveBrushing(homeNavigation)
        }
    }

    /**
     * Opens the live brushing session in the application.
     *
     * @param homeNavigation The [HomeNavigation] instance used for navigation within the app.
     */
    private fun openLiveBrushing(homeNavigation: HomeNavigation) {
        val brushingFragment = BrushingFragmentFactory.createBrushingFragment()
        homeNavigation.navigateTo(brushingFragment)
    }
}
