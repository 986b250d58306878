/*
 * Builds the third-party license list and reads each license's text. getLicenses parses the raw
 * metadata resource, filters the entries, merges in entries from the missed_licenses.json asset
 * and sorts them by name. getLicenseText then either returns an entry's link or reads the entry's
 * byte span from the raw licenses resource. openLicenseStream falls back to debug asset copies
 * when a raw resource is not found.
 */
package com.philips.cdp.ohc.tuscany.about.license.util

import android.content.Context
import android.content.res.Resources
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.philips.cdp.ohc.tuscany.about.license.model.LicenseInfo
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import java.io.InputStream

internal object LicenseHelper {
    fun getLicenses(context: Context): List<LicenseInfo> {
        val licensesUriMetadata = arrayListOf<LicenseInfo>()
        val metadataStream = openLicenseStream(context, R.raw.third_party_license_metadata, LicenseFileType.METADATA)
        metadataStream.bufferedReader().useLines { lines ->
            lines.forEach { line ->
                // Each metadata line reads "startByte:length name"
                val spaceIndex = line.indexOf(' ')
                if (spaceIndex != -1) {
                    // For example, "0:1234 Foo Lib" gives startByte 0, length 1234 and name "Foo
                    // Lib". Lines with no space, without exactly one colon, or with non-numeric
                    // parts are skipped.
                    val startByteIndex = line.substring(0, spaceIndex)
                    val startEndChars = startByteIndex.split(':')
                    if (startEndChars.size == 2) {
                        val name = line.substring(spaceIndex + 1)
                        val startByte = startEndChars[0].toLongOrNull()
                        val length = startEndChars[1].toIntOrNull()
                        if (startByte != null && length != null) {
                            licensesUriMetadata.add(LicenseInfo(startByte, length, name))
                        }
                    }
                }
            }
        }

        // This step drops zero-length entries and names containing '$'. The length is non-null
        // here because parsing only adds entries that have both numbers.
        val licensesUri =
            licensesUriMetadata.filter { licenseInfo -> licenseInfo.length!! > 0 && !licenseInfo.name.contains("$") }
        // distinctBy keeps the first entry per name from the parsed list only. The missed entries
        // are appended afterward without that check, so a name can appear twice.
        val sortedLicenses =
            licensesUri.distinctBy { it.name }.plus(loadMissedLicenses(context)).sortedBy { it.name }
        return sortedLicenses
    }

    private fun loadMissedLicenses(context: Context): List<LicenseInfo> {
        val json = context.assets.open("missed_licenses.json").bufferedReader().use { it.readText() }
        val type = object : TypeToken<List<LicenseInfo>>() {}.type
        return Gson().fromJson<List<LicenseInfo>>(json, type)
    }

    fun getLicenseText(context: Context, licenseInfo: LicenseInfo): String {
        // A start byte of -1 marks a link-only entry, whose licenseLink must then be non-null.
        // Otherwise both startByte and length must be set.
        return if (licenseInfo.startByte == -1L) {
            licenseInfo.licenseLink!!
        } else {
            val licensesStream = openLicenseStream(context, R.raw.third_party_licenses, LicenseFileType.LICENSES)
            val byteArray = ByteArray(licenseInfo.length!!)
            licensesStream.skip(licenseInfo.startByte!!)
            licensesStream.read(byteArray, 0, licenseInfo.length)
            String(byteArray)
        }
    }

    private fun openLicenseStream(context: Context, resId: Int, licenseFileType: LicenseFileType): InputStream {
        return try {
            context.resources.openRawResource(resId)
        } catch (exception: Resources.NotFoundException) {
            TuscanyLog.i("LicenseHelper", exception.message)
            when (licenseFileType) {
                LicenseFileType.METADATA -> {
                    context.assets.open("debug_third_party_license_metadata")
                }
                LicenseFileType.LICENSES -> {
                    context.assets.open("debug_third_party_licenses")
                }
            }
        }
    }

    enum class LicenseFileType {
        METADATA,
        LICENSES
    }
}
