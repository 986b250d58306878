/*
 * Holds the product card's current DeviceState and replaces it with a new state object as device
 * status, troubleshoot type, offline sync progress and battery events arrive. Every replacement
 * goes through setCurrentDeviceState, which calls the listener's onDeviceStateChanged. Edits made
 * in place to the current state (sync progress, battery level, foreground refresh) call
 * onDeviceStateUpdated instead. Most transitions also drive the connection timer and failure
 * counters on ProductCardViewModel, so the lateinit collaborators are set before events are fed
 * in. Registering the listener also subscribes the manager to app foreground and background
 * changes.
 */
package app.productcard

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.blocking.BlockingTaskManager
import app.blocking.BlockingTaskNavigator
import app.brushing.sync.OfflineSessionSyncData
import app.devicestate.BatteryStatusCard
import app.devicestate.ConnectingState
import app.devicestate.DeviceState
import app.devicestate.OfflineSyncCard
import app.devicestate.OnboardingState
import app.devicestate.ReconnectedState
import app.devicestate.SyncingState
import app.devicestate.TroubleshootHelpState
import app.devicestate.TroubleshootSyncState
import com.philips.cdp.ohc.tuscany.AppLifecycleObserver
import com.philips.cdp.ohc.tuscany.TuscanyLogger
import com.philips.cdp.ohc.tuscany.blehome.BleActivityViewModel
import com.philips.cdp.ohc.tuscany.home.product_card.screens.troubleshoot.TroubleshootTypes
import com.philips.cdp.ohc.tuscany.views.session.Battery
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper

/**
 * Built only through create(), which returns it as the DeviceStateManager interface.
 */
