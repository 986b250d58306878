/*
 * Resets the app after a user logs out. logout asks the platform identity component to log out. On
 * success it first revokes the access token with an HTTP DELETE to the consent service's "token"
 * path. Both outcomes end in onLogoutComplete, which wipes databases, preferences, cached privacy
 * state and notifications, then reports through AppResetListener. Revocation runs its request on
 * an IO dispatcher and reports a Boolean on a main dispatcher, and revokeTokenWithDispatchers lets
 * callers pass both in.
 */
package com.philips.cdp.ohc.tuscany.gdpr

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.philips.cdp.ohc.tuscany.ZalvoriaApplication
import com.philips.cdp.ohc.tuscany.data_extraction.EUDataActService
import com.philips.cdp.ohc.tuscany.local_notifications.Notify
import com.philips.cdp.ohc.tuscany.local_notifications.NotifyChannel
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity
import com.philips.cdp.ohc.tuscany.productconfigutil.ProductConfigUtils
import com.philips.cdp.ohc.tuscany.streaks.StreakEngineRepo
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.cdp.ohc.utility.datamodel.model.DbUtils
import com.philips.cdp.ohc.utility.helper.DynamicStreamPreference
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.platform.pif.DataInterface.USR.enums.Error
import com.philips.platform.pif.DataInterface.USR.listeners.LogoutSessionListener
import app.di.AppKoinModules
import okhttp3.OkHttpClient
import streaks.StreakEngineProvider
import app.elvivik.support.TimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.joda.time.DateTime
import java.io.IOException

object AppResetUtil {

    @JvmStatic
    fun onLogoutComplete(appContext: Context, callback: AppResetListener?) {
        // The reset flag is written before the worker thread stops and any data is cleared.
        SharedPreferencesHelper.getInstance(appContext).generalPreference.isAppReset = true
        UtilityAppContext.getWorkerThread().quit()
        DbUtils.clearDatabase(appContext)
        // Returns as soon as the coroutine is launched, so the callback below can run before the
        // streak database is actually empty.
        clearStreakDatabase(appContext)
        resetPreferences(appContext)
        // The charger notification is cancelled through Notify, then cancelAll removes every
        // notification this app posted.
        Notify.cancelNotification(appContext, NotifyChannel.Type.INVALID_CHARGER)
        val notificationManager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
        callback?.onAppReset()
    }

    private fun resetPreferences(appContext: Context) {
        val sharedInstance = SharedPreferencesHelper.getInstance(appContext)
        // Preferences are cleared before services are reinitialized and before the onboarding
        // values are set. This leaves onboarding explicitly incomplete with zero devices instead
        // of relying on defaults.
        sharedInstance.clear()
        reinitializeApplication(appContext)
        sharedInstance.onboardingPreference.setOnBoardingComplete(false)
        sharedInstance.onboardingPreference.devicesOnboarded = 0
        EUDataActService.deleteData()
        // Runs after clear(), so these timestamps survive the reset.
        resetRulesTimestamps(sharedInstance.dynamicStreamPreference)
        clearCachedState()
    }

    /**
     * Throws ClassCastException if the application context is not a ZalvoriaApplication.
     */
    private fun reinitializeApplication(appContext: Context) {
        (appContext.applicationContext as ZalvoriaApplication).initializeServices()
    }

    private fun clearCachedState() {
        DataSharingConsent.resetPrivacyStatus()
    }

    private fun clearStreakDatabase(appContext: Context) {
        val streakEngineRepo = StreakEngineRepo(appContext, StreakEngineProvider())
        CoroutineScope(Dispatchers.IO).launch {
            streakEngineRepo.clearDatabase()
        }
    }

    private fun resetRulesTimestamps(dynamicStreamPreference: DynamicStreamPreference) {
        // Both values get the current instant, converted from epoch milliseconds by
        // TimeUtils.toTimestamp.
        dynamicStreamPreference.dynamicStreamRulesAvailableTimeStamp =
            TimeUtils.toTimestamp(DateTime.now().millis)
        dynamicStreamPreference.sessionTimeForWeekRules =
            TimeUtils.toTimestamp(DateTime.now().millis)
    }

    @JvmStatic
    fun startOnboarding(appContext: Context) {
        val intent = Intent(appContext, OnBoardingActivity::class.java)
        // CLEAR_TASK with NEW_TASK drops the existing task's activities so onboarding becomes the
        // root. NEW_TASK also allows starting from a non-activity context.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or
                Intent.FLAG_ACTIVITY_NEW_TASK
        appContext.startActivity(intent)
    }

