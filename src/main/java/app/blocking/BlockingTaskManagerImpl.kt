/*
 * Queues blocking tasks on a NotificationQueue. Each task type's ordinal serves both as its queue
 * key and as its message ID.
 */
package app.blocking

import com.philips.cdp.ohc.tuscany.main.blocking_task.BlockingTaskTypes
import notification2.NotificationQueue

internal class BlockingTaskManagerImpl private constructor(): NotificationQueue(), BlockingTaskManager {

    companion object {
        /**
         * This is the only way to build an instance because the constructor is private. Callers
         * see only the BlockingTaskManager interface.
         */
        fun create(): BlockingTaskManager = BlockingTaskManagerImpl()
    }

    override fun showBlockingNotification(
        notificationType: BlockingTaskTypes,
        openBlockingNotification: () -> Unit
    ) {
        add(notificationType.ordinal, BlockingTaskMessage(
            notificationType.ordinal,
            BlockingAction(openBlockingNotification)
        ))
    }
}
