/*
 * Maps parts of an Android ScanRecord to the app's own types: service data keyed by Uuid,
 * solicitation UUIDs and manufacturer data, each returning null when the data is absent.
 */
package bluetooth3

import android.annotation.SuppressLint
import android.os.Build
import app.bluetooth.advertising.Uuid
import com.philips.connectivity.bluetooth.gatt.ManufacturerData
import com.philips.connectivity.bluetooth.gatt.ManufacturerData.CompanyId
import app.receiver.BuildInfo
import android.bluetooth.le.ScanRecord as AndroidScanRecord

fun AndroidScanRecord.toServiceDataMap(): Map<Uuid, ByteArray>? {
    // Null when the record has no service data; each ParcelUuid key is converted through its
    // string form.
    return serviceData?.let { serviceData ->
        serviceData.toList().associate { (parcelUuid, byteArray) ->
            Uuid.fromString(parcelUuid.uuid.toString()) to byteArray
        }
    }
}

@SuppressLint("NewApi")
fun AndroidScanRecord.toServiceSolicitationUuids(): Set<Uuid>? {
    // Solicitation UUIDs exist only from Android Q, so older versions return null before touching
    // the API, which is why the NewApi lint check is suppressed.
    if (BuildInfo.getSdkVersion() < Build.VERSION_CODES.Q) {
        return null
    }
    return serviceSolicitationUuids
        .filterNotNull()
        .map { parcelUuid -> Uuid.fromString(parcelUuid.uuid.toString()) }
        .toSet()
}

fun AndroidScanRecord.toManufacturerData(): ManufacturerData? {
    val manufacturerData = manufacturerSpecificData
    val numberOfEntries = manufacturerData.size()

    // With several entries, index 0 holds the lowest company ID because SparseArray keeps its keys
    // sorted.
    return if (numberOfEntries == 0) {
        null
    } else {
        // Only the first manufacturer entry is used.
        val companyId = manufacturerData.keyAt(0)
        ManufacturerData(
            CompanyId(companyId),
            manufacturerData[companyId].toList(),
        )
    }
}
