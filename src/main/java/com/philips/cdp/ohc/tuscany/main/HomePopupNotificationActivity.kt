/*
 * Shows at most one popup notification at a time on top of the home screen, driven by lists that
 * the popup view model publishes. initViews creates the in-app notification helper on the root
 * container before observing, so the helper exists when the first list arrives. Only the first
 * entry of each list is shown, with its texts taken from string resources, and
 * lastShownNotification blocks further popups until an empty list clears it. Button and close
 * clicks open any deep link, track any analytics text and report the popup type back to the view
 * model.
 */
package com.philips.cdp.ohc.tuscany.main

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.cdp.ohc.tuscany.DialogManager
import com.philips.cdp.ohc.tuscany.main.popup_notification.PopupNotificationType
import deeplink.DeepLinkActionHandler
import notification.InAppNotificationHelper
import notification2.Notification2
import org.koin.androidx.viewmodel.ext.android.viewModel
import popupnotification.PopupNotificationMessage
import popupnotification.PopupNotificationModel

/**
 * A home activity that is able to display popup notifications to the user.
 */
open class HomePopupNotificationActivity : HomeVentureActivity() {

    companion object {
        private const val TAG = "HomePopupNotificationActivity"
    }

    private val viewModel: PopupNotificationViewModel by viewModel()
    private lateinit var inAppNotification: InAppNotificationHelper

    /**
     * Non-null while a popup is on screen; it is set only after showPopup and reset only by an
     * empty list.
     */
    private var lastShownNotification: PopupNotificationMessage? = null

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        inAppNotification = InAppNotificationHelper(
            mActivity = this,
            idContentView = viewBinding.rootContainer.id)

        // Must run after inAppNotification is assigned, since received lists call hide and show on
        // it.
        observeNotifications()
    }

    private fun observeNotifications() {
        viewModel.notificationsLiveData.observe(this) { notifications ->
            notifications?.let(::onNotificationListReceived)
        }
        viewModel.observeNotifications()
    }

    private fun onNotificationListReceived(notificationList: List<Notification2<*>>) {
        logInfo(TAG, "onBlockingNotificationDataReceive")
        // An empty list hides the popup and clears the guard, so the next non-empty list can be
        // shown.
        if (notificationList.isEmpty()) {
            inAppNotification.hide()
            lastShownNotification = null
            return
        }
        // Only the first entry is used; the cast throws ClassCastException if it is any other
        // Notification2 type.
        val notification = notificationList.first() as PopupNotificationMessage
        // While a popup is shown, no other popup is shown
        lastShownNotification?.let {
            if (it.messageId == notification.messageId) {
                logInfo(TAG, "onBlockingNotificationDataReceive -> message id already shown do not show again")
            }
            // Returns for any popup already shown, whether or not the id matches; the id check
            // only changes what is logged.
            return
        }

        logInfo(TAG, "onBlockingNotificationDataReceive -> show message ID: ${notification.messageId}")
        inAppNotification.hide()
        // messageId is used as the index into PopupNotificationType.entries, so id 0 selects the
        // first declared type.
        showPopup(PopupNotificationType.entries[notification.messageId], notification.data)
        lastShownNotification = notification
    }

    /**
     * Opens the deep link, if any, and tracks the analytics text, if any.
     */
    private fun openDeepLinkAndTrack(deepLink: String?, bundle: Bundle?, analyticsText: String?) {
        deepLink?.let { openDeepLink(it, bundle) }
        analyticsText?.let { AnalyticsTracker.trackAction(it) }
    }

    private fun openDeepLink(deepLink: String, bundle: Bundle?) {
        DeepLinkActionHandler.openDeepLink(this, deepLink, bundle) { fragment ->
            bundle?.let { fragment.arguments = it }
            if (fragment is DialogFragment) {
                // Dialog destinations go through DialogManager; any other fragment is pushed with
                // the fragment navigator.
                DialogManager(supportFragmentManager).show(fragment)
            } else {
                fragmentNavigator.navigateTo(fragment)
            }
        }
    }

    private fun showPopup(notificationType: PopupNotificationType, popupNotificationModel: PopupNotificationModel) {

        // Resource ids of zero or below mean the text is absent, and they become null.
        val title = if (popupNotificationModel.titleResId > 0) getString(popupNotificationModel.titleResId) else null
        val description = formatDescription(popupNotificationModel)
        val leftButtonText = if (popupNotificationModel.leftButtonTextId > 0) getString(popupNotificationModel.leftButtonTextId) else null
        val rightButtonText = if (popupNotificationModel.rightButtonTextId > 0) getString(popupNotificationModel.rightButtonTextId) else null

        inAppNotification.setContent(
            title = title,
            description = description,
            leftButtonText = leftButtonText,
            rightButtonText = rightButtonText,
            isCloseButtonVisible = popupNotificationModel.closeButtonVisible
        )
        inAppNotification.show()

        leftButtonText?.let {
            inAppNotification.setLeftButtonClickListener {
                openDeepLinkAndTrack(popupNotificationModel.leftButtonDeepLink,
                    popupNotificationModel.extraData,
                    popupNotificationModel.leftButtonAnalyticsText)
                viewModel.showNotification(notificationType)
            }
        }
        rightButtonText?.let {
            inAppNotification.setRightButtonClickListener {
                openDeepLinkAndTrack(popupNotificationModel.rightButtonDeepLink,
                    popupNotificationModel.extraData,
                    popupNotificationModel.rightButtonAnalyticsText)
                viewModel.showNotification(notificationType)
            }
        }
        // The close button skips the deep link and tracking, but like both buttons it reports the
        // popup type to the view model.
        inAppNotification.setCloseClickListener {
            viewModel.showNotification(notificationType)
        }

        popupNotificationModel.analyticsTextOnShow?.let { AnalyticsTracker.trackAction(it) }
    }

    private fun formatDescription(popupNotificationModel: PopupNotificationModel): String? {

        var description = if (popupNotificationModel.descriptionResId > 0)
            getString(popupNotificationModel.descriptionResId)
        else null
        // Without a description resource there is nothing to format, so null is returned.
        description ?: return description

        val extraData = popupNotificationModel.extraData ?: return description
        val format = extraData.getStringArray("DESCRIPTION_FORMAT_DATA") ?: return description
        // Each string in DESCRIPTION_FORMAT_DATA is parsed with toInt and passed as a format
        // argument; for example "%d items" with ["3"] gives "3 items". A non-numeric entry throws
        // NumberFormatException.
        description = String.format(description, *(format.map { it.toInt() }.toTypedArray()))

        return description
    }
}
