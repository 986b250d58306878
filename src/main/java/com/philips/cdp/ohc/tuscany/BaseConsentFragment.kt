package com.philips.cdp.ohc.tuscany

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import alertdialog2.AlertDialogModel
import com.philips.cdp.ohc.tuscany.gdpr.ConsentViewModel
import com.philips.cdp.ohc.tuscany.userregistration.UserRegistrationActivity
import com.philips.ohc.sonicpro.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.elvivik.support.OnboardingNavUtils

abstract class BaseConsentFragment : OpenUrlFragment() {
    private lateinit var startForResultLogin: ActivityResultLauncher<Intent>
    private lateinit var startForResultUpgradeConsent: ActivityResultLauncher<Intent>
    private val consentBaseViewModel: ConsentViewModel by viewModel<ConsentViewModel>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Launchers must be registered before the fragment reaches CREATED, and onAttach meets
        // that.
        startForResultUpgradeConsent =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                onActivityResult(1001, result)
            }
        startForResultLogin = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onActivityResult(LOGIN_REQUEST_CODE, result)
        }
    }

    /**
     * The flow is: login result, then optionally the upgraded-consents screen, then
     * onReLoginComplete.
     */
    fun onActivityResult(requestCode: Int, result: ActivityResult) {
        // A non-OK result from either launcher ends the flow here. The branches below therefore only
        // ever see RESULT_OK.
        if (result.resultCode != Activity.RESULT_OK) {
            // report a failed re-login for the request codes handled below.
            if (requestCode == LOGIN_REQUEST_CODE || requestCode == 1001) {
                onReLoginComplete(false)
            }
            return
        }
        when (requestCode) {
            LOGIN_REQUEST_CODE -> handleConsentUpgrade(result.resultCode)
            1001 -> onReLoginComplete(result.resultCode == Activity.RESULT_OK)
            else -> { /* do nothing. */
            }
        }
    }

    /**
     * Handle consent upgrade complete result, decides
     * whether to show upgrade consent screen or not!
     */
    private fun handleConsentUpgrade(resultCode: Int) {
        // In this class resultCode is always RESULT_OK here, so the choice rests on hasConsents().
        if (resultCode == Activity.RESULT_OK && consentBaseViewModel.hasConsents()) {
            launchUpgradedConsentsActivity()
        } else {
            onReLoginComplete(
                resultCode == Activity.RESULT_OK
            )
        }
    }

    /**
     * Callback invoked once user re-authentication is complete!
     * @param reLoginSuccess indicate whether re-login was success or not!
     */
    abstract fun onReLoginComplete(reLoginSuccess: Boolean)

    /**
     * Display user logged out dialog modal
     */
    fun showUserLoggedOutDialog() {
        val dialogManager = DialogManager(childFragmentManager)
        dialogManager.show(
            AlertDialogModel(
                requireContext(),
                R.string.TITLE_USER_LOGGED_OUT,
                R.string.MESSAGE_USER_LOGGED_OUT,
                R.string.OK,
                View.OnClickListener {
                    // The login screen is launched before this dialog is dismissed. Its result
                    // comes back through startForResultLogin.
                    launchReLoginActivity()
                    dialogManager.dismiss()
                }
            )
        )
    }

    /**
     * Launch Re-login activity
     */
    private fun launchReLoginActivity() {
        startForResultLogin.launch(Intent(requireContext(), UserRegistrationActivity::class.java))
    }

    /**
     * Show upgraded consent screen
     */
    private fun launchUpgradedConsentsActivity() {
        startForResultUpgradeConsent.launch(
            OnboardingNavUtils.createUpgradedConsentsIntent(requireContext())
        )
    }

    companion object {
        private const val LOGIN_REQUEST_CODE = 100
    }
}
