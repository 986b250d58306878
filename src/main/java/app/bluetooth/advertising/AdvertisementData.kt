/*
 * Immutable snapshot of Bluetooth advertisement content; every property except advertisedServices
 * may be null, so readers must handle absence.
 */
package app.bluetooth.advertising

import com.philips.connectivity.bluetooth.gatt.ManufacturerData

data class AdvertisementData(
    val advertisedName: String?,
    val txPowerLevel: Int?,
    val isConnectable: Boolean?,
    val advertisedServices: Set<Uuid>,
    val serviceData: Map<Uuid, ByteArray>?,
    val manufacturerData: ManufacturerData?,
    val solicitedServices: Set<Uuid>?,
)
