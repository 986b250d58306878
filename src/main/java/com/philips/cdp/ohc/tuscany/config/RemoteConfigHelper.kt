package com.philips.cdp.ohc.tuscany.config

import com.google.gson.Gson
import com.philips.cdp.ohc.remoteconfig.RemoteConfig
import com.philips.cdp.ohc.utility.log.TuscanyLog
import devices.CairoIssueDevices

class RemoteConfigHelper(private val remoteConfig: RemoteConfig) {
    companion object

    private val gson = Gson()

    /**
     * Null when the key is absent or the JSON cannot be parsed into CairoIssueDevices; parse
     * errors are logged.
     */
    internal fun getCairoIssueDevices(): CairoIssueDevices? {
        return if (remoteConfig.hasKey("cairoIssueDevicesV2")) {
            try {
                val responseString = remoteConfig.getString2("cairoIssueDevicesV2")
                TuscanyLog.i("RemoteConfigHelper", "Remote Config response: $responseString")
                gson.fromJson(
                    responseString,
                    CairoIssueDevices::class.java
                )
            } catch (e: Exception) {
                TuscanyLog.e("RemoteConfigHelper", "error fetching getCairoScanIssueDevices from remote config: ${e.message}")
                null
            }
        } else {
            null
        }
    }

    /**
     * Defaults to true when the key is absent. A present value counts as true only if it equals
     * "true" ignoring case, so "TRUE" is true and "yes" is false.
     */
    fun isFirstBrushing(): Boolean {
        return if (remoteConfig.hasKey("FirstBrushing")) {
            val value = remoteConfig.getString2("FirstBrushing")
            value.toBoolean()
        } else {
            true
        }
    }
}
