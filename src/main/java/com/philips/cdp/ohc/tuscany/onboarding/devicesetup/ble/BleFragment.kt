/*
 * Base for onboarding screens that need a Bluetooth LE handle connection. It tracks the permission
 * and radio states that gate scanning, and it turns bus events about the handle into abstract
 * callbacks for subclasses. Status events passed to onLiveDataChange feed a consent view model.
 * Each consent change re-checks Bluetooth and location services, then either starts scanning or
 * restarts discovery. The fragment calls register in onStart and unregister in onStop. onStop also
 * stops the scan and, unless a subclass turned this off, restarts discovery.
 */
package com.philips.cdp.ohc.tuscany.onboarding.devicesetup.ble

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.viewModels
import app.callback2.IntCallback
import com.philips.cdp.ohc.tuscany.event.communication.EventBusKey
import com.philips.cdp.ohc.tuscany.locationhelper.LocationPermissionResult
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingBaseFragment
import com.philips.cdp.ohc.utility.log.TuscanyLog
import app.eventbus.EventBusResponse
import app.eventbus.register
import app.eventbus.unregister
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

abstract class BleFragment : OnBoardingBaseFragment() {

    /**
     * consentLiveData is observed in initUiOnViewCreated, and each change it emits runs
     * checkConnectivityReady.
     */
    private val viewModel: BleConsentViewModel by viewModels()
    /**
     * Set first in initUiOnViewCreated, then replaced on each location-permission event.
     */
    private lateinit var currentLocationPermissionResult: LocationPermissionResult
    private var nearByProviderEnabled = false
    /**
     * True by default, so onStop restarts discovery unless a subclass calls
     * setShouldResetOnStop(false).
     */
    private var shouldResetOnStop = true
    private lateinit var locationPermissionLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var nearByPermissionLauncher: ActivityResultLauncher<Array<String>>

    private val bleManager: BleSetupController by inject()

    companion object

    /**
     * Runs on each consent change. With Bluetooth and location services enabled it scans and
     * reports ready; otherwise it restarts handle discovery and reports not ready.
     */
    private fun checkConnectivityReady() {
        if (bleManager.isBluetoothEnabled() && bleManager.isLocationServicesEnabled()) {
            startScanning()
            onConnectivityReady(true)
        } else {
            startHandleDiscovery()
            onConnectivityReady(false)
        }
    }

    abstract fun onConnectivityReady(isReadyForConnectivity: Boolean)

    abstract fun onTroubleshootError22()
    abstract fun onHandleConnected(previousOnboarded: Int, newOnboarded: Int)
    abstract fun onHandleDisconnected()
    abstract fun onHandleNotFound()
    fun isBleConnectable(error22Fired: Boolean, connectedDevice: Int) =
        bleManager.needsFirmwareUpdate(error22Fired, connectedDevice)

    fun isBleEnabled() = bleManager.isFirmwareUpdateAvailable()

    /**
     * Bluetooth and location-provider flags go to setConsent unchanged. The nearby flag is stored
     * and also passed on. Values are cast by key, so a value of the wrong type throws
     * ClassCastException.
     */
    fun onLiveDataChange(response: EventBusResponse) {
        @Suppress("IMPLICIT_CAST_TO_ANY")
        when (response.key) {
            EventBusKey.BLE_BLUETOOTH_ENABLED_STATUS,
            EventBusKey.BLE_LOCATION_PROVIDER_ENABLED_STATUS,
            -> {
                viewModel.setConsent(response.value as Boolean)
            }

            EventBusKey.BLE_LOCATION_PERMISSION_GRANTED_STATUS -> {
                currentLocationPermissionResult =
                    response.value as LocationPermissionResult
                // Any result except DENY counts as consent. For example, a result other than DENY
                // gives setConsent(true), and DENY gives setConsent(false).
                viewModel.setConsent(currentLocationPermissionResult != LocationPermissionResult.DENY)

                TuscanyLog.i(
                    "DeviceSearching",
                    "showLocationAlwaysAllowUi : $currentLocationPermissionResult",
                )
            }

            EventBusKey.BLE_NEAR_BY_PROVIDER_ENABLED_STATUS -> {
                nearByProviderEnabled = response.value as Boolean
                viewModel.setConsent(response.value)
            }

            else -> {
                TuscanyLog.i("BleFragment", "onLiveDataChange: ${response.key}")
            }
        }
    }

