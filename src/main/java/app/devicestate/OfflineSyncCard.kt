/*
 * A syncing-state card for an offline session sync that shows the sync percent both as its label
 * and as its progress. setOfflineSessionSyncData stores the data and updates both values, and the
 * constructor and refresh both go through it. reconnect queues a TROUBLESHOOT_RECONNECT blocking
 * notification whose callback opens ReconnectSyncFragment through this card's launcher.
 */
package app.devicestate

import app.blocking.BlockingTaskManager
import app.blocking.BlockingTaskNavigator
import app.brushing.sync.OfflineSessionSyncData
import com.philips.cdp.ohc.tuscany.TuscanyLogger
import com.philips.cdp.ohc.tuscany.home.product_card.states.AnimationTypes
import com.philips.cdp.ohc.tuscany.main.blocking_fragments.ReconnectSyncFragment
import com.philips.cdp.ohc.tuscany.main.blocking_task.BlockingTaskTypes
import com.philips.ohc.sonicpro.R

class OfflineSyncCard(
    offlineSessionSyncData: OfflineSessionSyncData,
    private val blockingTaskQueue: BlockingTaskManager,
    private val blockingTaskLauncher: BlockingTaskNavigator
) : SyncingState(blockingTaskQueue, blockingTaskLauncher, -1L) {
    private var offlineSessionSyncData: OfflineSessionSyncData = offlineSessionSyncData

    /**
     * This is declared before the init block, so its 0.0f initializer runs first. If it were
     * placed after init, it would overwrite the progress that init sets.
     */
    private var progress: Float = 0.0f

    companion object {
        private const val LOG_TAG = "HomeDeviceStatus"

        /**
         * Takes the card itself so it can reach that card's blockingTaskLauncher.
         */
        private fun showReconnectFragment(context: OfflineSyncCard) {
            TuscanyLogger.info(LOG_TAG, "addMessage : TROUBLESHOOT_RECONNECT")
            context.blockingTaskLauncher.openBlockingTaskFragment(ReconnectSyncFragment())
        }
    }

    init {
        setOfflineSessionSyncData(offlineSessionSyncData)
    }

    private fun queueReconnect() {
        blockingTaskQueue.showBlockingNotification(BlockingTaskTypes.TROUBLESHOOT_RECONNECT) {
            showReconnectFragment(this)
        }
    }

    fun reconnect() {
        queueReconnect()
    }

    override fun getAnimationType(): AnimationTypes {
        return AnimationTypes.NONE
    }

    override fun getProgress(): Float {
        return progress
    }

    // The label is the sync percent, not the time since the last sync that the parent computes.
    override fun refresh() {
        setOfflineSessionSyncData(offlineSessionSyncData)
    }

    fun setOfflineSessionSyncData(offlineSessionSyncData: OfflineSessionSyncData) {
        this.offlineSessionSyncData = offlineSessionSyncData
        // For a percent of 45, the label becomes the pair (45, SYNCING_PERCENTAGE) and progress
        // becomes 45.0f.
        setSyncedLabel(Pair(offlineSessionSyncData.percent, R.string.SYNCING_PERCENTAGE))
        this.setProgress(offlineSessionSyncData.percent.toFloat())
    }

    fun setProgress(progress: Float) {
        this.progress = progress
    }
}
