/*
 * Keeps the home product card in step with the BLE connection state. start puts a
 * ProductCardPresenter card, registers this class as the manager's state listener, creates a
 * main-looper handler, and then observes four BleActivityViewModel streams. Search-trigger and
 * connection changes become a (search, pairingRemoved, connected) triple that is posted on the
 * handler. Each post first clears the pending ones, so only the latest reaches
 * onDeviceStatusChange2. Offline-session and battery data go straight to deviceStateManager, and
 * the manager's callbacks are passed to the presenter, either for progress or for a full rebind.
 */
package com.philips.cdp.ohc.tuscany.home.home_buckets_ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import app.blocking.BlockingTaskNavigator
import app.brushing.sync.OfflineSessionSyncData
import app.devicestate.DeviceState
import app.productcard.DeviceStateManager
import app.productcard.DeviceStateManagerImpl
import app.productcard.ProductCardPresenter
import app.productcard.ProductCardViewModel
import com.philips.cdp.ohc.tuscany.TuscanyLogger
import com.philips.cdp.ohc.tuscany.blehome.BleActivityViewModel
import com.philips.cdp.ohc.tuscany.home.HomeCard
import com.philips.cdp.ohc.tuscany.main.BottomNavViewModel
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import home.bucket.HomeCardAdapter
import home.bucket.homeProductCard

/**
 * Implements StateListener so the manager can report state through onDeviceStateUpdated and
 * onDeviceStateChanged once start has registered it.
 */
