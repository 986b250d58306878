/*
 * Settings screen with one switch for the DART brush-head reorder skill. Switching it on opens the
 * skill setup screen. Switching it off asks for confirmation, then asks the activity-scoped view
 * model to deregister. The view model's state LiveData then drives the progress bar, the error
 * dialog, the login launch and the failure screen. On resume the switch shows the stored
 * preference, and after a revoke it only turns off once deregistration reports SUCCESS.
 */
package com.philips.cdp.ohc.tuscany.menu.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.elvivik.support.LinkTextHelper
import app.elvivik.support.disableViews
import app.elvivik.support.enableViews
import app.elvivik.support.setGone
import app.elvivik.support.setVisible
import app.databinding.AlexaPermissionScreenBinding
import app.urls.UrlData
import browser2.BrowserDialogFragment
import com.philips.cdp.ohc.tuscany.OpenUrlFragment
import com.philips.cdp.ohc.tuscany.amazondart.ui.DartDialog
import com.philips.cdp.ohc.tuscany.amazondart.ui.onboarding.DartError
import com.philips.cdp.ohc.tuscany.amazondart.ui.onboarding.teaser.DartSkillSetupFragment
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.tuscany.userregistration.UserRegistrationActivity
import com.philips.ohc.sonicpro.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class BrushHeadReorderSettingsFragment : OpenUrlFragment() {

    /**
     * Scoped to the activity, so its LiveData outlives this view. That is why onDestroyView resets
     * it.
     */
    private val viewModel: BrushHeadReorderSettingsViewModel by activityViewModel()
    private var binding: AlexaPermissionScreenBinding? = null
    private lateinit var dartDialog: DartDialog
    private lateinit var loginActivityLauncher: ActivityResultLauncher<Intent>
    private val homeNavigation: HomeNavigation by inject()

    override fun bindView(rootView: View) {
        binding = AlexaPermissionScreenBinding.bind(rootView)
    }

    override fun unbindView() {
        binding = null
    }

    /**
     * Valid only between bindView and unbindView; called outside that window, the !! throws.
     */
    private fun getBinding() = binding!!

    override fun getLayoutId(): Int {
        return R.layout.brushead_reorder_settings
    }

    override fun showUrl(urlData: UrlData) {
        homeNavigation.navigateTo(
            BrowserDialogFragment.newInstance(
                urlData.url,
                urlData.titleStrId
            )
        )
    }

    override fun initUiOnViewCreated() {
        dartDialog = DartDialog(requireContext(), childFragmentManager)

        setupToolbar()
        // The isPressed check limits this listener to user taps. The switch is also set from code
        // (onResume, the revoke revert, SUCCESS), and those changes must not report consent or
        // start a flow.
        getBinding().reorderSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                reportConsent(isChecked)
                onConsentChanged(isChecked)
            }
        }

        val linkTextHelper = LinkTextHelper()
        linkTextHelper.setLinkText(
            getBinding().readPrivacyText,
            getString(R.string.READ_PRIVACY_NOTICE),
            getString(R.string.OB_PRIVACY_NOTICE),
            R.color.textLinkColor,
            ::onHyperlinkInit
        )

        observeViewModel()
    }

    private fun showLoading(show: Boolean) {
        if (show) {
            // While a request is in flight, the switch and the privacy link cannot be used, so a
            // second toggle cannot start another deregistration.
            disableViews(getBinding().reorderSwitch, getBinding().readPrivacyText)
            getBinding().progressBar.setVisible()
        } else {
            getBinding().progressBar.setGone()
            enableViews(getBinding().reorderSwitch, getBinding().readPrivacyText)
        }
    }

    private fun onConsentChanged(isChecked: Boolean) {
        if (isChecked) {
            homeNavigation.navigateTo(DartSkillSetupFragment())
        } else {
            // The switch goes straight back on: it stays on if the user cancels the dialog, and
            // otherwise until the deregister state reaches SUCCESS.
            getBinding().reorderSwitch.isChecked = true
            dartDialog.showConfirmDialog(
                R.string.DART_CONSENT_REVOKE_TITLE,
                R.string.DART_CONSENT_REVOKE_DESC,
                { onConfirmRevoke(this) },
                { onCancelRevoke(this) })
        }
    }

    private fun reportConsent(isChecked: Boolean) {
        if (isChecked) {
            // Sent as the DARTSettingConsent action with "accepted" or "rejected" as its value,
            // before onConsentChanged starts its flow.
            viewModel.trackConsentEvent("accepted")
        } else {
            viewModel.trackConsentEvent("rejected")
        }
    }

    private fun setupToolbar() {
        getBinding().titleBar.backButton.setOnClickListener { onBackClick(this) }
        getBinding().titleBar.title.setText(R.string.DART_SETTINGS_BH_REORDER_TITLE)
    }

    override fun getPageName(): String {
        return "DART Settings"
    }

    private fun observeViewModel() {
        with(viewModel) {
            // A null state hides the progress bar; any other state goes to handleDeregisterState.
            getDeregisterStateLiveData().observe(viewLifecycleOwner) { observeDeregisterState(this@BrushHeadReorderSettingsFragment, it) }
            // A true progress state starts a deregistration. deregister sets it back to false, so
            // the value replayed to a later observer does not start it again.
            getProgressStateLiveData().observe(viewLifecycleOwner) { observeRefresh(this@BrushHeadReorderSettingsFragment, it) }
        }
    }

    override fun onBackPressed(): Boolean {
        // Returns true only while the deregister state is PROGRESS.
        return viewModel.getDeregisterStateLiveData().value == DartDeregisterUIState.PROGRESS
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this reset, the activity-scoped LiveData would replay its last state (for
        // example FAILED) to the next view of this screen and repeat its dialog or navigation.
        viewModel.resetState()
    }

    override fun onResume() {
        super.onResume()
        // This is set from code, so the switch listener ignores it. It overwrites any switch
        // position that no finished flow has confirmed.
        getBinding().reorderSwitch.isChecked = viewModel.isDartSkillEnabled()
    }

    companion object {

        private fun onLoginResult(
            fragment: BrushHeadReorderSettingsFragment,
            result: ActivityResult
        ) {
            if (result.resultCode == Activity.RESULT_OK) {
                // Clears LOGIN_REQUIRED first, then runs the deregistration again from its checks
                // now that the user is logged in. Only RESULT_OK retries; a cancelled login leaves
                // the state at LOGIN_REQUIRED with loading already hidden.
                fragment.viewModel.resetState()
                fragment.viewModel.deregister()
            }
        }

        private fun observeDeregisterState(
            fragment: BrushHeadReorderSettingsFragment,
            it: DartDeregisterUIState?
        ) {
            if (it == null) {
                fragment.getBinding().progressBar.setGone()
            } else {
                fragment.handleDeregisterState(it)
            }
        }

        private fun observeRefresh(
            fragment: BrushHeadReorderSettingsFragment,
            it: Boolean
        ) {
            if (it) {
                fragment.viewModel.deregister()
            }
        }

        private fun onConfirmRevoke(fragment: BrushHeadReorderSettingsFragment) {
            // The dialog is closed before the request starts, so only the progress bar shows while
            // it runs.
            fragment.dartDialog.dismiss()
            fragment.viewModel.deregister()
        }

        private fun onCancelRevoke(fragment: BrushHeadReorderSettingsFragment) {
            fragment.dartDialog.dismiss()
        }

        private fun onBackClick(fragment: BrushHeadReorderSettingsFragment) {
            fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun launchLogin() {
        val intent = Intent(context, UserRegistrationActivity::class.java)
        loginActivityLauncher.launch(intent)
    }

    private fun handleDeregisterState(it: DartDeregisterUIState) {
        when (it) {
            DartDeregisterUIState.NO_INTERNET -> {
                showLoading(false)
                // The error dialog's action only dismisses it. The switch stays on, so the user
                // can toggle again to retry.
                dartDialog.showErrorDialog(DartError.NETWORK_ERROR) { dismissDartDialog(this) }
            }

            DartDeregisterUIState.LOGIN_REQUIRED -> {
                showLoading(false)
                // The result comes back through the launcher registered in onAttach, to
                // onLoginResult.
                launchLogin()
            }

            DartDeregisterUIState.SUCCESS -> {
                // This is the only place where the switch turns off after a confirmed revoke.
                getBinding().reorderSwitch.isChecked = false
                showLoading(false)
            }

            DartDeregisterUIState.FAILED -> {
                showLoading(false)
                homeNavigation.navigateTo(DartDeregisterFailureFragment())
            }

            DartDeregisterUIState.PROGRESS -> {
                showLoading(true)
            }
        }
    }

    private fun dismissDartDialog(fragment: BrushHeadReorderSettingsFragment) {
        fragment.dartDialog.dismiss()
    }

    private fun onHyperlinkInit() {
        openUrlWithServiceId("privacy.notice", R.string.ABT_PRIVACY_NOTICE)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered in onAttach because the activity result API needs registration before the
        // fragment is created. launchLogin relies on this lateinit having been set here.
        loginActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onLoginResult(this, it)
        }
    }
}
