package app.offline

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.elvivik.support.DeviceFeatureUtils
import app.brushing.sync.HandleInfoProvider
import app.device2.ZalvoriaDevice
import com.philips.cdp.ohc.tuscany.ble.BleHandleController
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog

/**
 * Connects a [BleHandleController] and an [InvalidChargerMonitor] to a device.
 */
object SensorDataSetup {

    /** Creates the sensor data receiver and invalid charger monitor for the given device and attaches them. */
    @JvmStatic
    fun setUp(
        device: ZalvoriaDevice,
        context: Context,
        sharedPreferencesHelper: SharedPreferencesHelper
    ) {
        val features = device.serviceRegistry
        val deviceType = DeviceFeatureUtils.getPressureFrequency()
        val mSensorDataReceiver = BleHandleController(deviceType)

        val handleInfoProvider = InvalidChargerMonitor(
            features,
            context,
            sharedPreferencesHelper
        ).apply {
            // The battery level is read once here and goes to logging and analytics.
            setBatteryLevelListener(batteryLevelListener = { onBatteryLevel(it) })
        }
        TuscanyLog.d("INVALID_CHARGER", "OS Notifications: ${NotificationManagerCompat.from(context).areNotificationsEnabled()}")
        attachSensorListeners(context, handleInfoProvider, mSensorDataReceiver, device)
    }

    /** Logs the battery level and reports it to analytics. */
    private fun onBatteryLevel(i: Int) {
        TuscanyLog.d("INVALID_CHARGER", "Battery Level: $i")
        OfflineSyncAnalytics.trackBatteryStatus(i)
    }

    /**
     * Starts invalid charger monitoring when OS notifications are enabled and registers the sensor data receiver.
     */
    private fun attachSensorListeners(
        context: Context,
        handleInfoProvider: HandleInfoProvider,
        sensorDataReceiver: BleHandleController,
        device: ZalvoriaDevice
    ) {
        // Invalid charger checks run only when OS notifications are enabled, since a detected
        // invalid charger is reported as a notification.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            // disconnectHandle starts the volatile status read that can lead to the count read,
            // and startMonitoring reads the persistent value.
            handleInfoProvider.disconnectHandle()
            handleInfoProvider.startMonitoring()
        }
        // The provider is set on the receiver before the receiver is registered with the device.
        sensorDataReceiver.setHandleInfoProvider(handleInfoProvider)
        device.serviceRegistry?.registerListener(sensorDataReceiver)
    }
}
