/*
 * Loads the in-app notification models for a locale on the injected dispatcher and hands the
 * resulting list to a caller-supplied callback.
 */
package com.philips.cdp.ohc.tuscany.home.presenters

import com.philips.cdp.ohc.tuscany.contentful.modelcontainers.NotificationModelContainer
import com.philips.cdp.ohc.tuscany.contentful.models.InAppNotificationModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NotificationPresenter(private val dispatcher : CoroutineDispatcher) {

    private suspend fun fetchInAppNotifications(locale : String): List<InAppNotificationModel> {
        return NotificationModelContainer().fetchInAppNotifications(locale)
    }

    fun fetchInAppNotificationList(scope : CoroutineScope, fetchCallback : (List<InAppNotificationModel>?) -> Unit, locale : String) {
        // The coroutine is tied to the caller's scope, and the callback runs on the injected
        // dispatcher rather than being switched to the main thread.
        scope.launch(dispatcher) {
            val listModel = fetchInAppNotifications(locale)
            fetchCallback(listModel)
        }
    }
}
