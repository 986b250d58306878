/*
 * Contract for queueing blocking-task notifications by type, reporting queue contents to one
 * listener and removing entries by priority.
 */
package app.blocking

import com.philips.cdp.ohc.tuscany.main.blocking_task.BlockingTaskTypes
import notification2.Notification2

interface BlockingTaskManager {
    fun setListener(listener: (List<Notification2<*>>) -> Unit)
    fun showBlockingNotification(notificationType: BlockingTaskTypes, openBlockingNotification: () -> Unit)
    fun remove(priority: Int)
}
