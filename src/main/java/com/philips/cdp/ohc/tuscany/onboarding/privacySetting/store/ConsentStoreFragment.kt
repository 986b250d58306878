/*
 * Hosts the consent screens in a pager the user cannot swipe, stores each accepted or rejected
 * consent through ConsentStoreViewModel, and moves one page forward after each successful store.
 * The screen list comes from the Success state of the activity-scoped BaseConsentViewModel, and
 * the adapter callbacks route each decision through network and login checks before storing. The
 * sync-status and error LiveData are observed, and after handling they are reset to NONE and 999
 * so a redelivered value is not acted on twice. currentConsentModel keeps the screen being stored
 * so retry dialogs can resubmit it.
 */
package com.philips.cdp.ohc.tuscany.onboarding.privacySetting.store

import android.os.Bundle
import android.view.View
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingBaseFragment
import com.philips.cdp.ohc.tuscany.onboarding.ToolbarData
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.BaseConsentViewModel
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.OnboardingDialogs
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.SyncStatus
import com.philips.ohc.sonicpro.R
import consent.screens.ConsentScreensData
import app.databinding.ConsentBinding
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.elvivik.support.TuscanyUtils
import app.elvivik.support.TuscanyUtils.isUserLoggedIn
import app.elvivik.support.setGone
import app.elvivik.support.setVisible

open class ConsentStoreFragment : OnBoardingBaseFragment() {

    companion object {
        private const val TAG = "ConsentStoreFragment"
    }

    private val consentStoreViewModel: ConsentStoreViewModel by viewModel()

    private val baseConsentViewModel: BaseConsentViewModel by activityViewModel()

    private lateinit var currentConsentModel: ConsentScreensData
    private lateinit var viewPagerAdapter: ConsentPagerAdapter

    /**
     * Holds the index of the page just moved to. Moving from page 0 to page 1 sets it to 1, and it
     * is passed to the toolbar as the current step.
     */
    private var currentPage: Int = 0
    /**
     * Lazy because createLoadingDialog calls requireContext, which needs the fragment to be
     * attached.
     */
    private val loadingDialog: OnboardingDialogs by lazy { createLoadingDialog() }

    override fun buildToolbarData(): ToolbarData = ToolbarData(
        showToolbar = true,
        showBackButton = !consentStoreViewModel.isConsentRequired(),
        currentPage,
        onBoardingViewModel.getTotalStepsCount()
    )

    /**
     * Returns null whenever the state is not Success. It is open so subclasses can supply a
     * different list.
     */
    open fun getConsentList(): List<ConsentScreensData>? =
        (baseConsentViewModel.consentState.value as? BaseConsentViewModel.ConsentState.Success)?.consentList

    private var viewBinding: ConsentBinding? = null
    override fun bindView(rootView: View) {
        viewBinding = ConsentBinding.bind(rootView)
    }

    /**
     * Throws if called before bindView or after unbindView.
     */
    protected fun getBinding() = viewBinding!!

    override fun getLayoutId(): Int = R.layout.fragment_privacy

    override fun initUiOnViewCreated() {
        logI(TAG, "initUiOnViewCreated")
        observeViewModels()
        // A null list skips both the pager setup and the step count. An empty list sets the total
        // steps to 0 but creates no adapter, so viewPagerAdapter stays uninitialized.
        val consentList = getConsentList()
        consentList?.also { list ->
            if(list.isNotEmpty())
                setupViewPager(list.toList())
        }

        consentList?.let { onBoardingViewModel.updateTotalSteps(it.size) }
        updateToolbarData()
    }

    private fun observeViewModels() {
        consentStoreViewModel.getSyncStatus().observe(viewLifecycleOwner) { syncStatus ->
            handleSyncStatus(syncStatus)
        }
        consentStoreViewModel.getConsentError().observe(viewLifecycleOwner){ error ->
            handleServerError(error)
        }
    }

    private fun setupViewPager(consentScreensData: List<ConsentScreensData>) {
        viewPagerAdapter = childFragmentManager.let { fm ->
            ConsentPagerAdapter(
                fragmentManager = fm,
                items = consentScreensData,
                onConsentAccepted = { model -> acceptConsent(model) },
                onConsentRejected = { model -> rejectConsent(model) },
                lifecycle = this.lifecycle
            )
        }

        getBinding().consentContainer.apply {
            adapter = viewPagerAdapter
            // Swiping is disabled, so pages change only through goToNextPage after a store
            // succeeds.
            isUserInputEnabled = false
            logI(TAG, "Set page Adapter")
        }
    }

    /**
     * Network is checked before login. Each failure shows its own dialog and returns false, and
     * callers submit only on true.
     */
    private fun checkPrerequisites(): Boolean {
        if (!TuscanyUtils.isNetworkAvailable(context)) {
            // The retry action resubmits through dismissAndSubmit without running these checks
            // again.
            loadingDialog.showOfflineDialog(::onNetworkRetry)
            return false
        }

        if (!isUserLoggedIn()) {
            loadingDialog.showLoggedOutDialog(::onPermissionDenied)
            return false
        }

        return true
    }

