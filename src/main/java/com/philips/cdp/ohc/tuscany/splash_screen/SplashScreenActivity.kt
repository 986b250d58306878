/*
 * Decides what a user sees at launch. A rooted device gets a blocking notice whose close button
 * ends the task. Otherwise the home country is fetched, and each readyLiveData value picks a
 * privacy-policy path: a consent dialog, a policy screen or the next screen directly. Agreeing
 * sets up analytics, syncs consent, registers feedback and marks policies read before routing
 * through OnboardingRouter. Disagreeing ends the task. The hotline action places a support call
 * and asks for call permission first if it is missing.
 */
package com.philips.cdp.ohc.tuscany.splash_screen

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.philips.cdp.ohc.tuscany.BaseCoreActivity
import com.philips.cdp.ohc.tuscany.ZalvoriaApplication
import com.philips.cdp.ohc.tuscany.ble.blesync.backgroundtask.workermanager.BleWorkManager
import com.philips.cdp.ohc.tuscany.gdpr.DataSharingConsent
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import app.databinding.JailbrokenBinding
import feedback.ApptentiveManager
import org.koin.androidx.viewmodel.ext.android.viewModel
import privacy.ConsentFragment
import app.elvivik.support.setVisible

class SplashScreenActivity : BaseCoreActivity() {
    private val viewModel: SplashScreenActivityViewModel by viewModel()
    private val eventListener = object : SplashScreenCallback {}
    private val onboardingRouter: OnboardingRouter by lazy { createOnboardingRouter() }
    private val privacyPolicyHelper: ConsentFragment by lazy { createPrivacyPolicyHelper() }
    /**
     * Set by getViewBinding. setupLayout reads it, so the binding must be inflated before the
     * rooted-device path runs.
     */
    private lateinit var viewBinding: JailbrokenBinding
    private lateinit var permissionLauncher: ActivityResultLauncher<String>

    /**
     * ACTION_CALL dials at once and needs CALL_PHONE. This is reached only after hasCallPermission
     * returns true or the permission request is granted.
     */
    private fun callSupport() {
        val dialIntent = Intent(Intent.ACTION_CALL)
        dialIntent.data = Uri.parse("tel:5550100")
        startActivity(dialIntent)
    }

    private fun requestCallPermission() {
        if (hasCallPermission()) {
            callSupport()
        } else {
            // The answer arrives in onPermissionResult, and a denial places no call.
            permissionLauncher.launch(Manifest.permission.CALL_PHONE)
        }
    }

    private fun navigateToNextScreen() {
        val intent = onboardingRouter.getIntentForState(
            context = this, isOnboardingComplete = viewModel.isOnboardingComplete
        )
        startActivityAndFinish(intent)
    }
    private fun startBackgroundWork() {
        setupLayout()
        onboardingRouter.showOnboarding = true
        BleWorkManager.stopScanning(applicationContext)
    }

    private fun onPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            callSupport()
        }
    }

    private fun hasCallPermission(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
    }

    private fun logTestDeviceState() {
        logInfo("SplashScreenActivity", "IS_THIS_A_TEST_DEVICE value = false")
    }

    /**
     * When the flag is true, isCountryChina chooses between the new-user consent dialog and the
     * policy screen. When it is false, an upgrade dialog is shown if the view model asks for one;
     * otherwise the user goes straight to the next screen. Every agree action runs the same
     * consent listener, and every disagree action ends the task with finishAffinity.
     */
    private fun onTencentPolicyStatusFetch(isTencentPolicySupported: Boolean) {
        if (isTencentPolicySupported) {
            if (viewModel.isCountryChina) {
                privacyPolicyHelper.showSpannableDialog(
                    R.string.TENCENT_PRIVACY_POLICY_CHINA_NEW_USER,
                    onAgreeClick = ::tencentPListener,
                    onDisagreeClick = ::finishAffinity,
                    onHotlineClick = { requestCallPermission() }
                )
            } else privacyPolicyHelper.showPrivacyPolicy(
                pListener = ::tencentPListener,
                nListener = ::finishAffinity
            )
        } else {
            if (viewModel.shouldShowTencentUpgrade()) {
                privacyPolicyHelper.showSpannableDialog(
                    R.string.TENCENT_PRIVACY_POLICY_CHINA_UPGRADED_USER,
                    onAgreeClick = ::tencentPListener,
                    onDisagreeClick = ::finishAffinity,
                    onHotlineClick = { requestCallPermission() }
                )
            } else navigateToNextScreen()
        }
    }

    private fun setupLayout() {
        val rlAbovePermission = viewBinding.jailbrokenView.root
        rlAbovePermission.setVisible()
        viewBinding.jailbrokenView.cancelImage.setOnClickListener { onCloseClicked(it) }
    }

    private fun onCloseClicked(view: View) {
        finishAffinity()
    }


    private fun createPrivacyPolicyHelper(): ConsentFragment {
        return ConsentFragment(
            this, supportFragmentManager
        )
    }

    private fun createOnboardingRouter(): OnboardingRouter {
        return OnboardingRouter(applicationContext, eventListener)
    }

    private fun tencentPListener() {

        logInfo("SplashScreenActivity", "Tencent privacy policy consented by user")
        //Analytics initialization and sync consent
        AnalyticsTracker.initContext(this.application, TuscanyLog.isLoggingEnabled())
        DataSharingConsent.syncPrivacyConsent()

        //Apptentive register
        ApptentiveManager.register(
            applicationContext as ZalvoriaApplication,
            ApptentiveManager.createConfiguration()
        )
        // This is recorded before navigating because navigateToNextScreen finishes this activity.
        viewModel.markPoliciesRead()
        navigateToNextScreen()
    }

    override fun getViewBinding(): JailbrokenBinding {
        viewBinding = JailbrokenBinding.inflate(layoutInflater)
        return viewBinding
    }

    override fun initViews(savedInstanceState: Bundle?) {
        //permissionLauncher
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                onPermissionResult(isGranted)
            }
    }

    override fun getFragmentContainerId(): Int {
        return R.id.splash_layout
    }

    /**
     * Finishing removes the splash from the back stack, so Back on the next screen does not return
     * here.
     */
    fun startActivityAndFinish(intent: Intent) {
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // onboardingRouter is lazy, so if nothing used it earlier, this line creates it only to
        // release it.
        onboardingRouter.release()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later getIntent calls return the newest launch intent.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        TuscanyLog.i("VENTURE","true")
        // This is checked on every resume. A rooted device shows the notice instead of fetching
        // the home country.
        if (viewModel.isDeviceRooted())
            startBackgroundWork()
        else {
            viewModel.fetchHomeCountry()
        }
    }

    override fun onStart() {
        super.onStart()

        // onStart runs again after each stop. Without this guard a second observer would be added,
        // and each readyLiveData value would then be handled twice.
        if (!viewModel.readyLiveData.hasObservers()) {
            viewModel.readyLiveData.observe(this) {
                onTencentPolicyStatusFetch(it)
            }
        }
        logTestDeviceState()
    }
}
