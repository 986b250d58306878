package com.philips.cdp.ohc.connectivity.services.sonicareservice

/**
 * Enumerator representing the state of the device.
 */
enum class HandleState(private val value: Int) {
    /**
     * The device is off.
     */
    Off(0),

    /**
     * The device is on standby.
     */
    Standby(1),

    /**
     * The device is running.
     */
    Run(2),

    /**
     * The device is charging.
     */
    Charge(3),

    /**
     * The device is in shutdown mode.
     */
    Shutdown(4),

    /**
     * The device is in validation mode.
     */
    Validate(6),

    /**
     * The device is in background mode.
     */
    Background(7);

    companion object {
        /**
         * Exactly one byte is required; any other length, including an empty array, yields null. A
         * byte above 0x7F turns negative here and so matches no state.
         */
        fun fromBytes(bytes: ByteArray): HandleState? {
            if (bytes.size != 1) return null
            else return fromValue(bytes[0].toInt())
        }

        /**
         * Converts an integer value to the corresponding HandleState enum constant.
         *
         * @param value The integer value.
         * @return The HandleState enum constant, or null if the value is not a valid HandleState.
         */
        fun fromValue(value: Int): HandleState? {
            // Linear scan over all states. Value 5 has no state, so it returns null like any
            // unrecognised value.
            for (state in entries) {
                if (state.value == value) {
                    return state
                }
            }
            // Return null if value is not recognized
            return null
        }
    }
}
