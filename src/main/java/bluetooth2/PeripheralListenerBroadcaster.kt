/*
 * Fans each peripheral callback out to every registered listener, so one connection can serve
 * several observers. Listeners join and leave through addListener and removeListener, and every
 * callback forwards its arguments unchanged, in registration order.
 */
package bluetooth2

import com.philips.connectivity.bluetooth.api.BLEError
import com.philips.connectivity.bluetooth.gatt.Characteristic
import com.philips.connectivity.bluetooth.gatt.PlatformPeripheral
import com.philips.connectivity.bluetooth.gatt.PlatformPeripheral.PeripheralListener
import java.util.concurrent.CopyOnWriteArraySet

class PeripheralListenerBroadcaster : PeripheralListener {
    /**
     * Copy-on-write, so dispatch iterates a snapshot: a listener added or removed during a
     * callback does not disturb the current loop and raises no ConcurrentModificationException.
     * Adding the same listener twice keeps one entry.
     */
    private val listeners = CopyOnWriteArraySet<PeripheralListener>()

    override fun onCharacteristicRead(
        characteristic: Characteristic,
        error: BLEError?
    ) {
        // An exception thrown by one listener stops delivery to the listeners after it.
        listeners.forEach {
            it.onCharacteristicRead(characteristic, error)
        }
    }

    override fun onCharacteristicWrite(
        characteristic: Characteristic,
        error: BLEError?
    ) {
        listeners.forEach {
            it.onCharacteristicWrite(characteristic, error)
        }
    }

    override fun onCharacteristicChanged(
        value: ByteArray?,
        characteristic: Characteristic,
        error: BLEError?
    ) {
        listeners.forEach {
            it.onCharacteristicChanged(value, characteristic, error)
        }
    }

    override fun onReadRssi(rssi: Int, error: BLEError?) {
        listeners.forEach {
            it.onReadRssi(rssi, error)
        }
    }

    override fun onDisconnected(peripheralAddress: String, error: BLEError) {
        listeners.forEach {
            it.onDisconnected(peripheralAddress, error)
        }
    }

    override fun onServicesDiscovered(platformPeripheral: PlatformPeripheral, error: BLEError?) {
        listeners.forEach {
            it.onServicesDiscovered(platformPeripheral, error)
        }
    }

    override fun onPeripheralReady(platformPeripheral: PlatformPeripheral) {
        listeners.forEach {
            it.onPeripheralReady(platformPeripheral)
        }
    }

    fun addListener(listener: PeripheralListener) {
        // When called during dispatch, the new listener receives callbacks from the next one
        // onward.
        listeners.add(listener)
    }

    fun removeListener(listener: PeripheralListener) {
        listeners.remove(listener)
    }
}
