/*
 * Passes the dispatcher's notification list to observers through LiveData. The dispatcher stays
 * the source, and the list is only mirrored here.
 */
package com.philips.cdp.ohc.tuscany.main

import androidx.lifecycle.MutableLiveData
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.main.popup_notification.PopupNotificationType
import notification2.Notification2
import popupnotification.PopupNotificationDispatcher

class PopupNotificationViewModel(private val popupNotificationQueue: PopupNotificationDispatcher) : BaseViewModel() {

    val notificationsLiveData = MutableLiveData<List<Notification2<*>>>()

    /**
     * Nothing reaches observers until this is called. The listener assigns through setValue, which
     * LiveData only allows on the main thread.
     */
    fun observeNotifications() {
        popupNotificationQueue.setListener { notificationsLiveData.value = it }
    }

    fun showNotification(notificationType : PopupNotificationType) {
        popupNotificationQueue.dismiss(notificationType)
    }
}
