/*
 * Tests an advertising peripheral against up to four optional criteria: advertised service UUIDs,
 * exact address, name substring and masked manufacturer data. A null criterion is skipped, and
 * every criterion that is set must hold. equals and hashCode cover all four fields, so filters
 * with the same criteria compare equal.
 */
package com.philips.connectivity.bluetooth.gatt

import app.bluetooth.advertising.AdvertisementData
import app.bluetooth.advertising.Uuid
import kotlin.experimental.and
import kotlinx.serialization.Serializable

@Serializable
class ScanFilter(val serviceUUIDs: Set<Uuid>? = null,
                 val peripheralAddress: String? = null,
                 val name: String? = null,
                 val manufacturerDataFilterOptions: ManufacturerDataFilterOptions? = null) {

    /**
     * Input passes only if it is non-null, its payload is at least as long as the filter's
     * payload, and its company ID matches the filter's.
     */
    private fun matchesManufacturerData(filterOptions: ManufacturerDataFilterOptions, input: ManufacturerData?): Boolean {
        // Apply filter options to the input data
        if (input != null && input.payload.size >= filterOptions.manufacturerData.payload.size) {
            if (input.companyId != filterOptions.manufacturerData.companyId) return false
            // Only indices of the mask are compared, so bytes past the mask length are ignored;
            // e.g. with mask 0xF0, filter byte 0x12 and input byte 0x1F both mask to 0x10 and
            // match.
            filterOptions.payloadMask.indices.forEach { i ->
                // Masked input byte must equal the masked filter byte
                val mask = filterOptions.payloadMask[i]
                if ((input.payload[i] and mask) != (mask and filterOptions.manufacturerData.payload[i])) return false
            }
            return true
        }
        return false
    }



    fun matches(platformPeripheral: PlatformPeripheral, advertisementData: AdvertisementData): Boolean {
        // One shared UUID is enough, e.g. filter {A, B} matches an advertisement listing only B;
        // an empty filter set never matches because its intersection is always empty.
        val hasServiceUUIDs = (serviceUUIDs == null || (advertisementData.advertisedServices.intersect(serviceUUIDs).isNotEmpty()))
        // The advertised name is checked when present, and the peripheral's own name only when the
        // advertisement has none; both use case-sensitive substring matching.
        val hasName = name == null || (advertisementData.advertisedName?.contains(name) ?: platformPeripheral.name.contains(name))
        val hasPeripheralAddress = peripheralAddress == null || (peripheralAddress == platformPeripheral.address)
        val hasManufacturerData = manufacturerDataFilterOptions == null || (matchesManufacturerData(manufacturerDataFilterOptions, advertisementData.manufacturerData))
        return hasServiceUUIDs && hasName && hasPeripheralAddress && hasManufacturerData
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScanFilter) return false
        if (serviceUUIDs != other.serviceUUIDs) return false
        if (peripheralAddress != other.peripheralAddress) return false
        if (name != other.name) return false
        if (manufacturerDataFilterOptions != other.manufacturerDataFilterOptions) return false
        return true
    }

    override fun hashCode(): Int {
        var result = serviceUUIDs?.hashCode() ?: 0
        result = 31 * result + (peripheralAddress?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (manufacturerDataFilterOptions?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ScanFilter(serviceUUIDs=$serviceUUIDs, peripheralAddress=$peripheralAddress, name=$name, manufacturerDataFilterOptions=$manufacturerDataFilterOptions)"
    }
}
