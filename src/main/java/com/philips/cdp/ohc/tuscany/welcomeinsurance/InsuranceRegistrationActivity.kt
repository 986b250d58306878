/*
 * Runs the insurance onboarding flow. It first observes the InsuranceUserStatusViewModel's
 * LiveData and then asks it for the user's onboarding status. Each status update goes through
 * updateView or handleValidationStatus, which choose between user validation, ID validation, a
 * consent fragment and a success step in frame_container. Failed network or login checks show
 * dialogs, and a logged-out user is sent to UserRegistrationActivity; coming back from it rebuilds
 * the view. Finishing either returns RESULT_OK to a calling activity or starts the home or
 * onboarding screen with cleared task flags.
 */
package com.philips.cdp.ohc.tuscany.welcomeinsurance

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.elvivik.support.TuscanyUtils
import app.databinding.ValidationConsentBinding
import app.insurance.InsuranceValidator
import com.philips.cdp.ohc.tuscany.BaseCoreActivity
import com.philips.cdp.ohc.tuscany.backend.communication.onvz.PayersValidationHandler
import com.philips.cdp.ohc.tuscany.backend.communication.onvz.ValidationStatus
import com.philips.cdp.ohc.tuscany.main.HomeActivity
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.OnboardingDialogs
import com.philips.cdp.ohc.tuscany.payers.InsuranceUserStatusViewModel
import com.philips.cdp.ohc.tuscany.payers.PayersConfig
import com.philips.cdp.ohc.tuscany.payers.insurance.consent.PayersPrivacyFragment
import com.philips.cdp.ohc.tuscany.payers.insurance.id_validation.InsuranceIdValidationFragment
import com.philips.cdp.ohc.tuscany.payers.onBoarding.PayersSuccessFragment
import com.philips.cdp.ohc.tuscany.userregistration.UserRegistrationActivity
import com.philips.ohc.sonicpro.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Handles insurance user validation and the privacy consent step.
 */
class InsuranceRegistrationActivity : BaseCoreActivity() {
    /**
     * The view model is obtained through Koin. All flow state, including status streams and
     * onboarding completion, is read from it.
     */
    private val userStatusViewModel by viewModel<InsuranceUserStatusViewModel>()
    /**
     * Built lazily on first use, which is after the activity exists, because it needs this
     * activity and its fragment manager.
     */
    private val privacyDialog by lazy { OnboardingDialogs(this, supportFragmentManager) }
    private lateinit var binding: ValidationConsentBinding

    /**
     * Assigned in onCreate, so launchRegistration must not run before onCreate.
     */
    private lateinit var startForResult: ActivityResultLauncher<Intent>

    override fun getFragmentContainerId(): Int {
        return R.id.frame_container
    }

    override fun getViewBinding(): ValidationConsentBinding {
        binding = ValidationConsentBinding.inflate(layoutInflater)
        return binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound to this activity's lifecycle, so backCallback receives back presses only while the
        // activity is started.
        onBackPressedDispatcher.addCallback(this, backCallback)
        startForResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) {
            // The returned result is ignored and 100 is always passed. Any return from
            // registration therefore rebuilds the view through handleRegistrationResult.
            handleRegistrationResult(100)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Observers are attached before the fetch. The onboarding status then reaches
        // observeNavigation, which either moves on or calls updateView.
        observeViewModel()
        userStatusViewModel.fetchUserOnboardingStatus()
    }

    /**
     * Network is checked before login. On failure a dialog is shown and false is returned: the
     * offline dialog's callback reruns updateView, and the logout dialog leads to registration.
     */
    private fun checkPrerequisites(): Boolean {
        if (!TuscanyUtils.isNetworkAvailable(this)) {
            privacyDialog.showOfflineDialog { this.updateView() }
            return false
        }
        if (!TuscanyUtils.isUserLoggedIn()) {
            showLogoutDialog()
            return false
        }
        return true
    }

    private fun updateView() {
        binding.frameContainer.removeAllViews()
        // A null config is treated like a valid one. For example, with no enabled configuration
        // the user is still checked through checkUserValid.
        val config = PayersConfig.getEnabledConfiguration()
        // checkPrerequisites shows its own offline or logout dialog when it fails. Because of
        // the nesting, it runs only after the config test has passed.
        if (config == null || config.isValid) {
            if (checkPrerequisites()) {
                privacyDialog.showPleaseWait()
                // The please-wait dialog stays open until handleValidationStatus dismisses it when
                // a status arrives.
                userStatusViewModel.checkUserValid()
            }
        } else if (isInsuranceConsentRequired) {
            if (checkPrerequisites()) {
                showConsentFragment()
            }
        } else{
            // Reached when a config exists, is not valid and no consent is pending.
            showSuccessScreen()
        }
    }

