package hex

import java.util.Locale

/**
 * This method converts bytes to string representation.
 * @return String representation of the byte array
 */
fun ByteArray.bytesToText(): String {
    var testString = ""
    // There is no charset decoding; each byte becomes one char from its numeric value.
    this.forEach { testString += it.toInt().toChar() }
    return testString
}

fun Byte.byteToHex(): String {
    val convertedVal = this.toUnsigned().toString(16).uppercase()
    // Pads to two digits, so 0x0A gives "0A" and 0xFF gives "FF".
    return if (this.toUnsigned() < 16) "0$convertedVal" else convertedVal
}

/**
 * This method converts byte array to Hex string
 * @return Hex string
 */
fun ByteArray.toHex(): String = toHexWithSeparator(null)

fun List<Byte>.listToHex(seperator: String?): String {
    var hexBytes = ""
    forEachIndexed { index, m ->
        hexBytes += m.byteToHex()
        // The separator goes only between bytes, so [1, 2] with ":" gives "01:02", and an empty
        // list gives "".
        seperator?.takeIf { index < size - 1 }?.let {
            hexBytes += it
        }
    }

    return hexBytes
}

/**
 * This method converts byte array to Hex string with given separator
 * @param separator: String, that is used to separate each byte
 * @return Hex string
 */
fun ByteArray.toHexWithSeparator(separator: String?): String {
    var hexBytes = ""
    forEachIndexed { index, m ->
        hexBytes += m.byteToHex()
        separator?.takeIf { index < size - 1 }?.let {
            hexBytes += it
        }
    }

    return hexBytes
}

// Converts byte to unsigned int
fun Byte.toUnsigned(): Int {
    // The mask removes sign extension, so -1 becomes 255.
    return this.toInt() and 0xff
}
