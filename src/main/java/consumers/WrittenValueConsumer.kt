package consumers

import app.bluetooth.advertising.Uuid
import com.philips.connectivity.bluetooth.api.BLEError

/**
 * Told when a write to a characteristic has finished: the bytes written, and the error when the
 * write failed.
 */
fun interface WrittenValueConsumer {

    fun onValueWritten(serviceUUID: Uuid, characteristicUUID: Uuid, bytes: ByteArray, error: BLEError?)
}
