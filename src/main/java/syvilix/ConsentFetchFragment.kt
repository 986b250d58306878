/*
 * Drives the consent fetch screen. On view creation it hands the injected privacy strategy to the
 * activity-scoped view model, then observes two LiveData streams. A completed-consent value starts
 * the operation once the network and login checks pass. A success state replaces this screen with
 * the consent store, and an error state offers a retry. One lazily built dialog helper serves
 * every path.
 */
package syvilix

import android.view.View
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingBaseFragment
import com.philips.cdp.ohc.tuscany.onboarding.ToolbarData
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.BaseConsentViewModel
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.OnboardingDialogs
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.store.ConsentStoreFragment
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.strategy.UserPrivacyStrategy
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.elvivik.support.TuscanyUtils

/**
 * Fetches the privacy consent and then moves on to the consent store screen.
 */
open class ConsentFetchFragment : OnBoardingBaseFragment() {

    /**
     * Shared with the hosting activity.
     */
    val viewModel: BaseConsentViewModel by activityViewModel()

    /**
     * Injected and passed to the view model in applyStrategy. Nothing else in this class uses it.
     */
    private val userPrivacyStrategy: UserPrivacyStrategy by inject()

    /**
     * Created once and reused for all dialogs of this screen.
     */

    protected val consentDialog: OnboardingDialogs by lazy {
        // requireContext throws when the fragment is not attached, so the first access must come
        // after attach.
        OnboardingDialogs(requireContext(), childFragmentManager)
    }

    // ── setup ─────────────────────────────────────────────────────────────────

    override fun buildToolbarData(): ToolbarData =
        ToolbarData(showToolbar = false, showBackButton = !TuscanyUtils.isUserLoggedIn())

    override fun getPageName(): Nothing? = null

    override fun bindView(rootView: View) {
        TuscanyLog.i(TAG, "bindView: $rootView")
    }

    /**
     * Wires the live-data observers.
     */
    open fun attachLiveDataObservers() {
        logI(TAG, "attachLiveDataObservers default old")
        // Every consent state first dismisses the current dialog, including states not handled
        // below, such as the please-wait shown by startOperation.
        viewModel.consentState.observe(viewLifecycleOwner) { state ->
            consentDialog.dismiss()
            when (state) {
                is BaseConsentViewModel.ConsentState.Success -> showStoreScreen()

                is BaseConsentViewModel.ConsentState.Error -> checkAndStart()

                else -> Unit
            }
        }

        // True starts the operation. False only shows the please-wait dialog and starts nothing.
        viewModel.consentCompleted.observe(viewLifecycleOwner) { completed ->
            if (completed) startOperation() else showPrivacyDialogIfNeeded()
        }
    }

    // ── consent store navigation ─────────────────────────────────────────────

    open fun showStoreScreen() {
        logI(TAG, "show consent store screen ...")
        openFragment(ConsentStoreFragment(), addToBackStack = false)
    }

    open fun applyStrategy() {
        logI(TAG, "setStrategy ")
        viewModel.setStrategy(userPrivacyStrategy)
    }

    override fun getLayoutId(): Int = R.layout.fragment_privacy_consent_fetch

    override fun initUiOnViewCreated() {
        logI(TAG, "initUiOnViewCreated")
        // The strategy is set before the observers attach, so the view model has it before any
        // completion value triggers executePreRequirements.
        applyStrategy()
        attachLiveDataObservers()
    }

    // ── operation trigger ─────────────────────────────────────────────────────

    /**
     * Starts the consent operation once the pre-flight checks pass.
     */
    protected fun startOperation() {
        // When canStartOperation fails it has already shown the offline or logged-out dialog, so
        // returning here needs no further handling.
        if (!canStartOperation()) return
        showPrivacyDialogIfNeeded()
        logI(TAG, "startOperation ...")
        // The please-wait dialog stays up until the next consentState value dismisses it.
        viewModel.executePreRequirements()
    }

    /**
     * Shows the error dialog, which retries the operation.
     */
    protected fun checkAndStart() {
        // When the checks fail, the offline or logged-out dialog shown by canStartOperation
        // appears instead of the error dialog.
        if (canStartOperation()) {
            // The retry goes through startOperation, which runs the network and login checks
            // again.
            consentDialog.showErrorDialog { startOperation() }
        }
    }

    private fun promptGoToSettings() {
        consentDialog.showLoggedOutDialog {
            // Rebuilding the toolbar data lets buildToolbarData recompute back-button visibility
            // from the current login state before navigating back.
            updateToolbarData()
            onBackPressed()
        }
    }

    /**
     * Network is checked before login, so an offline and logged-out user sees only the offline
     * dialog. Its retry calls startOperation, which then reaches the login check.
     */
    private fun canStartOperation(): Boolean = when {
        !TuscanyUtils.isNetworkAvailable(context) -> {
            consentDialog.showOfflineDialog { startOperation() }
            false
        }
        !TuscanyUtils.isUserLoggedIn() -> {
            promptGoToSettings()
            false
        }
        else -> true
    }

    protected fun showPrivacyDialogIfNeeded() {
        // The guard stops repeated calls, for example a false completion value followed by
        // startOperation, from opening a second please-wait dialog.
        if (!consentDialog.isPleaseWaitShowing()) {
            consentDialog.showPleaseWait()
        }
    }

    companion object {
        private const val TAG = "SyviLixFragment"
    }

    override fun unbindView() {
        TuscanyLog.i(TAG, "unbindView")
    }
}