open class HomeDeviceStatusPresenter(
    private val context : Context,
    private val homeCardType: HomeCard,
    private val viewLifecycleOwner: LifecycleOwner,
    private val homeRecyclerAdapter: HomeCardAdapter,
    private val bleActivityViewModel: BleActivityViewModel,
    private val productCardViewModel: ProductCardViewModel,
    private val deviceStateManager: DeviceStateManager,
    private val homeNavigation: HomeNavigation,
    private val activityViewModel: BottomNavViewModel,
    private val blockingTaskLauncher: BlockingTaskNavigator,
    private val sharedPreferencesHelper: SharedPreferencesHelper,

    ) : DeviceStateManagerImpl.StateListener {

    /**
     * Stays null until attachDeviceStateHandler runs; the safe calls drop any callbacks that
     * arrive before then.
     */
    private var deviceStateHandler: ProductCardPresenter? = null
    /**
     * Set only in start; calling onPairingRemoved or receiving any search or connection update
     * before start throws UninitializedPropertyAccessException.
     */
    private lateinit var handler: Handler

    companion object {}

    /**
     * Tied to viewLifecycleOwner, so these observers stop when the view lifecycle is destroyed.
     */
    private fun observeDeviceStatus() {
        bleActivityViewModel.deviceSearchTrigger.observe(viewLifecycleOwner) {
            handleBleSearchingStatus(it)
        }
        bleActivityViewModel.handleConnected.observe(viewLifecycleOwner) {
            handleConnectedStatus(it)
        }
        bleActivityViewModel.offlineSessionSyncData.observe(viewLifecycleOwner) {
            handleOfflineSessionData(it)
        }
        bleActivityViewModel.batteryPowerLiveData.observe(viewLifecycleOwner) {
            handleBatteryLevel(it)
        }
    }

    private fun handleBleSearchingStatus(canPerformDeviceSearching: Boolean?) {
        // The connected value is read only for the log line.
        val connected = bleActivityViewModel.handleConnected.value
        TuscanyLogger.info(
            "HomeDeviceStatus",
            "bleSearchingStatus : $canPerformDeviceSearching,handleConnected : $connected"
        )

        // A null emission throws here.
        updateDeviceSearch(canPerformDeviceSearching!!)
    }

    private fun handleConnectedStatus(connected: Boolean?) {
        TuscanyLogger.info("HomeDeviceStatus", "handleConnected : $connected")

        // Connection changes are ignored entirely while there is no active device.
        if (bleActivityViewModel.hasActiveDevice()) {
            val canPerformDeviceSearching = bleActivityViewModel.canPerformDeviceSearching()
            // A null result from the pairing check counts as not removed.
            val isPairingRemoved =
                bleActivityViewModel.checkCairoPairingRemoved(context) ?: false
            // connected!! throws on a null emission; the check is posted with no delay.
            scheduleDeviceCheck(
                canPerformDeviceSearching,
                isPairingRemoved,
                connected!!,
                0L
            )
        }
    }

    private fun handleOfflineSessionData(offlineData: OfflineSessionSyncData?) {
        TuscanyLogger.info("HomeDeviceStatus", "offlineSessionSyncData : $offlineData")

        if (bleActivityViewModel.hasActiveDevice()) {
            // offlineData!! is evaluated only when there is an active device.
            deviceStateManager.onOfflineSessionSync(offlineData!!)
        }
    }

    private fun handleBatteryLevel(batteryLevelData: Pair<Int, com.philips.cdp.ohc.tuscany.views.session.Battery.Power>?) {
        TuscanyLogger.info("HomeDeviceStatus", "batteryLevel : $batteryLevelData")
        // Unlike offline data, battery data is passed on whether or not there is an active device,
        // and a null value throws.
        deviceStateManager.onBatteryLevelChanged(batteryLevelData!!)
    }

    private fun updateDeviceSearch(canPerformDeviceSearching: Boolean) {
        // No active device case
        if (!bleActivityViewModel.hasActiveDevice()) {
            // Without an active device, no check is scheduled and any pending one is cleared.
            handler.removeCallbacksAndMessages(null)
            deviceStateManager.onDeviceNotAssociated2()
            return
        }

        // A null result counts as not removed.
        val isPairingRemoved = bleActivityViewModel.checkCairoPairingRemoved(context) ?: false

        //handle pairing removed
        if (isPairingRemoved) {
            // Throws if handleConnected has no value yet.
            val connected = bleActivityViewModel.handleConnected.value!!
            // Pairing removal takes precedence over the search flag and forces search to false.
            scheduleDeviceCheck(false, isPairingRemoved, connected, 0L)
            return
        }

        // For example, with search true the check (true, false, false) is posted at once; with
        // search false and connected true, (false, false, true) is posted after 500 ms.
        if (canPerformDeviceSearching) {
            // Base behavior when device search is true:cairo false,search true
            scheduleDeviceCheck(true, false, false, 0L)
        } else {
            //cairo false,search false, delayed
            val connected = bleActivityViewModel.handleConnected.value!!
            // Because scheduleDeviceCheck clears pending posts first, any update arriving within
            // these 500 ms replaces this check before it runs.
            scheduleDeviceCheck(false, false, connected, 500L)
        }
    }

    private fun scheduleDeviceCheck(
        canPerformDeviceSearching: Boolean,
        cairoPairingRemoved: Boolean,
        handleConnectedStatus: Boolean,
        delay: Long
    ) {
        // Clears every pending callback on this handler. For example, if a 500 ms check is
        // followed 100 ms later by a 0 ms one, only the second runs.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            runDeviceCheck(canPerformDeviceSearching, cairoPairingRemoved, handleConnectedStatus)
        }, delay)
    }

    /**
     * Always runs on the main looper, because every check is posted through handler.
     */
    private fun runDeviceCheck(
        deviceSearchTrigger: Boolean,
        pairingRemoved: Boolean,
        handleConnected: Boolean
    ) {
        deviceStateManager.onDeviceStatusChange2(deviceSearchTrigger, pairingRemoved, handleConnected)
    }

    /**
     * Does nothing until attachDeviceStateHandler has set deviceStateHandler.
     */
    override fun onDeviceStateUpdated(deviceState: DeviceState) {
        TuscanyLogger.info("HomeDeviceStatus", "notifyDeviceStateDataChange : ${deviceState.javaClass.name}")
        deviceStateHandler?.updateDeviceProgress(deviceState)  // For progress updates
    }

    override fun onDeviceStateChanged(deviceState: DeviceState) {
        TuscanyLogger.info("HomeDeviceStatus", "notifyDeviceStateChange : ${deviceState.javaClass.name}")
        deviceStateHandler?.bindDeviceState(deviceState)  // For full state binding
    }

    /**
     * Open so subclasses can supply the card; the default builds the presenter, keeps it for state
     * callbacks, and puts its card under homeCardType.
     */
    open fun attachDeviceStateHandler() {
        val presenter = ProductCardPresenter(
            deviceStateManager,
            homeNavigation,
            activityViewModel,
            sharedPreferencesHelper
        )
        deviceStateHandler = presenter
        homeRecyclerAdapter.putCard(homeCardType, presenter.homeProductCard())
    }

    /**
     * The order matters here. The handler is created before observeDeviceStatus, because LiveData
     * can deliver a stored value as soon as it is observed by an owner that is already started,
     * and those handlers use handler.
     */
    open fun start() {
        attachDeviceStateHandler()
        deviceStateManager.registerDeviceStateListener(this)  // Register this class for device state updates
        deviceStateManager.setBlockingTaskLauncher(blockingTaskLauncher)
        handler = Handler(Looper.getMainLooper())
        observeDeviceStatus()
        deviceStateManager.setBleActivityViewModel(bleActivityViewModel)
        deviceStateManager.setProductCardViewModel2(productCardViewModel, viewLifecycleOwner)
    }

    /**
     * Acts only when the pairing check reports removal. It then posts (false, true, false) at once
     * and cancels any pending check; it must be called after start.
     */
    fun onPairingRemoved() {
        val isCairoPairingRemoved = bleActivityViewModel.checkCairoPairingRemoved(context) ?: false
        if (isCairoPairingRemoved) {
            scheduleDeviceCheck(false, isCairoPairingRemoved, false, 0L)
        }
    }
}
