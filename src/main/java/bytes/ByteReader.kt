/*
 * Reads little- or big-endian integers and trailing-trimmed text out of a byte array, using
 * Android GATT format constants to choose width and signedness. A cursor starts at the constructor
 * offset: read and readWithOrder decode at it and then move it forward, while readAt and
 * readStringAt take an explicit offset and leave it alone. Every integer path goes through readAt,
 * which builds an unsigned value from the bytes and sign-extends it for the signed formats.
 * Out-of-range or unknown formats yield null instead of throwing.
 */
package bytes

import android.bluetooth.BluetoothGattCharacteristic.FORMAT_SINT16
import android.bluetooth.BluetoothGattCharacteristic.FORMAT_SINT32
import android.bluetooth.BluetoothGattCharacteristic.FORMAT_SINT8
import android.bluetooth.BluetoothGattCharacteristic.FORMAT_UINT16
import android.bluetooth.BluetoothGattCharacteristic.FORMAT_UINT32
import android.bluetooth.BluetoothGattCharacteristic.FORMAT_UINT8
import com.philips.connectivity.bluetooth.services.common.ByteOrder
import hex.bytesToText
import hex.toHexWithSeparator

class ByteReader(bytes: ByteArray, offset: Int, byteOrder: ByteOrder) {

    private var data: ByteArray = bytes
    private var position: Int = offset
    private var order: ByteOrder = byteOrder

    constructor(bytes: ByteArray): this(bytes=bytes, offset=0, byteOrder=ByteOrder.LITTLE_ENDIAN)

    /**
     * The low four bits of each format constant used here hold its width in bytes, so
     * FORMAT_UINT16 gives 2 and FORMAT_SINT32 gives 4.
     */
    private fun formatSize(formatType: Int): Int {
        return formatType and 0xF // bottom 4 bits
    }

    private fun unsignedByte(b: Byte): Int {
        return b.toInt() and 0xFF
    }

    private fun unsignedShort(b0: Byte, b1: Byte): Int {
        return unsignedByte(b0) + (unsignedByte(b1) shl 8)
    }

    private fun unsignedInt(b0: Byte, b1: Byte, b2: Byte, b3: Byte): Int {
        return unsignedByte(b0) + (unsignedByte(b1)shl 8) + (unsignedByte(b2) shl 16) + (unsignedByte(b3) shl 24)
    }

    /**
     * Reads the value as a two's-complement number of size bits. For size 8 and 0xFF, bits is 128
     * and the lower bits are 127, so the result is -(128 - 127) = -1. For 0x80 the lower bits are
     * 0, giving -128. For size 32 the same arithmetic holds through Int wraparound.
     */
    private fun signExtend(unsignedValue: Int, size: Int): Int {
        val bits = 1 shl (size - 1) // this is the sign bit
        if ((unsignedValue and bits) != 0) {
            // Negative: two's complement value of the lower bits
            val clearBits = (bits - (unsignedValue and (bits - 1))) * -1
            return clearBits
        } else {
            // Sign bit clear: the value is already non-negative.
            return unsignedValue
        }
    }

    fun read(formatType: Int): Int? {
        val value = readAt(formatType=formatType, offset=position, byteOrder=order)
        // The cursor moves by the format's width even when readAt returned null.
        position += formatSize(formatType)
        return value
    }

    fun readAt(formatType: Int, offset: Int, byteOrder: ByteOrder): Int? {
        // Rejects reads that would run past the end, so indexing below stays in bounds for
        // non-negative offsets.
        if (offset + formatSize(formatType) > data.size) {
            return null
        }
        if (formatType == FORMAT_UINT8) {
            return unsignedByte(data[offset])
        }
        if (formatType == FORMAT_UINT16) {
            if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
                return unsignedShort(data[offset], data[offset+1])
            } else {
                // Big-endian is handled by feeding the bytes in reverse order to the little-endian
                // helpers.
                return unsignedShort(data[offset+1], data[offset])
            }
        }
        if (formatType == FORMAT_UINT32) {
            if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
                return unsignedInt(data[offset], data[offset+1], data[offset+2], data[offset+3])
            } else {
                return unsignedInt(data[offset+3], data[offset+2], data[offset+1], data[offset])
            }
        }
        if ((formatType == FORMAT_SINT32)) {
            if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
                return signExtend(unsignedInt(b0=data[offset], b1=data[offset+1], b2=data[offset+2], b3=data[offset+3]), 32)
            } else {
                return signExtend(unsignedInt(b0=data[offset+3], b1=data[offset+2], b2=data[offset+1], b3=data[offset]), 32)
            }
        }
        if (formatType == FORMAT_SINT8) {
            return signExtend(unsignedByte(data[offset]), 8)
        }
        if ((formatType == FORMAT_SINT16)) {
            if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
                return signExtend(unsignedShort(data[offset], data[offset+1]), 16)
            } else {
                return signExtend(unsignedShort(data[offset+1], data[offset]), 16)
            }
        }
        // Any format not matched above returns null.
        return null
    }

    fun readWithOrder(formatType: Int, byteOrder: ByteOrder): Int? {
        val value = readAt(formatType=formatType, offset=position, byteOrder=byteOrder)
        position += formatSize(formatType)
        return value
    }

    fun readString(): String? {
        return readStringAt(offset=position)
    }

    /**
     * Takes every byte from offset to the end. An offset equal to the size gives an empty string,
     * and a larger offset gives null. The cursor is not moved.
     */
    fun readStringAt(offset: Int): String? {
        val size = data.size - offset
        if (offset > data.size) {
            return null
        }
        val bytes = ByteArray(size)
        for (i in 0.until(data.size - offset)) {
            bytes[i] = data[offset+i]
        }

        // Strip trailing nulls and spaces
        var length = size
        // Trims from the end only. For example, bytes 41 42 00 20 keep length 2, while embedded
        // zeros before other bytes remain.
        while (length > 0) {
            val byte = bytes[length - 1]
            if ((byte == 0.toByte()) || (byte == 0x20.toByte())) {
                length -= 1
            } else {
                break
            }
        }


        return bytes.copyOfRange(0, length).bytesToText()
    }

    override fun toString(): String {
        return data.toHexWithSeparator(null)
    }

    companion object
}
