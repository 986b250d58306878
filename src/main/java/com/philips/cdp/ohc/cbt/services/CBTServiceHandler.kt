/*
 * Gives the CBT service handlers a shared way to switch notifications for a characteristic on or
 * off. Both helpers go through notifyCharacteristicIO, which takes the service UUID from the
 * subclass's serviceDescription and passes the request to runAsync.
 */
package com.philips.cdp.ohc.cbt.services

import app.ble.BleLogger
import app.bluetooth.advertising.Uuid
import com.philips.connectivity.bluetooth.api.Peripheral
import com.philips.connectivity.bluetooth.api.ServiceHandler

abstract class CBTServiceHandler(peripheral: Peripheral) : ServiceHandler(peripheral) {

    protected fun disableCharacteristicNotification(characteristicUUID: Uuid) {
        notifyCharacteristicIO(characteristicUUID, false)
    }

    protected fun enableCharacteristicNotification(characteristicUUID: Uuid) {
        notifyCharacteristicIO(characteristicUUID, true)
    }

    protected fun notifyCharacteristicIO(characteristicUUID: Uuid, enable: Boolean, mustExist: Boolean = false, mustHaveSupport: Boolean = false) {
        runAsync {
            try {
                // A failure here is only logged and never reaches the caller.
                setNotifyOrIndicate(serviceDescription.uuid, characteristicUUID, enable, mustExist, mustHaveSupport)
            } catch (e: Exception) {
                BleLogger.logError("BLE_CBT", "notifyCharacteristicIO uuid:$characteristicUUID enable: $enable error=${e.message}")
            }
        }
    }
}
