package ble.sync

import app.ble.BleLogger
import com.philips.cdp.ohc.connectivity.services.storage.SessionDataType
import kotlin.math.pow

/**
 * Bitmask for tracking downloaded session types for a single session.
 *
 * Each session data type sets the bit 2^id of the mask.
 */
class SessionTypeBitmask(val sessionId: Int) {
    /**
     * Get the bitmask value representing all received session types.
     * @return Bit-packed integer
     */
    var mask: Int = 0
        private set

    /**
     * Calculate the bit for a session type: 2 to the power of the session type id.
     * @param sessionType Session type to find the bit for
     * @return Bit value (power of 2)
     */
    private fun bitFor(sessionType: SessionDataType): Int {
        // Example: a type id of 3 gives 2^3 = 8, so that type owns bit 3 of the mask.
        return 2.0.pow(sessionType.getId()).toInt()
    }

    /**
     * Mark a session type as received and update bitmask.
     * Uses bitwise OR to set the appropriate bit.
     * @param sessionType Session type that was received
     * @return This mask for method chaining
     */
    fun addSessionType(sessionType: SessionDataType): SessionTypeBitmask {
        // OR only sets bits, so adding a type twice leaves the mask unchanged and no type is ever
        // cleared.
        mask = bitFor(sessionType) or mask
        return this
    }

    /**
     * Check if a session type has been received for this session.
     * Uses bitwise AND to test if the appropriate bit is set.
     * @param sessionType Session type to check
     * @return true if this type has been received, false otherwise
     */
    fun hasSessionType(sessionType: SessionDataType): Boolean {
        val bit: Int = bitFor(sessionType)
        BleLogger.i("BLE_CONNECTIVITY","hasSessionType:" + bit)
        // True only when every bit of the type's value is set in the mask; a fresh mask of 0
        // reports no type received.
        return (mask and bit) == bit
    }
}
