/*
 * Supplies the hooks that the base refresh flow calls. A success records the refresh time both in
 * memory and in shared preferences. A failure is logged, and if the user is no longer logged in,
 * the logout is also reported to crash logs and analytics.
 */
package com.philips.cdp.ohc.tuscany.backend.communication

import android.content.Context
import com.philips.cdp.ohc.tuscany.TuscanyLogger
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import app.elvivik.support.CrashLogUtils
import app.elvivik.support.TimeUtils
import app.elvivik.support.TuscanyUtils

class SessionTokenRefresher(private val context: Context) : BaseTokenRefresher() {

    /**
     * Seeded once at construction from the formatted time that saveRefreshTime stores, so the
     * value survives restarts.
     */
    private var lastRefreshTime = TimeUtils.parseTimestampMillis(
        SharedPreferencesHelper.getInstance(context).generalPreference.getLastAccessTokenRefreshTime()
    )

    companion object {
        private const val TAG = "LoginSessionHelper"
    }

    /**
     * Acts only when the failed refresh left the user logged out. A failure while the user is
     * still logged in produces just the log line in onExchangeTokenFail.
     */
    private fun trackLogoutIfNeeded() {
        if (!isLoggedIn()) {

            val msg = "User got logged out after receiving ERROR_CODE_1151"
            CrashLogUtils.logLabeled("PIMRefreshToken", "PlfPIM trackLogout $msg")
            TuscanyLogger.info(TAG, msg)

            AnalyticsTracker.trackAction(
                "sendData",
                "technicalError",
                "User Logged out"
            )
        }
    }

    public override fun onExchangeTokenFail() {
        val msg = "onExchangeTokenFail .."
        TuscanyLogger.info(TAG, msg)
        trackLogoutIfNeeded()
    }

    public override fun onExchangeTokenSuccess() {
        val msg = " onExchangeTokenSuccess .. "
        TuscanyLogger.info(TAG, msg)
        saveRefreshTime(System.currentTimeMillis())
    }

    fun isLoggedIn() = TuscanyUtils.isUserLoggedIn()

    /**
     * Keeps the millis in memory and a TimeUtils-formatted string in preferences, which is the
     * form the constructor parses back.
     */
    fun saveRefreshTime(timeInMills: Long) {
        lastRefreshTime = timeInMills
        val timeStr = TimeUtils.formatTime(timeInMills)
        SharedPreferencesHelper.getInstance(context).generalPreference.setLastAccessTokenRefreshTime(timeStr)
        TuscanyLog.i(TAG, "Refresh access token time: $timeStr")
    }
}