class DeviceStateManagerImpl private constructor(
    sharedPreferencesHelper: SharedPreferencesHelper,
    blockingTaskQueue: BlockingTaskManager,
    appLifecycleObserver: AppLifecycleObserver
) :
    DeviceStateManager, AppLifecycleObserver.AppStatusListener {

    /**
     * onDeviceStateChanged receives each newly installed state object; onDeviceStateUpdated
     * receives the same object after it was changed in place.
     */
    interface StateListener {
        fun onDeviceStateUpdated(deviceState: DeviceState)
        fun onDeviceStateChanged(deviceState: DeviceState)

    }

    /**
     * Passed to SyncingState and OfflineSyncCard; reading it before setBlockingTaskLauncher throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var blockingTaskLauncher: BlockingTaskNavigator

    private val sharedPreferences: SharedPreferencesHelper

    /**
     * The connecting, connected, troubleshoot and help transitions and onAppBackground call into
     * it, so setProductCardViewModel2 must run before those.
     */
    private lateinit var productCardViewModel: ProductCardViewModel
    /**
     * Used only by the click handler of TroubleshootHelpState.
     */
    private lateinit var bleActivityViewModel: BleActivityViewModel
    /**
     * A plain DeviceState until the first event picks a concrete state.
     */
    private var currentDeviceState: DeviceState = DeviceState()

    /**
     * Only one listener is kept; registering again replaces it.
     */
    private var listener: StateListener? = null

    private val blockingTaskQueue: BlockingTaskManager
    private val appLifecycleObserver: AppLifecycleObserver

    /**
     * Last reported level, cached so that a BatteryStatusCard created later starts with it; (0,
     * NONE) until the first battery event.
     */
    private var batteryLevel: Pair<Int, Battery.Power> = Pair(0, Battery.Power.NONE)

    init {
        this.sharedPreferences = sharedPreferencesHelper
        this.blockingTaskQueue = blockingTaskQueue
        this.appLifecycleObserver = appLifecycleObserver
    }

    companion object {
        private const val PC_DEVICE_STATE_MANAGER_IMPL = "PC-DeviceStateManagerImpl"
        /**
         * Values of OfflineSessionSyncData.syncStatus that onOfflineSessionSync acts on.
         */
        private const val SESSION_SYNCING_START = 0
        private const val SESSION_SYNCING_IN_PROGRESS = 1
        private const val SESSION_SYNCING_COMPLETED = 2
        private const val SESSION_SYNCING_STUCK = 3

        fun create(
            sharedPreferencesHelper: SharedPreferencesHelper,
            blockingTaskQueue: BlockingTaskManager,
            appLifecycleObserver: AppLifecycleObserver
        ): DeviceStateManager {
            return DeviceStateManagerImpl(
                sharedPreferencesHelper,
                blockingTaskQueue,
                appLifecycleObserver
            )
        }
    }
    /**
     * The only caller checks that the current state is a BatteryStatusCard, so the cast holds; the
     * card keeps its identity and is reported as updated, not changed.
     */
    private fun updateSyncedBatteryLevel(batteryLevel: Pair<Int,Battery.Power>) {
        logMessage("updateSyncedDeviceState()")
        (currentDeviceState as BatteryStatusCard).setBatteryLevel(batteryLevel)
        listener?.onDeviceStateUpdated(currentDeviceState)
    }

    /**
     * True only while TroubleshootSyncState or ConnectingState is shown; troubleshoot type changes
     * are ignored in any other state.
     */
    private fun canPerformDeviceSearching(): Boolean {
        return (currentDeviceState is TroubleshootSyncState || currentDeviceState is ConnectingState)
    }

    /**
     * Picks one transition by priority: pairing removed, then searching, then connected, else the
     * troubleshoot card with searching off. For example, searching=true with connected=true goes
     * to ConnectingState, and all three true goes to TroubleshootHelpState.
     */
    private fun handleDeviceStatus(
        canPerformDeviceSearching: Boolean,
        handleConnected: Boolean, cairoPairingRemoved: Boolean,
    ) {
        logMessage("handleDeviceStatus() " + "canPerformDeviceSearching: " + canPerformDeviceSearching + " handleConnected: " + handleConnected + ", cairoPairingRemoved: " + cairoPairingRemoved)
        if(cairoPairingRemoved){
            moveToCairoPairingRemovedState()
        }else if (canPerformDeviceSearching) {
            moveToConnectingDeviceState2()
        } else if (handleConnected) {
            moveToConnectedDeviceState2()
        } else {
            moveToBleConsentDeviceState2(false)
        }
    }

    private fun logMessage(message: String) {
        TuscanyLogger.info(PC_DEVICE_STATE_MANAGER_IMPL, message)
    }

    /**
     * Always installs a fresh TroubleshootSyncState, even when one is already shown, so the
     * listener gets onDeviceStateChanged on every call.
     */
    private fun moveToBleConsentDeviceState2(canPerformDeviceSearching: Boolean) {
        logMessage("moveToBleConsentDeviceState()")
        productCardViewModel.stopConnectionTimer()
        setCurrentDeviceState(TroubleshootSyncState(
            canPerformDeviceSearching,
            blockingTaskQueue = blockingTaskQueue,
            sharedPreferences.syncPreference.lastHandleSyncTimeStamp,
        ) { })
    }

    /**
     * Shows the help card for a removed pairing; clicking it posts true to the BLE activity view
     * model's pendingState.
     */
    private fun moveToCairoPairingRemovedState(){
        logMessage("moveToBleConsentDeviceState()")
        productCardViewModel.stopConnectionTimer()
        setCurrentDeviceState(TroubleshootHelpState(
            sharedPreferences.syncPreference.lastHandleSyncTimeStamp,
            onClickNavigation = {
                bleActivityViewModel.pendingState.postValue(true)
            }
        ))
    }

    /**
     * An existing ReconnectedState or SyncingState is kept, so a connected report arriving during
     * a sync does not replace the syncing card. The failure count, timer and reset flags are reset
     * on every call.
     */
    private fun moveToConnectedDeviceState2() {
        logMessage("moveToConnectedDeviceState()")
        if (currentDeviceState !is ReconnectedState && currentDeviceState !is SyncingState) {
            logMessage("moveToConnectedDeviceState() -> currentDeviceState is not ConnectedDeviceState")
            setCurrentDeviceState(
                ReconnectedState(
                    blockingTaskQueue,
                    sharedPreferences.syncPreference.lastHandleSyncTimeStamp
                )
            )
        }
        productCardViewModel.setTroubleshootCounterResetAllowed(true)
        productCardViewModel.resetConnectionFailureCount()
        productCardViewModel.stopConnectionTimer()
        productCardViewModel.setCanStartConnectionTimer(true)
    }

    /**
     * An existing ConnectingState is reused, so repeated searching reports do not fire
     * onDeviceStateChanged again. The connection timer is started only when it is not already
     * running.
     */
    private fun moveToConnectingDeviceState2() {
        logMessage("moveToConnectingDeviceState()")
        if (currentDeviceState !is ConnectingState) {
            logMessage("moveToConnectingDeviceState() -> currentDeviceState is not ConnectingDeviceState")
            setCurrentDeviceState(
                ConnectingState(
                    blockingTaskQueue,
                    sharedPreferences.syncPreference.lastHandleSyncTimeStamp
                )
            )
        }
        logMessage("moveToConnectingDeviceState() -> isConnectionTimerRunning(): " + productCardViewModel.isConnectionTimerRunning())
        if (!productCardViewModel.isConnectionTimerRunning()) {
            productCardViewModel.startConnectionTimer()
        }
    }


    /**
     * Entered on SESSION_SYNCING_START; an existing SyncingState is kept.
     */
    private fun moveToGyroSyncingDeviceState2() {
        logMessage("moveToGyroSyncingDeviceState")
        if (currentDeviceState !is SyncingState) {
            logMessage("moveToGyroSyncingDeviceState() -> currentDeviceState is not GyroSyncingDeviceState")
            val lastHandleSyncTimeStamp = sharedPreferences.syncPreference
                .lastHandleSyncTimeStamp
            setCurrentDeviceState(
                SyncingState(
                    blockingTaskQueue,
                    blockingTaskLauncher,
                    lastHandleSyncTimeStamp)
            )
        }
    }

    /**
     * Entered from onDeviceNotAssociated2; an existing OnboardingState is kept.
     */
    private fun moveToNotAssociatedState2() {
        logMessage("moveToNotAssociatedState()")
        if (currentDeviceState !is OnboardingState) {
            logMessage("moveToNotAssociatedState() currentDeviceState is not NotAssociatedDeviceState")
            setCurrentDeviceState(OnboardingState()
            )
        }
    }

    /**
     * The first in-progress report creates the OfflineSyncCard and fires onDeviceStateChanged;
     * later reports push new data into that same card and fire onDeviceStateUpdated.
     */
    private fun moveToOrUpdateSyncingDeviceState(offlineSessionSyncData: OfflineSessionSyncData) {
        logMessage("moveToOrUpdateSyncingDeviceState")
        if (currentDeviceState !is OfflineSyncCard) {
            logMessage("moveToOrUpdateSyncingDeviceState -> currentDeviceState is not SyncingDeviceState")
            setCurrentDeviceState(OfflineSyncCard(offlineSessionSyncData,blockingTaskQueue,blockingTaskLauncher))
        } else {
            logMessage("moveToOrUpdateSyncingDeviceState -> currentDeviceState is SyncingDeviceState")
            (currentDeviceState as OfflineSyncCard).setOfflineSessionSyncData(
                offlineSessionSyncData)
            listener?.onDeviceStateUpdated(currentDeviceState)
        }
    }

    /**
     * Creates the battery card with the cached batteryLevel; while the card is shown,
     * onBatteryLevelChanged updates it in place.
     */
    private fun moveToSyncedDeviceState2() {
        logMessage("moveToSyncedDeviceState()")
        if (currentDeviceState !is BatteryStatusCard) {
            logMessage("moveToSyncedDeviceState() -> currentDeviceState is not SyncedDeviceState")
            setCurrentDeviceState(
                BatteryStatusCard (
                    blockingTaskQueue, batteryLevel))
        }
    }

    /**
     * The only place that replaces currentDeviceState, so every replacement reaches
     * onDeviceStateChanged.
     */
    private fun setCurrentDeviceState(deviceState: DeviceState) {
        logMessage("setCurrentDeviceState : $deviceState")
        currentDeviceState = deviceState
        listener?.onDeviceStateChanged(currentDeviceState)
    }

    /**
     * Runs from the troubleshootType observer. Outside the searching states it does nothing.
     * Otherwise, a non-null type shows TroubleshootSyncState with searching on, and null returns
     * to ConnectingState.
     */
    private fun onTroubleshootTypeChanged(
        manager: DeviceStateManagerImpl,
        troubleshootType: TroubleshootTypes?,
    ) {
        val validDeviceConnected = manager.canPerformDeviceSearching()

        if(!validDeviceConnected){
            manager.logMessage(
                "setProductCardViewModel() -> Can Not Perform Device Searching")
            return
        }

        val troubleshootName: String? = troubleshootType?.name
        manager.logMessage((("setProductCardViewModel() -> troubleshootType $troubleshootType") +
                " troubleshootName: $troubleshootName"))
        troubleshootType?.let {
            manager.moveToBleConsentDeviceState2(true)
        } ?: manager.moveToConnectingDeviceState2()
    }

    override fun setBlockingTaskLauncher(blockingTaskLauncher: BlockingTaskNavigator) {
        this.blockingTaskLauncher = blockingTaskLauncher
    }

    /**
     * The parameter order differs from handleDeviceStatus: pairing removed is second here and
     * third there. The call below reorders the arguments to match.
     */
    override fun onDeviceStatusChange2(
        canPerformDeviceSearching: Boolean,
        cairoPairingRemoved: Boolean, handleConnected: Boolean,
    ) {
        logMessage("onDeviceStatusChange()-> canPerformDeviceSearching:$canPerformDeviceSearching,handleConnected: $handleConnected  cairoPairingRemoved=$cairoPairingRemoved")
        handleDeviceStatus(canPerformDeviceSearching,  handleConnected,cairoPairingRemoved)
    }

    override fun getDeviceState(): DeviceState {
        return currentDeviceState
    }

    override fun setBleActivityViewModel(bleActivityViewModel: BleActivityViewModel) {
        this.bleActivityViewModel = bleActivityViewModel
    }

    /**
     * Each call also adds this manager to the lifecycle observer, so foreground and background
     * callbacks begin only after registration.
     */
    override fun registerDeviceStateListener(listener: StateListener) {
        logMessage("registerDeviceStateUpdateListener()")
        this.listener = listener
        appLifecycleObserver.addListener(this)
    }

    /**
     * Maps syncStatus as follows: 0 starts SyncingState, 1 creates or updates the OfflineSyncCard,
     * 2 shows the battery card, and 3 asks the offline card to reconnect. Status 3 is ignored when
     * another state is shown, and the when has no else branch, so any other value does nothing.
     */
    override fun onOfflineSessionSync(offlineSessionSyncData: OfflineSessionSyncData) {
        logMessage("offlineSessionSyncData : $offlineSessionSyncData")
        when (offlineSessionSyncData.syncStatus) {
            SESSION_SYNCING_START -> moveToGyroSyncingDeviceState2()

            SESSION_SYNCING_IN_PROGRESS -> moveToOrUpdateSyncingDeviceState(
                offlineSessionSyncData)

            SESSION_SYNCING_COMPLETED -> moveToSyncedDeviceState2()

            SESSION_SYNCING_STUCK -> if (currentDeviceState is OfflineSyncCard) {
                (currentDeviceState as OfflineSyncCard).reconnect()
            }
        }
    }

    override fun onDeviceNotAssociated2() {
        logMessage("onDeviceNotAssociated()")
        moveToNotAssociatedState2()
    }

    /**
     * Always caches the level for future battery cards; the shown card is updated only if it is
     * already a BatteryStatusCard.
     */
    override fun onBatteryLevelChanged(batteryLevel: Pair<Int,Battery.Power>){
        this.batteryLevel = batteryLevel
        if(currentDeviceState is BatteryStatusCard)updateSyncedBatteryLevel(batteryLevel)
    }

    /**
     * The observer is bound to viewlifecycleOwner, so LiveData stops delivering troubleshoot
     * changes once that owner is destroyed.
     */
    override fun setProductCardViewModel2(
        productCardViewModel: ProductCardViewModel,
        viewlifecycleOwner: LifecycleOwner) {
        logMessage("setProductCardViewModel()")
        this.productCardViewModel = productCardViewModel

        this.productCardViewModel.troubleshootType.observe(
            viewlifecycleOwner,
            Observer<TroubleshootTypes?> { troubleshootType ->
                onTroubleshootTypeChanged(
                    this,
                    troubleshootType
                )
            })
    }

    override fun onAppBackground() {
        logMessage("onAppBackground()")
        productCardViewModel.stopConnectionTimer()
    }

    override fun onAppForeground() {
        logMessage("onAppForeground()")
        // The view model may not be set yet when the app returns to the foreground, hence the
        // check.
        if (::productCardViewModel.isInitialized) {
            logMessage("onAppForeground() -> productCardViewModel is initialized")
            productCardViewModel.resetConnectionFailureCount()
        }
        // The state is refreshed in place and reported as updated, not changed.
        currentDeviceState.refresh()
        listener?.onDeviceStateUpdated(currentDeviceState)
    }

}