    @JvmStatic
    fun logout(appContext: Context, callback: AppResetListener?) {
        TuscanyLog.i("AppResetUtil", "[GDPR user logout called]")
        // The failure branch skips token revocation but still wipes local data, so a failed remote
        // logout never leaves the device unreset.
        AppKoinModules.dependencies.plfPim.logOut(object : LogoutSessionListener {
            override fun logoutSessionFailed(e: Error) {
                TuscanyLog.i("AppResetUtil", "logoutApp: onLogoutFailure")
                onLogoutComplete(appContext, callback)
            }

            override fun logoutSessionSuccess() {
                // The revocation result is ignored; the reset runs whether revocation succeeded or
                // not.
                revokeToken {
                    TuscanyLog.i("AppResetUtil", " HSDP logoutApp: onLogoutSuccess")
                    AnalyticsTracker.trackAction("sendData", "LoginStatus", "Logged out")
                    onLogoutComplete(appContext, callback)
                }
            }
        })
    }

    /**
     * Revoke access token via CSS consent service.
     * @param completion Called with true on success, false on failure.
     */
    fun revokeToken(completion: (Boolean) -> Unit) {
        revokeTokenWithDispatchers(Dispatchers.IO, Dispatchers.Main, completion)
    }

    /**
     * Same as [revokeToken], with the dispatchers passed in.
     */
    fun revokeTokenWithDispatchers(
        ioDispatcher: CoroutineDispatcher,
        mainDispatcher: CoroutineDispatcher,
        completion: (Boolean) -> Unit
    ) {
        // The base URL is resolved by the service key, and requestTokenRevocation runs only when
        // this lookup delivers a URL.
        ProductConfigUtils.getProductUrl(
            "css.consentservice",
            { baseUrl -> requestTokenRevocation(ioDispatcher, mainDispatcher, completion, baseUrl) },
            null
        )
    }

    private fun requestTokenRevocation(
        ioDispatcher: CoroutineDispatcher,
        mainDispatcher: CoroutineDispatcher,
        completion: (Boolean) -> Unit,
        baseUrl: String?) {

        // A null baseUrl throws here, before any coroutine starts. An unparseable one yields a
        // null url, and so a null request. For example, a base path "/api" becomes "/api/token".
        val url = baseUrl!!.toHttpUrlOrNull()?.newBuilder()?.addPathSegment("token")?.build()
        val request = buildRevokeRequest(url)

        CoroutineScope(ioDispatcher).launch {
            // Log only the URL so the bearer token in the headers stays out of the log
            TuscanyLog.i("AppResetUtil", "Revoke token request: $url")

            // When the URL could not be built, completion is called with false and the coroutine
            // ends here.
            if (request == null) {
                withContext(mainDispatcher) { completion(false) }
                return@launch
            }
            // Only IOException is caught; any other exception from execute escapes the coroutine
            // without calling completion.
            val response = try {
                FirebasePerfOkHttpClient.execute((OkHttpClient().newCall(request)))
            } catch (e: IOException) {
                TuscanyLog.e("AppResetUtil", "Request failed: ${e.message}")
                withContext(mainDispatcher) { completion(false) }
                return@launch
            }
            // use closes the response after the main-dispatcher block finishes, so the body is
            // still readable inside it.
            response.use {
                withContext(mainDispatcher) {
                    if (response.isSuccessful) {
                        // The body is read on the main dispatcher because this code runs inside
                        // withContext(mainDispatcher).
                        val responseData = response.body?.string()
                        TuscanyLog.i("AppResetUtil", "Response received: $responseData")
                        completion(true)
                    } else {
                        TuscanyLog.e("AppResetUtil", "Request failed with code: ${response.code}")
                        completion(false)
                    }
                }
            }
        }
    }

    /**
     * Builds an authenticated DELETE request. The bearer token and subjectId are read from plfPim
     * when the request is built, and a missing UUID is sent as an empty header value.
     */
    fun buildRevokeRequest(url: HttpUrl?): Request? {
        return if (url != null) {
            Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer ${AppKoinModules.dependencies.plfPim.accessToken}")
                .addHeader("subjectId", AppKoinModules.dependencies.plfPim.UUID.orEmpty())
                .addHeader("api-version", "3")
                .addHeader("Content-Type", "application/json")
                .addHeader("applicationName", "Zalvoria")
                .addHeader("propositionName", "ZalvoriaProp")
                .delete()
                .build()
        } else {
            // A null request makes requestTokenRevocation report false without any network call.
            null
        }
    }
}
