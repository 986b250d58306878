/*
 * Holds the merged list of in-app notification models and pushes requested ones into the inherited
 * NotificationQueue, keyed by each model's order. setNotificationDictionary merges remote models
 * with the locally built list, then replays priorities requested before any list existed.
 * requestNotification either stores the priority for that replay or dispatches it at once.
 * dismissNotification and isNotificationDisplayed look up the same order slot and compare uids.
 */
package app.cloud

import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.contentful.models.InAppNotificationModel
import com.philips.cdp.ohc.tuscany.inappnotification.NotificationPriority
import app.elvivik.support.ProductSupportChecker
import notification2.NotificationQueue

class InAppNotificationControllerImpl(private var inAppNotificationLocalContent: InAppNotificationLocalContent,
                                      private var productConfig: ProductConfig) : NotificationQueue(), InAppNotificationController {

    /**
     * Null until setNotificationDictionary runs; afterwards always the merged list, which is never
     * empty because the local list has at least twelve entries.
     */
    private var notifications2: List<InAppNotificationModel>? = null
    /**
     * Priorities requested while no list was set; duplicates are kept and each is dispatched in
     * turn.
     */
    private val pendingPriorities = ArrayList<NotificationPriority>(5)

    /**
     * The matching model must have a non-null order, or the !! throws; the order serves as both
     * queue key and message id. An unknown uid adds nothing.
     */
    private fun dispatchNotification(priority: NotificationPriority) {
        notifications2?.firstOrNull { it.uid == priority.uid }
                ?.let {
                    add(
                        it.order!!,
                        NotificationMessage(
                            it.order!!,
                            it
                        )
                    )
                }
    }

    /**
     * Remote entries come first and win on duplicate uids; local entries are appended as copies
     * only when their uid is missing. Example: remote [A, B] and local [B, C] give [A, B, copy of
     * C].
     */
    private fun mergeWithLocal(contentfulNotificationDictionary: List<InAppNotificationModel>, localNotificationDictionary: List<InAppNotificationModel>) =
            contentfulNotificationDictionary.toMutableList().apply {
                localNotificationDictionary.forEach { localNotification: InAppNotificationModel ->
                    if (contentfulNotificationDictionary.none { it.uid == localNotification.uid }) {
                        add(localNotification.copy())
                    }
                }
            }

    /**
     * Mutates the remote models in place, giving each the localIcon of the local model with the
     * same uid.
     */
    private fun copyLocalIcons(contentfulNotificationDictionary: List<InAppNotificationModel>, localNotificationDictionary: List<InAppNotificationModel>) {
        localNotificationDictionary.forEach { localNotification: InAppNotificationModel ->
            contentfulNotificationDictionary.firstOrNull { it.uid == localNotification.uid }?.localIcon =
                    localNotification.localIcon
        }
    }

    /**
     * The merged list holds the same remote objects that received the icons, so they keep them.
     */
    private fun mergeContentfulAndLocal(contentfulNotificationDictionary: List<InAppNotificationModel>, localNotificationDictionary: List<InAppNotificationModel>): List<InAppNotificationModel> {
        copyLocalIcons(contentfulNotificationDictionary, localNotificationDictionary)
        return mergeWithLocal(contentfulNotificationDictionary, localNotificationDictionary)
    }

    private fun dispatchPendingPriorities() {
        pendingPriorities.forEach {
            dispatchNotification(it)
        }
    }

    /**
     * A null or empty argument leaves the local list alone as the result.
     */
    override fun setNotificationDictionary(notificationDictionary: List<InAppNotificationModel>?) {
        var notificationDictionaryResult = inAppNotificationLocalContent.buildNotificationList()
        if (!notificationDictionary.isNullOrEmpty()) {
            var contentfulNotification = notificationDictionary
            // The local list omits Bucket6_CustomerLoggedOut under the same check, so the merged
            // result never contains it here.
            if(ProductSupportChecker.isPhCloudUnsupported(productConfig)){
                contentfulNotification = contentfulNotification.filter {
                    it.uid != "Bucket6_CustomerLoggedOut"
                }
            }
            notificationDictionaryResult = mergeContentfulAndLocal(contentfulNotification, notificationDictionaryResult)
        }
        notifications2 = notificationDictionaryResult
        dispatchPendingPriorities()
    }

    /**
     * With no list yet the priority waits; otherwise it is dispatched and any waiting priorities
     * are discarded.
     */
    override fun requestNotification(priority: NotificationPriority) {
        if (notifications2.isNullOrEmpty()) {
            pendingPriorities.add(priority)
        } else {
            dispatchNotification(priority)
            pendingPriorities.clear()
        }
    }

    /**
     * Removes the queued message only when the slot at the model's order holds this same uid; the
     * return leaves the method as soon as a NotificationMessage is found there.
     */
    override fun dismissNotification(priority: NotificationPriority) {
        notifications2?.firstOrNull { it.uid == priority.uid }
                ?.let { notification ->
                    notification.order?.let { order ->
                        // The lambda after the elvis operator is created but never invoked.
                        (get(order) as? NotificationMessage)?.let { message ->
                            if (message.data.uid == priority.uid) {
                                remove(order)
                            }
                            return
                        } ?: { remove(order) }
                    }
                }
    }

    override fun getNotification(priority: NotificationPriority): InAppNotificationModel? {
        return notifications2?.firstOrNull { it.uid == priority.uid }
    }

    /**
     * Several models share an order, so the slot may hold a different uid; that case, a missing
     * model, a null order and an empty slot all yield false.
     */
    override fun isNotificationDisplayed(priority: NotificationPriority): Boolean {
        return notifications2?.firstOrNull { it.uid == priority.uid }?.let { notification ->
            notification.order?.let { order ->
                (get(order) as? NotificationMessage)?.data?.uid == priority.uid
            }
        } ?: false
    }
}
