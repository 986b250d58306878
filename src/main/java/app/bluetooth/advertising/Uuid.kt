/*
 * Stores a 128-bit identifier as two signed Long halves and converts it to and from dashed
 * five-group hex text. fromString packs the groups into the halves by shifting, and toString cuts
 * them back out with shifts and masks. Equality, hashing and ordering use only the two halves, and
 * serialization writes the two Long fields rather than the text.
 */
package app.bluetooth.advertising

import kotlinx.serialization.Serializable

@Serializable
class Uuid(
    private val mostSignificantBits: Long,
    private val leastSignificantBits: Long
) : Comparable<Uuid> {

    // Uppercase hex of value, left-padded with zeros to length
    private fun toHexPadded(value: Long, length: Int): String {
        // Callers mask the value first, so it is non-negative and toString(16) produces no minus
        // sign.
        val hex = value.toString(16)
            .uppercase()
        return hex.padStart(length, '0')
    }

    override fun compareTo(other: Uuid): Int {
        return when {
            // The high half decides first, then the low half; the comparison is signed, so a half
            // with its top bit set sorts below one without it.
            mostSignificantBits < other.mostSignificantBits -> -1
            mostSignificantBits > other.mostSignificantBits -> 1
            leastSignificantBits < other.leastSignificantBits -> -1
            leastSignificantBits > other.leastSignificantBits -> 1
            else -> 0
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is Uuid) return false
        return mostSignificantBits == other.mostSignificantBits &&
                leastSignificantBits == other.leastSignificantBits
    }

    override fun hashCode(): Int {
        val hilo = mostSignificantBits xor leastSignificantBits
        return (hilo shr 32).toInt() xor hilo.toInt()
    }

    override fun toString(): String {
        return StringBuilder().apply {
            // For the high half 0x0000180D00001000 this produces the groups 0000180D, 0000 and
            // 1000; the low half then splits into a 4-digit group and a 12-digit group.
            append(toHexPadded((mostSignificantBits shr 32) and 0xffffffffL, 8))
            append("-")
            append(toHexPadded((mostSignificantBits shr 16) and 0xffffL, 4))
            append("-")
            append(toHexPadded(mostSignificantBits and 0xffffL, 4))
            append("-")
            append(toHexPadded((leastSignificantBits shr 48) and 0xffffL, 4))
            append("-")
            append(toHexPadded(leastSignificantBits and 0xffffffffffffL, 12))
        }.toString()
    }

    companion object {
        /**
         * Parses a UUID written as five hex groups separated by "-".
         */
        fun fromString(name: String): Uuid {
            val components = name.split("-")
            require(components.size == 5) { "Invalid UUID string: $name" }

            var mostSigBits = components[0].toLong(16)
            // Group 0 reaches the top 32 bits after two 16-bit shifts; for example, 0000180D, 0000
            // and 1000 give 0x0000180D00001000.
            mostSigBits = (mostSigBits shl 16) or components[1].toLong(16)
            mostSigBits = (mostSigBits shl 16) or components[2].toLong(16)

            var leastSigBits = components[3].toLong(16)
            leastSigBits = (leastSigBits shl 48) or components[4].toLong(16)

            return Uuid(mostSigBits, leastSigBits)
        }

        val NIL: Uuid = fromString("00000000-0000-0000-0000-000000000000")
    }
}
