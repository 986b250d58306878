/*
 * Builds the payers retailer home screen on top of HomeFragment and adds a consent card and a
 * notification permission prompt. When the view is created, it asks for the notification
 * permission if NotificationChannels reports that it is needed. The result creates a notification
 * channel when granted, and it records in preferences that the request was made either way. Each
 * resume hands the activity intent to the view model and reloads the pending consent list.
 * refreshAllCards then observes two things: the list, which fills or removes the consent panel
 * card, and a single pending consent, which opens the consent screen directly. Card taps and the
 * single pending consent both end in navigateToConsent.
 */
package com.philips.cdp.ohc.tuscany.payers.home.retailerFlow

import android.Manifest
import androidx.activity.result.contract.ActivityResultContracts
import com.philips.cdp.ohc.tuscany.home.HomeCard
import com.philips.cdp.ohc.tuscany.home.HomeFragment
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import app.consent3.PendingConsent
import consent.ui.ConsentCardBinder
import consent.ui.ConsentListFragment
import notifications2.NotificationChannels
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewholder.payersConsentHolder

open class PayersRetailerHomeFragment : HomeFragment() {
    private val viewModel: PayersRetailerHomeViewModel by viewModel<PayersRetailerHomeViewModel>()
    private val sharedPreferences by inject<SharedPreferencesHelper>()
    @get:JvmName("homeNavigationValue") private val homeNavigation by inject<HomeNavigation>()
    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the fragment reaches STARTED. Registering later, for example inside
     * initUiOnViewCreated, would throw.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            onNotificationPermissionResult(isGranted)
        }

    // ========== CONSENT AND NOTIFICATION RELATED METHODS ==========

    private fun createConsentAdapter(consentList: List<PendingConsent>): ConsentCardBinder =
        ConsentCardBinder(consentList).apply {
            // The binder reports an index into the same list it was built from, so showConsentAt
            // looks it up in that list.
            attachListener { index -> showConsentAt(consentList, index) }
        }

    private fun showConsentAt(consentList: List<PendingConsent>, index: Int) {
        navigateToConsent(consentList[index])
    }

    // ========== PENDING CONSENT OBSERVERS ==========

    private fun observePendingConsent() {
        viewModel.pendingConsentLiveData.observe(this) { dataModel -> handlePendingConsent(dataModel) }
    }

    private fun handlePendingConsent(pendingConsent: PendingConsent?) {
        // A null value emitted by the view model is ignored, so no screen is pushed.
        pendingConsent?.let {
            TuscanyLog.i("PayersRetailerHomeFragment", "showConsentPopUp")
            navigateToConsent(it)
        }
    }

    private fun requestNotificationPermission() {
        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun navigateToConsent(pendingConsent: PendingConsent) {
        val consentFragment = ConsentListFragment()
        // If consentScreensData is null, nothing is pushed and the created fragment is dropped.
        pendingConsent.consentScreensData?.let {
            consentFragment.consentModel = listOf(it)
            homeNavigation.push(consentFragment)
        }
    }

    private fun onNotificationPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            TuscanyLog.d("PayersRetailerHomeFragment", "Creating Notification Channel...")
            NotificationChannels.createNotificationChannel(requireContext())
        }
        // Set whether or not the user granted the permission, so the flag records that the prompt
        // was shown, not that it was allowed.
        sharedPreferences.permissionsPreference.setPayersNotificationPermissionRequested(true)
    }

    open fun observeHomeCards(homeCardType: HomeCard) {
        viewModel.pendingConsentListLiveData.observe(this) { dataList ->
            handleConsentList(homeCardType, dataList)
        }
    }

    private fun handleConsentList(homeCardType: HomeCard, dataList: List<PendingConsent>) {
        // A non-empty list puts the consent card and tags those consents. An empty list removes
        // the card of that type, so the panel disappears once nothing is pending.
        if (dataList.isNotEmpty()) {
            TuscanyLog.i("PayersRetailerHomeFragment", "initConsentPanel : consents count ${dataList.size}")
            homeRecyclerAdapter.putCard(
                homeCardType,
                createConsentAdapter(dataList).payersConsentHolder()
            )
            viewModel.tagPendingConsents(dataList)
        } else {
            homeRecyclerAdapter.removeType(homeCardType)
        }
    }

    // ========== LIFECYCLE METHODS ==========

    override fun initUiOnViewCreated() {
        super.initUiOnViewCreated()

        if (NotificationChannels.isPayersPermissionNeeded(requireContext())) {
            TuscanyLog.d("PayersRetailerHomeFragment", "Requesting Notification Permission...")
            requestNotificationPermission()
        } else {
            TuscanyLog.d("PayersRetailerHomeFragment", "Notification Permission not needed")
        }
    }

    override fun onResume() {
        // The intent is handled before super.onResume, and the consent list is reloaded after it.
        viewModel.handleNotificationIntent(activity?.intent)
        super.onResume()
        viewModel.loadPendingConsentList()
    }

    override fun refreshAllCards() {
        super.refreshAllCards()
        // The consent panel card type is supplied here, and observeHomeCards binds it when the
        // list arrives.
        observeHomeCards(HomeCard.ConsentPanel())
        observePendingConsent()
    }

    companion object
}
