package app.brushing.sync

import app.callback2.IntCallback
import app.firmware.FirmwareVersionListener
import callback.Callback
import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState
import com.philips.cdp.ohc.tuscany.RoutineIdToBrushMode
import java.util.Date

/**
 * Handle status, settings and listener registration.
 */
interface HandleInfoProvider {
    fun startMonitoring()

    fun isHandleAvailable(): Boolean

    /**
     * Unlike the other listener setters, this one takes no null.
     */
    fun setSessionIdListener(sessionIdListener: Callback<Int>)

    /**
     * Accepts null.
     */
    fun setHandleTimeListener(handleTimeListener: Callback<Date>)

    fun isHandleReady(): Boolean

    /**
     * Setter for the listener to get Handle State updates
     *
     * @param handleStateListener the new handle state callback
     */
    fun setHandleStateListener(handleStateListener: Callback<HandleState>)

    /**
     * Applies the specified brushing mode to the handle.
     *
     * @param mode the brushing mode to be set
     */
    fun setBrushMode(mode: RoutineIdToBrushMode?): Boolean

    /**
     * Setter for the listener to get battery level updates
     *
     * @param batteryLevelListener the new battery level callback
     */
    fun setBatteryLevelListener(batteryLevelListener: IntCallback?)

    /**
     * Sends the battery level monitoring request
     */
    fun refreshHandleInfo()

    fun disconnectHandle()

    /**
     * Setter for the listener to get firmware version info updates.
     *
     * @param firmwareInfoListener the new firmware version callback
     */
    fun setFirmwareInfoListener(firmwareInfoListener: FirmwareVersionListener?)
}
