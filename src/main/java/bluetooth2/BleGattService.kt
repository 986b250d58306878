/*
 * Adapts an Android GATT service to the GattService interface, holding characteristics that are
 * added one at a time and looked up by UUID.
 */
package bluetooth2

import android.bluetooth.BluetoothGattService
import app.bluetooth.advertising.GattService
import app.bluetooth.advertising.Uuid
import com.philips.connectivity.bluetooth.adapter.internal.AndroidCharacteristic
import com.philips.connectivity.bluetooth.gatt.Characteristic

class BleGattService(private val service: BluetoothGattService) : GattService {
    /**
     * Converted through its string form on every call.
     */
    override fun getUuid(): Uuid = Uuid.fromString(service.uuid.toString())

    internal val characteristics: MutableList<AndroidCharacteristic> = mutableListOf()

    override fun getCharacteristics(): List<Characteristic> = characteristics

    override fun getCharacteristic(uuid: Uuid): Characteristic? {
        // Linear search: with duplicate UUIDs the earliest added one wins, and the result is null
        // when none match.
        return characteristics.firstOrNull { it.uuid == uuid }
    }

    internal fun addCharacteristic(characteristic: AndroidCharacteristic) {
        characteristics.add(characteristic)
    }
}
