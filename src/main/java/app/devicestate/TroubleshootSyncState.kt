/*
 * Card state shown when a sync needs troubleshooting. It uses the CONNECTION_HELP subtitle and the
 * error image, and inherits the title and synced label. Its action runs the caller's callback,
 * while getDestination picks the target screen from canSearchDevices.
 */
package app.devicestate

import app.blocking.BlockingTaskManager
import app.productcard.NavigationInfo
import com.philips.cdp.ohc.tuscany.home.product_card.screens.connect.ProductCardConnectionFragment
import com.philips.cdp.ohc.tuscany.main.blocking_task.BlockingTaskTypes
import com.philips.ohc.sonicpro.R
import ui.productcard.consent.ProductCardBleConsentFragment

class TroubleshootSyncState(
    private val canSearchDevices: Boolean,
    blockingTaskQueue: BlockingTaskManager,
    lastHandleSyncTimeStamp: Long,
    private val onClickNavigation: () -> Unit,
) : SyncTimestampState(lastHandleSyncTimeStamp) {
    private var subtitleRes2 = R.string.CONNECTION_HELP
    private var imageRes = R.drawable.ic_error_big

    /**
     * Like ConnectingState, building this state drops any queued TROUBLESHOOT_SYNC task, matched
     * by ordinal.
     */
    init {
        blockingTaskQueue.remove(BlockingTaskTypes.TROUBLESHOOT_SYNC.ordinal)
    }

    override fun getDestination(): NavigationInfo {
        // True targets the connection fragment; false targets the BLE consent fragment, both by
        // class name.
        return if (canSearchDevices) {
            NavigationInfo(ProductCardConnectionFragment::class.java.name)
        } else {
            NavigationInfo(ProductCardBleConsentFragment::class.java.name)
        }
    }

    override fun getSubtitleRes(): Int {
        return subtitleRes2
    }

    override fun getImageRes(): Int {
        return imageRes
    }

    override fun onAction() {
        onClickNavigation()
    }
}
