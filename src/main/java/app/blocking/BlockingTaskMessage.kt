/*
 * A notification whose payload is a BlockingAction wrapping the callback that opens a blocking
 * task.
 */
package app.blocking

import notification2.Notification2

class BlockingTaskMessage(
    messageID: Int,
    data: BlockingAction
) : Notification2<BlockingAction>(messageID, data)
