/*
 * Turns integer status words into lists of readable names. decodeCyBleStates and decodeBleEvents
 * treat the value as one code and return at most one name. decodePeripherals and decodeWakeSources
 * treat it as a bitmask and return every named flag that is set, in map order. decodeChargerFaults
 * walks the value bit by bit and looks up each set bit's position. Codes or bits with no name are
 * dropped rather than reported as errors, and each call builds its own map, so no state is shared.
 */
package app.ble

public object BitFlagDecoder {
    // Function to decode bitmask values into a list of enum names
    public fun decodeCyBleStates(bitValue: Int): List<String> {
        // Negative values or values above 0x04 match no key and give an empty list.
        val bitMap = mapOf(
            0x00 to "CYBLE_STATE_STOPPED",
            0x01 to "CYBLE_STATE_INITIALIZING",
            0x02 to "CYBLE_STATE_CONNECTED",
            0x03 to "CYBLE_STATE_ADVERTISING",
            0x04 to "CYBLE_STATE_DISCONNECTED"
        )

        // A key matches only when it equals bitValue, since states are sequential codes. Example:
        // 3 gives ADVERTISING.
        return bitMap.filterKeys { it == bitValue }.values.toList()
    }

    public fun decodePeripherals(bitValue: Int): List<String> {
        val bitMap = mapOf(
            0x00000001 to "ADC",
            0x00000002 to "MOTOR",
            0x00000004 to "BLE",
            0x00000008 to "COMM_MOTOR",
            0x00000010 to "FLASH",
            0x00000020 to "IMU",
            0x00000040 to "BEEPS",
            0x00000080 to "PRESSURE",
            0x00000100 to "BUTTON",
            0x00000200 to "UART",
            0x00000400 to "NFC",
            0x00001000 to "BGNDBLE",
            0x00002000 to "BGNDGYRO",
            0x00004000 to "BGNDUART",
            0x00008000 to "BGNDSWUP"
        )

        // A flag is reported when all of its bits are set in bitValue. Example: 0x1005 gives ADC,
        // BLE and BGNDBLE. The bit 0x800 has no name and is dropped.
        return bitMap.filterKeys { (bitValue and it) == it }.values.toList()
    }

    public fun decodeChargerFaults(bitValue: Int?): List<String> {
        // A null input gives an empty list rather than an exception.
        if (null == bitValue) return mutableListOf();
        // Keys here are bit positions, not masks. Positions 17 to 28 have no name, so set bits
        // there are skipped.
        val bitMap = mapOf(
            0  to "Low Output Charger",
            1  to "SPI Bus",
            2  to "I2C Bus",
            3  to "IMU",
            4  to "External Flash",
            5  to "NFC",
            6  to "Pressure Sensor",
            7  to "ADC",
            8  to "LED",
            9  to "Internal Flash",
            10 to "BLE Host Error",
            11 to "BLE Hardware Error",
            12 to "Invalid Charger Detect",
            13 to "Force Gauge",
            14 to "Proximity Sensor",
            15 to "UART Bus",
            16 to "Queue",
            29 to "Stack Overflow",
            30 to "Watch Dog Timer",
            31 to "Fault Reset"
        )

        val result = mutableListOf<String>()
        // convert to binary, least significant bit first so that index i is bit i
        val binaryString = Integer.toBinaryString(bitValue).reversed()
        // A negative value yields all 32 digits, so bit 31 is reachable, while zero yields "0" and
        // an empty result. Example: 0x80000201 gives Low Output Charger (bit 0), Internal Flash
        // (bit 9) and Fault Reset (bit 31).
        for (i in binaryString.indices) {
            if (binaryString[i] == '1') {
                val name = bitMap[i]
                if (name != null) {
                    result.add(name)
                }
            }
        }

        return result
    }

    public fun decodeBleEvents(bitValue: Int): List<String> {
        val bitMap = mapOf(
            0x00000041 to "CYBLE_EVT_GATT_CONNECT_IND",
            0x00000027 to "CYBLE_EVT_GAP_DEVICE_CONNECTED",
            0x00000042 to "CYBLE_EVT_GATT_DISCONNECT_IND",
            0x00000028 to "CYBLE_EVT_GAP_DEVICE_DISCONNECTED",
            0x00000021 to "CYBLE_EVT_GAP_AUTH_REQ",
            0x00000024 to "CYBLE_EVT_GAP_AUTH_COMPLETE",
            0x00000025 to "CYBLE_EVT_GAP_AUTH_FAILED",
            0x00000043 to "CYBLE_EVT_GATTS_XCNHG_MTU_REQ",
            0x00000044 to "CYBLE_EVT_GATTC_XCHNG_MTU_RSP",
            0x0000FFFF to "BLE_EVT_STACK_OFF",
            0x00000001 to "CYBLE_EVT_STACK_ON"
        )

        // Codes are matched by equality, since each value is a single event code. Example: 0x43
        // gives XCNHG_MTU_REQ.
        return bitMap.filterKeys { it == bitValue }.values.toList()
    }

    public fun decodeWakeSources(bitValue: Int): List<String> {
        val bitMap = mapOf(
            0x00000001 to "BUTTON",
            0x00000002 to "CHARGER",
            0x00000004 to "RTC",
            0x00000008 to "SLEEP",
            0x00000010 to "TIMER",
            0x00000020 to "PROXIMITY"
        )

        // Example: 0x05 gives BUTTON and RTC. Bits above 0x20 are ignored.
        return bitMap.filterKeys { (bitValue and it) == it }.values.toList()
    }

    //0x00001000 BGNDBLE
    public fun isBit12Set(errorValue: Int): Boolean {
        // Only bit 12 is tested, and the other bits of errorValue do not affect the result.
        val isSet = (errorValue and 0x00001000) == 0x00001000
        return isSet
    }
}
