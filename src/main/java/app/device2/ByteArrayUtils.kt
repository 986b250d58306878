package app.device2

import com.philips.connectivity.bluetooth.services.common.ByteOrder
import bytes.ByteReader
import java.nio.ByteBuffer

/**
 * Converts [ByteArray] to a hex [String]
 */
fun ByteArray.toHexString() = toHexStringRange(0, size)

/**
 * Converts [length] bytes starting at [startIndex] to a hex [String]
 */
fun ByteArray.toHexStringRange(startIndex: Int, length: Int): String {
    val hexArray = "0123456789ABCDEF".toCharArray()
    val hexChars = CharArray(length * 2)
    // startIndex + length must not exceed size, or indexing throws; a length of 0 gives an empty
    // string.
    for (j in startIndex until startIndex + length) {
        val v = this[j].toInt()
        val i = j - startIndex
        // Masking with 0xFF before the shift drops sign bits, so -91 (0xA5) gives index 10 ('A')
        // instead of a huge value that is out of range.
        hexChars[i * 2] = hexArray[v and 0xFF ushr 4]
        hexChars[i * 2 + 1] = hexArray[v and 0x0F]
    }
    return String(hexChars)
}

/**
 * Converts [ByteArray] to [String]
 */
fun ByteArray?.readString(offset: Int = 0): String? {
    return this?.let { bytes -> ByteReader(bytes).readStringAt(offset) }
}

/**
 * Converts [ByteArray] to [Integer] as per the [ByteOrder]
 */
fun ByteArray?.readInteger(
    format: Int,
    byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
): Int? {
    // A null array returns null without building a reader.
    return this?.let { ByteReader(it).readWithOrder(format, byteOrder) }
}

/**
 * Converts [ByteArray] to [Short] as per the [java.nio.ByteOrder]
 */
fun ByteArray?.readShort(byteOrder: java.nio.ByteOrder = java.nio.ByteOrder.LITTLE_ENDIAN): Short? {
    // Reads the first two bytes; fewer than two throw BufferUnderflowException.
    return this?.let { ByteBuffer.wrap(it).order(byteOrder).short }
}
