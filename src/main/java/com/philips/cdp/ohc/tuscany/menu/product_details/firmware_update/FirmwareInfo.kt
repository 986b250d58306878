/*
 * Holds one firmware update state: whether an update is available, the installed and offered
 * version numbers, and the update file name. equals and hashCode compare all four fields, treating
 * null as a value.
 */
package com.philips.cdp.ohc.tuscany.menu.product_details.firmware_update

class FirmwareInfo(@JvmField var isUpdateAvailable: Boolean = false, @JvmField var oldFirmwareVersionNumber: String? = null, @JvmField var availableUpdateVersionNumber: String? = null, @JvmField var updateFirmwareVersionFileName: String? = null) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FirmwareInfo) return false
        if (isUpdateAvailable != other.isUpdateAvailable) return false
        if (oldFirmwareVersionNumber != other.oldFirmwareVersionNumber) return false
        if (availableUpdateVersionNumber != other.availableUpdateVersionNumber) return false
        if (updateFirmwareVersionFileName != other.updateFirmwareVersionFileName) return false
        return true
    }

    override fun hashCode(): Int {
        // A null field adds 0. With every field null and isUpdateAvailable false, the result is
        // 1237 × 31³ = 36851467. Because all fields are mutable vars, changing one changes the
        // hash of an object already stored in a hash-based collection.
        var result = isUpdateAvailable.hashCode()
        result = 31 * result + (oldFirmwareVersionNumber?.hashCode() ?: 0)
        result = 31 * result + (availableUpdateVersionNumber?.hashCode() ?: 0)
        result = 31 * result + (updateFirmwareVersionFileName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FirmwareInfo(isUpdateAvailable=$isUpdateAvailable, oldFirmwareVersionNumber=$oldFirmwareVersionNumber, availableUpdateVersionNumber=$availableUpdateVersionNumber, updateFirmwareVersionFileName=$updateFirmwareVersionFileName)"
    }
}