    /**
     * Default reaction to several handles being found. Subclasses may override it.
     */
    open fun onMultipleHandlesFound(count: Int) {
        startHandleDiscovery()
    }

    abstract fun onHandleNotSupported(modelNo: String)

    fun registerLocationListener(listener: IntCallback) {
        bleManager.registerDeviceListener(listener)
    }

    fun requestLocationPermission() {
        bleManager.requestLocationPermission(requireContext(), locationPermissionLauncher)
    }

    fun requestNearByPermission() {
        bleManager.requestNearByPermission(requireContext(), nearByPermissionLauncher)
    }

    protected fun setShouldResetOnStop(shouldRest: Boolean) {
        shouldResetOnStop = shouldRest
    }

    fun startScanning() {
        bleManager.startScanning()
    }

    /**
     * Called by every not-ready consent check, by the default multiple-handles reaction, and by
     * onStop when shouldResetOnStop is true.
     */
    fun startHandleDiscovery() {
        bleManager.disconnectDevice(
            true,
            true,
        )
    }

    fun stopHandleDiscovery() {
        bleManager.deactivateScanner()
    }

    /**
     * Reads the current permission states from bleManager, then observes consent with the view
     * lifecycle. This way checkConnectivityReady stops running once the view is destroyed.
     */
    override fun initUiOnViewCreated() {
        currentLocationPermissionResult =
            bleManager.getLocationPermissionResult(requireContext())

        nearByProviderEnabled = bleManager.isNearByPermissionGranted(requireContext())

        viewModel.consentLiveData.observe(viewLifecycleOwner) {
            checkConnectivityReady()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Both launchers are lateinit and created only here. requestLocationPermission and
        // requestNearByPermission throw UninitializedPropertyAccessException if called before
        // onCreateView.
        locationPermissionLauncher = bleManager.getLocationPermissionLauncher(this)
        nearByPermissionLauncher = bleManager.getNearByPermissionLauncher(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Runs on the main thread. Each value is cast for its key. BLE_HANDLE_CONNECTED expects an
     * IntArray with at least two entries: for example, [1, 2] calls onHandleConnected(1, 2), and a
     * shorter array throws ArrayIndexOutOfBoundsException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReceived(response: EventBusResponse) {
        when (response.key) {
            EventBusKey.BLE_HANDLE_NOT_FOUND -> {
                onHandleNotFound()
            }

            EventBusKey.BLE_MULTIPLE_HANDLE_FOUND -> {
                onMultipleHandlesFound(response.value as Int)
            }

            EventBusKey.BLE_HANDLE_CONNECTED -> {
                onHandleConnected(
                    (response.value as IntArray)[0],
                    response.value[1],
                )
            }

            EventBusKey.BLE_HANDLE_DISCONNECTED -> {
                onHandleDisconnected()
            }

            EventBusKey.BLE_TROUBLESHOOT_ERROR_22 -> {
                onTroubleshootError22()
            }

            EventBusKey.BLE_HANDLE_NOT_SUPPORTED -> {
                onHandleNotSupported(response.value as String)
            }

            else -> {
                TuscanyLog.i("BleFragment", "onEventReceived: ${response.key}")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The fragment registers before postBleStatusEvents runs, so it is already subscribed when
        // those status events are posted.
        register()
        // Clears the same key that onStop passes to startLocationPermission.
        bleManager.clearRegKey("BleFragmentLocationObserver")
        bleManager.postBleStatusEvents()
    }

    override fun onStop() {
        super.onStop()
        // Unsubscribing first means onEventReceived is no longer delivered while the scan and
        // discovery state are being reset below.
        unregister()
        bleManager.startLocationPermission("BleFragmentLocationObserver")
        if (shouldResetOnStop) {
            startHandleDiscovery()
        }
        // Runs on every stop, whether or not discovery was restarted above.
        bleManager.stopScan()
    }
}
