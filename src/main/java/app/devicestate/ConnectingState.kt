/*
 * Product card state shown while the handle connects. It shows the CONNECTING subtitle, the
 * connecting image and animation, a full blue progress bar and no action button. The synced label
 * is inherited from SyncTimestampState and computed from the last handle sync time when the object
 * is built.
 */
package app.devicestate

import app.blocking.BlockingTaskManager
import app.productcard.NavigationInfo
import com.philips.cdp.ohc.tuscany.home.product_card.screens.connect.ProductCardConnectionFragment
import com.philips.cdp.ohc.tuscany.home.product_card.states.AnimationTypes
import com.philips.cdp.ohc.tuscany.main.blocking_task.BlockingTaskTypes
import com.philips.ohc.sonicpro.R

class ConnectingState(
    blockingTaskQueue: BlockingTaskManager,
    lastHandleSyncTimeStamp: Long,
) : SyncTimestampState(lastHandleSyncTimeStamp) {

    private var titleRes3 = R.string.CONNECTING
    private var imageRes = R.drawable.ic_device_creating
    /**
     * The action button stays hidden in this state.
     */
    private var visible = false
    private var progressValue = 100f
    private var progressColorRes = R.color.sync_progress_blue
    private var animationType3 = AnimationTypes.CONNECTING

    /**
     * Building this state drops any queued TROUBLESHOOT_SYNC blocking task. The queue is keyed by
     * the enum ordinal, so reordering BlockingTaskTypes changes which task is removed.
     */
    init {
        blockingTaskQueue.remove(BlockingTaskTypes.TROUBLESHOOT_SYNC.ordinal)
    }

    override fun getAnimationType(): AnimationTypes {
        return animationType3
    }

    override fun isButtonVisible(): Boolean {
        return visible
    }

    override fun getDestination(): NavigationInfo {
        // Targets the connection fragment by class name, with the other NavigationInfo values left
        // at their defaults.
        return NavigationInfo(ProductCardConnectionFragment::class.java.name)
    }

    override fun getSubtitleRes(): Int {
        return titleRes3
    }

    override fun getImageRes(): Int {
        return imageRes
    }

    override fun getProgressRes(): Int {
        return progressColorRes
    }

    override fun getProgress(): Float {
        return progressValue
    }
}
