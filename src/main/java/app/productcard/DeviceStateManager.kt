/*
 * Declares the contract that the product card uses to turn connection, pairing, offline-sync and
 * battery events into one current DeviceState, which is reported to a single StateListener. The
 * implementation needs the blocking-task navigator, the BLE activity view model and the product
 * card view model set before it handles events.
 */
package app.productcard

import androidx.lifecycle.LifecycleOwner
import app.blocking.BlockingTaskNavigator
import app.brushing.sync.OfflineSessionSyncData
import app.devicestate.DeviceState
import com.philips.cdp.ohc.tuscany.blehome.BleActivityViewModel
import com.philips.cdp.ohc.tuscany.views.session.Battery

interface DeviceStateManager {
    fun setBlockingTaskLauncher(blockingTaskLauncher: BlockingTaskNavigator)

    fun onDeviceStatusChange2(canPerformDeviceSearching: Boolean, cairoPairingRemoved: Boolean, handleConnected: Boolean)

    fun getDeviceState(): DeviceState

    fun setBleActivityViewModel(bleActivityViewModel: BleActivityViewModel)

    fun registerDeviceStateListener(listener: DeviceStateManagerImpl.StateListener)

    fun onOfflineSessionSync(offlineSessionSyncData: OfflineSessionSyncData)

    fun onDeviceNotAssociated2()

    fun onBatteryLevelChanged(batteryLevel: Pair<Int, Battery.Power>)

    fun setProductCardViewModel2(productCardViewModel: ProductCardViewModel, viewlifecycleOwner: LifecycleOwner)
}
