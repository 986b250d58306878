/*
 * Sends the device locale, a fixed metric unit setting and the current time zone to the backend.
 * It sends when the locale differs from the stored one, and on every time-zone change. The check
 * runs in a coroutine on the injected IO dispatcher, and the result comes back in a response
 * callback. The stored time zone is written before the request, but the stored language only on a
 * 204 response. A failed request therefore leaves the locale due for sending at the next check.
 */
package com.philips.cdp.ohc.tuscany.main.presenters

import com.philips.cdp.ohc.tuscany.TuscanyLogHelper
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback
import com.philips.cdp.ohc.tuscany.backend.communication.locale.DeviceLocale
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.elvivik.support.TimeUtils
import java.net.HttpURLConnection
import java.util.Locale

class LocaleUploadPresenter(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val dataCoreManager: BackendCommunicator,
    private val coroutineIoDispatcher: CoroutineDispatcher,
) : TuscanyLogHelper() {
    private fun sendDeviceLocale(
        deviceLocale: String,
        retryOnFailure: Boolean,
    ) {
        logInfo("HOME..DeviceLocale", "sendDeviceLocaleToOBE")
        val locale = DeviceLocale(deviceLocale, "metric", TimeUtils.getTimeZone())
        sharedPreferencesHelper.generalPreference.timeZone = TimeUtils.getTimeZone()
        dataCoreManager.postDeviceLocale(object : ResponseCallback(null) {
            override fun onResponse(
                responseCode: Int,
                response: String,
            ) {
                logInfo("HOME..DeviceLocale", "Device Locale response code:$responseCode response:$response")
                if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                    logInfo("HOME..DeviceLocale", "DeviceLocale updated successfully")
                    sharedPreferencesHelper.generalPreference.deviceLanguage = deviceLocale
                } else {
                    TuscanyLog.i("HOME..DeviceLocale", "Failed to update the DeviceLocale")
                    if (retryOnFailure) {
                        // Retries once: the retry passes false, so a second failure ends there.
                        sendDeviceLocale(deviceLocale, false)
                    }
                }
            }
        }, locale)
    }

    private fun checkAndUpdateLocale(isTimeZoneChangeEvent: Boolean) {
        var locale = Locale.getDefault().toString()
        logInfo("HOME..DeviceLocale", locale)
        if (locale.isEmpty()) {
            locale = "en_US"
        }
        // Skips the upload when the stored language matches ignoring case, e.g. stored en_us
        // against en_US; a time-zone change always sends.
        if (!isTimeZoneChangeEvent && sharedPreferencesHelper.generalPreference.deviceLanguage.equals(locale, ignoreCase = true)) {
            return
        }
        sendDeviceLocale(locale, true)
    }

    fun uploadDeviceLocale(
        scope: CoroutineScope,
        timeZoneChanged: Boolean,
    ) {
        scope.launch(coroutineIoDispatcher) {
            checkAndUpdateLocale(timeZoneChanged)
        }
    }

    companion object
}