    private fun onNetworkRetry() {
        dismissAndSubmit()
    }

    private fun onPermissionDenied() {
        updateToolbarData()
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun showNoConnectionDialog() {
        if (checkPrerequisites()) {
            // The generic error dialog appears only when network and login both pass. Otherwise
            // the offline or logged-out dialog is shown instead.
            loadingDialog.showErrorDialog(::onRetryConfirmed)
        }
    }

    private fun onRetryConfirmed() {
        dismissAndSubmit()
    }

    override fun getPageName(): Nothing? = null

    override fun onBackPressed(): Boolean = consentStoreViewModel.isOnboardingComplete()

    /**
     * Code 0 means the store succeeded, 999 means the error was already handled, and any other
     * code is a failure. For example, 0 advances the page and then sets the value to 999, and the
     * observer's next call with 999 returns without resetting again.
     */
    private fun handleServerError(consentError: Int) {
        logI(TAG, "live data server error ..." + consentError)
        if (consentError == 0) {
            onAllConsentsAccepted()
        } else if (consentError == 999) {
            // 999 marks an error that has already been handled
            return
        } else {
            showNoConnectionDialog()
        }

        consentStoreViewModel.getConsentError().setValue(999)
    }

    /**
     * Open so subclasses can change what follows a successful store.
     */
    open fun onAllConsentsAccepted() {
        consentStoreViewModel.updateReminderTime()
        goToNextPage()
    }

    /**
     * With 3 items, currentItem 1 is below 2, so the pager moves to page 2 and currentPage becomes
     * 2. At currentItem 2 the consent version is updated and onboarding moves to its next state.
     */
    private fun goToNextPage() {
        val currentItem = getBinding().consentContainer.currentItem
        if(currentItem < viewPagerAdapter.getItems().size -1) {
            getBinding().consentContainer.currentItem = currentItem +1
            setCurrentPage(currentItem)
        } else {
            consentStoreViewModel.updateConsentVersion()
            moveToNextState()
        }
    }

    private fun setCurrentPage(currentPageNumber: Int) {
        currentPage =  currentPageNumber + 1
        updateToolbarData()
    }

    private fun acceptConsent(model: ConsentScreensData) {
        model.isAccepted = true // Set to accepted
        currentConsentModel = model
        storeConsent()
    }

    /**
     * A mandatory consent opens the error screen and is not stored. The first rejection of an
     * optional consent shows a confirm dialog, which stores on confirmation. A later rejection of
     * the same model stores at once.
     */
    private fun rejectConsent(model: ConsentScreensData) {
        model.isAccepted = false // Set to rejected
        currentConsentModel = model

        if (!model.isOptional) {
            openFragment(MandatoryConsentErrorFragment(), true)
            return
        } else if(!currentConsentModel.isReconsiderMessageDisplayed) {
            showRejectionDialog()
            return
        }

        storeConsent()
    }

    private fun handleSyncStatus(syncStatus: SyncStatus) {
        logI(TAG, "onConsentStoreStatusUpdate ...isStoringConsent : " + syncStatus.name)
        when (syncStatus) {
            // Returns before the reset, because setting NONE triggers this observer again and
            // would otherwise loop.
            SyncStatus.NONE -> return
            SyncStatus.START -> getBinding().consentFetchProgressSpinner.setVisible()
            SyncStatus.COMPLETE -> getBinding().consentFetchProgressSpinner.setGone()
        }
        consentStoreViewModel.getSyncStatus().setValue(SyncStatus.NONE)
    }

    private fun createLoadingDialog() = OnboardingDialogs(requireContext(), childFragmentManager)

    private fun dismissAndSubmit() {
        loadingDialog.dismiss()
        // If no consent was accepted or rejected yet, the retry only dismisses the dialog.
        if (::currentConsentModel.isInitialized) consentStoreViewModel.storeConsent(currentConsentModel)
    }

    private fun showRejectionDialog() {
        // The flag is set before the dialog is shown, so rejecting the same model again skips the
        // dialog.
        currentConsentModel.isReconsiderMessageDisplayed = true
        loadingDialog.showConfirmDialog(::onRejectionConfirmed)
    }

    private fun onRejectionConfirmed() {
       storeConsent()
    }

    /**
     * Reads the lateinit currentConsentModel, so callers assign it first.
     */
    private fun storeConsent() {
        logI(TAG, "storeConsent ..." + currentConsentModel.isAccepted)
        if (checkPrerequisites()) {
            consentStoreViewModel.storeConsent(currentConsentModel)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logI(TAG, "ConsentStoreFragment onCreate")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding?.consentContainer?.adapter = null
    }

    override fun unbindView() {
        viewBinding = null
    }
}
