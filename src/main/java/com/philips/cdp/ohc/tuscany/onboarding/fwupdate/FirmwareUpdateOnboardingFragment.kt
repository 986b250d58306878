/*
 * Onboarding firmware-update page. After an interrupted or failed update, or a retried search at
 * the last step, it moves onboarding on through navigateWithExtras.
 */
package com.philips.cdp.ohc.tuscany.onboarding.fwupdate

class FirmwareUpdateOnboardingFragment : ObFirmwareUpdateFragment() {

    override fun showUpdatePrompt() {
        showInterruptedDialog {
            getOnboardingViewModel().navigateWithExtras()
        }
    }

    override fun startDownloadDialog() {
        restartDownloadDialog()
    }

    override fun onSearchRetried() {
        super.onSearchRetried()
        if (viewModel.isLastStep())
            getOnboardingViewModel().navigateWithExtras()
        else {
            // Otherwise the update restarts from step 1.
            viewModel.setStep(1)
        }
    }

    override fun canProceedUpdate(): Boolean {
        // Resets to step 1 even when the parent's handle checks then fail and open the search
        // screen.
        viewModel.setStep(1)
        return super.canProceedUpdate()
    }

    override fun onUpdateFailed(errorCode: String) {
        showFailedDialog(errorCode) {
            getOnboardingViewModel().navigateWithExtras()
        }
    }
}
