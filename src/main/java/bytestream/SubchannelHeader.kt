/*
 * Packs a subchannel type and id into one header byte and back. Bit 7 set means PROPOSITION, bits
 * 1 to 6 hold the id, and bit 0 is written as 0 and ignored on reading.
 */
package bytestream

import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.SubchannelId
import com.philips.connectivity.bluetooth.services.handlers.bytestreaming.SubchannelType

data class SubchannelHeader(val subchannelType: SubchannelType, val subchannelId: SubchannelId) {

    companion object {
        /**
         * Example: 0x8A has bit 7 set, so it decodes to PROPOSITION, and (0x8A and 0x7E) shr 1
         * gives id 5.
         */
        fun fromByte(b: Byte): SubchannelHeader {
            return SubchannelHeader(
                subchannelType = if ((b.toInt() and 0x80) == 0x80) {
                    SubchannelType.PROPOSITION
                } else {
                    SubchannelType.PLATFORM
                },
                subchannelId = SubchannelId((b.toInt() and 0x7e) shr 1)
            )
        }
    }

    fun toByte(): Byte {
        val a = when (subchannelType) {
            SubchannelType.PLATFORM -> 0x00
            SubchannelType.PROPOSITION -> 0x80
        }
        // Only the low six bits of the id survive, so ids 0 to 63 round-trip and 64 encodes like
        // 0; PROPOSITION with id 5 gives 0x80 or 0x0A = 0x8A.
        val b = subchannelId.value.shl(1) and 0x7e
        return (a or b).toByte()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SubchannelHeader) {
            return false
        }
        if (subchannelType != other.subchannelType) {
            return false
        }
        if (subchannelId != other.subchannelId) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Uses the same two fields that equals compares, so equal headers hash alike.
        return 31 * subchannelType.hashCode() + subchannelId.hashCode()
    }

    override fun toString(): String {
        return "SubchannelHeader(subchannelType=$subchannelType, subchannelId=$subchannelId)"
    }
}
