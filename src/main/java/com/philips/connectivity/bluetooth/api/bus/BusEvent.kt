package com.philips.connectivity.bluetooth.api.bus

import com.philips.connectivity.bluetooth.api.Peripheral
import hex.toHex

/**
 * Represents an event that occurred on a Bluetooth LE peripheral.
 * These events are published to subscribers.
 * @property peripheral the peripheral that published the event.
 * @property data the data associated with the event.
 * @property bytes the bytes associated with the event.
 */
class BusEvent(
    val peripheral: Peripheral,
    val data: Any,
    val bytes: ByteArray?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class, so a subclass instance never equals a plain BusEvent and
        // equality stays symmetric.
        if (other == null || BusEvent::class.java != other::class.java) return false
        other as BusEvent
        if (peripheral != other.peripheral) return false
        if (data != other.data) return false
        // Arrays are compared by content: distinct arrays holding the same bytes are equal, and
        // null bytes equal only null.
        if (bytes != null) {
            if (other.bytes == null) return false
            if (!bytes.contentEquals(other.bytes)) return false
        } else if (other.bytes != null) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = peripheral.hashCode()
        result = 31 * result + data.hashCode()
        // Content hash matches the content-based equals; null bytes contribute 0.
        result = 31 * result + (bytes?.contentHashCode() ?: 0)
        return result
    }

    override fun toString() =
        "Event(" +
            "peripheral=${peripheral.address}, " +
            "data=${data}, " +
            "bytes=${bytes?.toHex()})"
}
