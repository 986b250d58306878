/*
 * Card state after the handle reconnects. It shows the PROD_CONNECTED subtitle, a check icon, a
 * blue background, a full blue progress bar and the connected animation. The title and image are
 * left at the base values, and the synced label comes from SyncTimestampState.
 */
package app.devicestate

import app.blocking.BlockingTaskManager
import com.philips.cdp.ohc.tuscany.home.product_card.states.AnimationTypes
import com.philips.cdp.ohc.tuscany.main.blocking_task.BlockingTaskTypes
import com.philips.ohc.sonicpro.R

class ReconnectedState(
    blockingTaskQueue: BlockingTaskManager,
    lastHandleSyncTimeStamp: Long,
    ) : SyncTimestampState(lastHandleSyncTimeStamp) {

    private var animationImageRes2 = R.drawable.ic_device_syncing
    private var progressValue = 100f
    private var progressColorRes = R.color.sync_progress_blue
    private var backgroundRes2 = R.color.sync_progress_background_blue
    private var actionIconRes2 = R.drawable.ic_check
    private var subtitleRes4 = R.string.PROD_CONNECTED
    private var animationType2 = AnimationTypes.CONNECTED

    /**
     * Building this state drops any queued TROUBLESHOOT_RECONNECT task. The task is matched by the
     * enum ordinal.
     */
    init {
        blockingTaskQueue.remove(BlockingTaskTypes.TROUBLESHOOT_RECONNECT.ordinal)
    }

    override fun getAnimationType(): AnimationTypes {
        return animationType2
    }

    override fun getActionIconRes(): Int {
        return actionIconRes2
    }

    override fun getSubtitleRes(): Int {
        return subtitleRes4
    }

    override fun getBackgroundRes(): Int {
        return backgroundRes2
    }

    override fun getProgressRes(): Int {
        return progressColorRes
    }

    override fun getProgress(): Float {
        return progressValue
    }

    override fun getAnimationImageRes(): Int {
        return animationImageRes2
    }
}
