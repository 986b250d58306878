/*
 * Card state while a sync runs. It shows the SYNCING subtitle, the gyro sync animation, a full
 * blue progress bar and a check icon, hides the button, and has isSynced return true. onAction
 * asks the blocking task queue to show a TROUBLESHOOT_SYNC notification and passes a lambda that
 * opens KeepCloseSyncFragment through the navigator. The class is open, so subclasses inherit this
 * behaviour.
 */
package app.devicestate

import app.blocking.BlockingTaskManager
import app.blocking.BlockingTaskNavigator
import com.philips.cdp.ohc.tuscany.home.product_card.states.AnimationTypes
import com.philips.cdp.ohc.tuscany.main.blocking_fragments.KeepCloseSyncFragment
import com.philips.cdp.ohc.tuscany.main.blocking_task.BlockingTaskTypes
import com.philips.ohc.sonicpro.R

open class SyncingState(
    private val blockingTaskQueue: BlockingTaskManager,
    private val blockingTaskLauncher: BlockingTaskNavigator,
    lastHandleSyncTimeStamp: Long,
) : SyncTimestampState(lastHandleSyncTimeStamp) {

    private var subtitleRes = R.string.SYNCING
    private var imageRes = R.drawable.ic_device_creating
    /**
     * The only state shown here whose isSynced is true.
     */
    private var synced = true
    private var backgroundRes = R.color.sync_progress_background_blue
    private var animationImageRes = R.drawable.ic_device_syncing
    private var progressValue = 100f
    private var progressColorRes = R.color.sync_progress_blue
    private var actionIconRes = R.drawable.ic_check
    /**
     * Button hidden, so onAction is reached only if something other than the card button calls it.
     */
    private var visible = false
    private var animationType = AnimationTypes.GYRO_SYNC

    override fun getAnimationType(): AnimationTypes {
        return animationType
    }

    override fun isButtonVisible(): Boolean {
        return visible
    }

    override fun getActionIconRes(): Int {
        return actionIconRes
    }

    override fun getSubtitleRes(): Int {
        return subtitleRes
    }

    override fun getImageRes(): Int {
        return imageRes
    }

    override fun isSynced(): Boolean {
        return synced
    }

    override fun getBackgroundRes(): Int {
        return backgroundRes
    }

    override fun getProgressRes(): Int {
        return progressColorRes
    }

    override fun getProgress(): Float {
        return progressValue
    }

    override fun getAnimationImageRes(): Int {
        return animationImageRes
    }

    /**
     * Does not open the fragment itself; the queue receives the lambda together with the
     * TROUBLESHOOT_SYNC type and decides when to run it.
     */
    override fun onAction() {
        blockingTaskQueue.showBlockingNotification(BlockingTaskTypes.TROUBLESHOOT_SYNC) {
            openSyncBlockingTask()
        }
    }

    /**
     * Builds a new KeepCloseSyncFragment on each call.
     */
    private fun openSyncBlockingTask() {
        blockingTaskLauncher.openBlockingTaskFragment(KeepCloseSyncFragment())
    }
}
