/*
 * Runs the FirmwareUpdateFragment update flow in its mandatory form: it starts automatically,
 * counts each attempt, and ends every interrupted or failed path by going home and opening the
 * brushing fragment. The interrupt and fail dialogs call companion helpers that first close the
 * dialog through the base class, then navigate.
 */
package com.philips.cdp.ohc.tuscany.menu.product_details.firmware_update

import com.philips.cdp.ohc.tuscany.blehome.BleNavigationActivity
import com.philips.cdp.ohc.tuscany.brushing.live.BrushingFragmentFactory
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import org.koin.android.ext.android.inject

class MandatoryFirmwareUpdateFragment : FirmwareUpdateFragment() {

    private val homeNavigation: HomeNavigation by inject()

    init {
        shouldStartAutoUpdate = true
    }

    override fun canProceedUpdate(): Boolean {
        // Each check adds one to the mandatory retry count before the base class decides, so the
        // count grows even when the update cannot proceed.
        viewModelInstance.incrementMandatoryRetryCount(1)
        return super.canProceedUpdate()
    }

    override fun showUpdatePrompt() {
        showInterruptedDialog { continueAfterUpdate(this) }
    }

    override fun startDownloadDialog() {
        logI("MANDATORY_FIRMWARE_UPDATE", "showProgressDialog")
        restartDownloadDialog()
    }

    // Continue on "Firmware update complete" closes the page and opens the brushing screen as the BRUSH tab does.
    override fun startUpdate(completeClickListener: () -> Unit) {
        // Null when the host is not a BleNavigationActivity; the navigation refresh is then
        // skipped, but going home still happens.
        val home = activity as? BleNavigationActivity
        // completeClickListener is not used; this lambda is passed to the base class in its place.
        super.startUpdate { homeNavigation.goHomeAndRun { home?.updateNavigation() } }
    }

    override fun onUpdateFailed(errorCode: String) {
        showFailedDialog(errorCode) { retryUpdate(this) }
    }

    private fun showUpdateScreen() {
        homeNavigation.performNavigation { navigateToHome(this) }
    }

    companion object {
        private fun navigateToHome(dialog: MandatoryFirmwareUpdateFragment) {
            dialog.homeNavigation.goHomeAndRun { dialog.homeNavigation.navigateTo(BrushingFragmentFactory.createBrushingFragment()) }
        }

        private fun retryUpdate(dialog: MandatoryFirmwareUpdateFragment) {
            dialog.onFailDialogClosed()
            dialog.showUpdateScreen()
        }

        private fun continueAfterUpdate(dialog: MandatoryFirmwareUpdateFragment) {
            dialog.onInterruptDialogClosed()
            dialog.showUpdateScreen()
        }
    }
}
