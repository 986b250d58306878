/*
 * Converts the shared ScanFilter into Android BLE scan filters: one filter per service UUID, or a
 * single filter when no UUIDs are given; applyManufacturerData adds manufacturer matching to each
 * builder.
 */
package bluetooth3

import android.os.ParcelUuid
import com.philips.connectivity.bluetooth.gatt.ManufacturerDataFilterOptions
import com.philips.connectivity.bluetooth.gatt.ScanFilter
import java.util.UUID
import android.bluetooth.le.ScanFilter as AndroidScanFilter

/**
 * Returns the builder unchanged when the options are null; otherwise sets the company ID, payload
 * and payload mask.
 */
private fun applyManufacturerData(builder: AndroidScanFilter.Builder, manufacturerData: ManufacturerDataFilterOptions?): AndroidScanFilter.Builder {
    return manufacturerData?.let {
        builder.setManufacturerData(
            it.manufacturerData.companyId.toInt,
            it.manufacturerData.payload.toByteArray(),
            it.payloadMask.toByteArray(),
        )
    } ?: builder
}

fun ScanFilter.toAndroidScanFilters(): List<AndroidScanFilter> {
    // Each UUID round-trips through its string form to become a java UUID, then a ParcelUuid.
    val serviceUuid = serviceUUIDs?.map { uuid -> UUID.fromString(uuid.toString()) }
        ?.map { uuid -> ParcelUuid(uuid) }
    if (serviceUuid == null) {
        // With no UUIDs, address or manufacturer data there is nothing to match, so no filters are
        // returned.
        if (peripheralAddress == null && manufacturerDataFilterOptions == null) {
            return emptyList()
        }

        val builder = AndroidScanFilter.Builder()
            .setDeviceAddress(peripheralAddress)
        return listOf(applyManufacturerData(builder, manufacturerDataFilterOptions).build())
    }
    // Two UUIDs yield two filters sharing the same address and manufacturer data; an empty but
    // non-null UUID list yields no filters at all.
    return serviceUuid.map { uuid ->
        val builder = AndroidScanFilter.Builder()
            .setServiceUuid(uuid)
            .setDeviceAddress(peripheralAddress)

        applyManufacturerData(builder, manufacturerDataFilterOptions).build()
    }
}
