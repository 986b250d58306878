/*
 * Gates the privacy-settings store screen behind insurance validation. A request to show the store
 * screen launches InsuranceRegistrationActivity, and only an OK result from it falls through to
 * the base dialog's store screen. The launcher is registered in onAttach, so it exists before
 * showStoreScreen can run, and its callback passes the result to onActivityResult with request
 * code 101.
 */
package com.philips.cdp.ohc.tuscany.payers.insurance.consent

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.PrivacySettingBaseDialog
import com.philips.cdp.ohc.tuscany.welcomeinsurance.InsuranceRegistrationActivity

class InsurancePrivacyOnboardingFragment : PrivacySettingBaseDialog() {
    /**
     * Lateinit and set only in onAttach, so launching before the fragment is attached would throw.
     */
    private lateinit var startForResult: ActivityResultLauncher<Intent>
    private fun launchValidationActivity() {
        logD("InsurancePrivacyOnboardingFragment", "launchValidationActivity : ")
        val intent = Intent(requireContext(), InsuranceRegistrationActivity::class.java)
        startForResult.launch(intent)
    }

    override fun showStoreScreen() {
        launchValidationActivity()
    }

    // 101 is the request code of the insurance validation result
    private fun onValidationResult(it: ActivityResult) {
        onActivityResult(101, it)
    }

    fun onActivityResult(requestCode: Int, result: ActivityResult) {
        when (requestCode) {
            101 -> {
                if (result.resultCode == RESULT_OK) {
                    // Any other result code, such as a cancelled activity, leaves the store screen
                    // unshown.
                    super.showStoreScreen()
                }
            }

        }
    }


    companion object {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering in onAttach happens before the fragment reaches STARTED, which the Activity
        // Result API requires.
        startForResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onValidationResult)
    }


}