    private fun createOnBoardingIntent(): Intent {
        val mIntent = Intent()
        // The caller's extras are copied so the next screen receives the same launch data.
        if (intent != null && intent.extras != null) {
            val extras = intent.extras
            mIntent.putExtras(extras!!)
        }
        mIntent.setClass(this, OnBoardingActivity::class.java)
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // This runs after putExtras, so it overrides any copied launchFromConsent value with
        // false.
        mIntent.putExtra("launchFromConsent", false)
        return mIntent
    }

    private fun createHomeIntent(): Intent {
        val mIntent = Intent()
        if (intent != null && intent.extras != null) {
            val extras = intent.extras
            mIntent.putExtras(extras!!)
        }

        mIntent.setClass(this, HomeActivity::class.java)
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)

        return mIntent
    }


    /**
     * True only if an enabled config exists, that config requires consent, and InsuranceValidator
     * still reports consent as pending. It is recomputed on every read.
     */
    private val isInsuranceConsentRequired: Boolean
        get() {
            val config = PayersConfig.getEnabledConfiguration()
            return config != null && config.isConsentRequired && InsuranceValidator.isConsentPending(
                this,
            )
        }

    private fun navigateNext() {
        if(userStatusViewModel.isOnboardingComplete()) {
            startActivity(createHomeIntent())
        } else {
            startActivity(createOnBoardingIntent())
        }
    }

    private fun launchRegistration() {
        startForResult.launch(Intent(this, UserRegistrationActivity::class.java))
    }

    private fun handleRegistrationResult(result: Int) {
        if (result == 100) {
            updateView()
        }
    }

    private fun finishWithResult() {
        // The refresh is requested even if the activity is already finishing. Only the navigation
        // after it is skipped.
        userStatusViewModel.refreshInsuranceState()
        if (isFinishing) return
        // A null calling activity means no result is expected, so the next screen is started.
        // Otherwise RESULT_OK goes back to the caller.
        if (getCallingActivity() == null) {
            navigateNext()
        } else {
            setResult(RESULT_OK)
            finish()
        }
    }

    private fun observeErrorStatus() {
        userStatusViewModel.userValidationStatus.observe(this) {
            handleValidationStatus(it)
        }
    }

    private fun observeVerificationStatus() {
        userStatusViewModel.onboardingValidationStatus.observe(this) {
            handleValidationStatus(it)
        }
    }

    private fun observeFinishStatus() {
        userStatusViewModel.saveStatus.observe(this) {
            // Every saveStatus emission ends the flow, whatever its value.
            finishWithResult()
        }
    }

    private fun observeNavigation() {
        userStatusViewModel.onboardingCompleteStatus.observe(this) {
            // True moves straight on. False rebuilds the view from the config checks.
            if (it) navigateNext() else updateView()
        }
    }

    private fun observeRegistrationStatus() {
        userStatusViewModel.errorStatus.observe(this) {
            handleValidationStatus(it)
        }
    }

    /**
     * Three of these streams feed handleValidationStatus, so a status from any of them moves the
     * flow on in the same way.
     */
    private fun observeViewModel() {
        observeNavigation()
        observeErrorStatus()
        observeVerificationStatus()
        observeRegistrationStatus()
        observeFinishStatus()
    }

    private fun handleValidationStatus(status: ValidationStatus) {
        // Closes any please-wait dialog before the next step is chosen.
        privacyDialog.dismiss()
        // On success the checks run in order: ID validation first, then pending consent, then
        // success. For example, if no ID validation is needed and consent is pending, the consent
        // fragment is shown.
        if (status is ValidationStatus.Success) {
            if (PayersValidationHandler.isRequiredValidation(this)) {
                showIdValidation()
            } else if (isInsuranceConsentRequired) {
                showConsentFragment()
            } else {
                showSuccessScreen()
            }
        } else if (status is ValidationStatus.Error) {
            // Only this exact message opens the logout dialog. Other errors rerun
            // checkPrerequisites, which shows a dialog only when the device is offline or the user
            // is logged out; otherwise nothing further happens.
            if (status.errMsg == "error_user_logged_out") {
                showLogoutDialog()
            } else {
                checkPrerequisites()
            }
        }
    }

    private fun showConsentFragment() {
        showFragment(PayersPrivacyFragment(), false, getFragmentContainerId())
    }

    private fun showLogoutDialog() {
        privacyDialog.showLoggedOutDialog {
            privacyDialog.dismiss()
            launchRegistration()
        }
    }

    private fun showSuccessScreen() {
        // Only a user whose onboarding is complete sees the success fragment. Any other user
        // leaves at once through finishWithResult.
        if (userStatusViewModel.isOnboardingComplete()) {
            showFragment(PayersSuccessFragment(), false, getFragmentContainerId())
        } else {
            finishWithResult()
        }
    }

    private fun showIdValidation() {
        showFragment(InsuranceIdValidationFragment(), false, getFragmentContainerId())
    }

    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // With an empty fragment back stack, finishAffinity also closes the activities below
            // this one in its affinity. Otherwise only this activity finishes, and no fragment is
            // popped.
            if (supportFragmentManager.backStackEntryCount == 0) finishAffinity()
            else finish()
        }
    }

    companion object
}
