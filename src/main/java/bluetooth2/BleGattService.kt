package bluetooth2

import android.bluetooth.BluetoothGattService
import app.bluetooth.advertising.GattService
import app.bluetooth.advertising.Uuid
import com.philips.connectivity.bluetooth.adapter.internal.AndroidCharacteristic

class BleGattService(private val service: BluetoothGattService) : GattService {
    override val uuid: Uuid
        get() = Uuid.fromString(service.uuid.toString())
    override val characteristics: MutableList<AndroidCharacteristic> = mutableListOf()

    override fun getCharacteristic(uuid: Uuid): AndroidCharacteristic? {
        // Duplicates are kept; the first added match wins, or null if none.
        return characteristics.firstOrNull { it.uuid == uuid }
    }

    fun addCharacteristic(characteristic: AndroidCharacteristic) {
        characteristics.add(characteristic)
    }
}
