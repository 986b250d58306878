/*
 * Keeps at most one notification per priority in ascending key order. After every change it pushes
 * the full ordered list to a single listener.
 */
package notification2

import java.util.TreeMap

open class NotificationQueue {
    private var listener: ((List<Notification2<*>>) -> Unit)? = null
    private val notifications = TreeMap<Int, Notification2<*>>()

    private fun notifyListener() {
        listener?.let {
            it(getNotifications())
        }
    }

    /**
     * Delivers the current list at once; setting a new listener replaces the previous one.
     */
    open fun setListener(listener: (List<Notification2<*>>) -> Unit) {
        this.listener = listener
        notifyListener()
    }

    /**
     * Removing a priority that is not present sends no update; otherwise the listener runs while
     * the lock is still held.
     */
    @Synchronized
    fun remove(priority: Int) {
        if (notifications.containsKey(priority)) {
            notifications.remove(priority)
            notifyListener()
        }
    }

    /**
     * A priority already present is overwritten, so each key holds one notification.
     */
    @Synchronized
    fun add(priority: Int, inAppNotification: Notification2<*>) {
        notifications[priority] = inAppNotification
        notifyListener()
    }

    /**
     * Returns a new list in ascending priority order, so callers may change it without touching
     * the queue.
     */
    @Synchronized
    fun getNotifications(): MutableList<Notification2<*>> {
        val result = mutableListOf<Notification2<*>>()
        notifications.onEach {
            result.add(it.value)
        }
        return result
    }

    @Synchronized
    fun get(priority: Int): Notification2<*>? {
        return notifications[priority]
    }
}
