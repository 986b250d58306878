/*
 * Wraps the Apptentive SDK in a singleton. register starts the SDK and reads an asset whose
 * "appTentiveEvents" object maps names to booleans, parsing it on a background thread into
 * eventMap. engageEvent and addPersonData forward only names mapped to true, and drop everything
 * until that map is set. setEventsEnabled(false) also blocks engageEvent but not addPersonData.
 */
package feedback

import android.app.Application
import android.content.Context

import apptentive.com.android.feedback.Apptentive
import apptentive.com.android.feedback.ApptentiveActivityInfo
import apptentive.com.android.feedback.ApptentiveConfiguration

import com.philips.cdp.ohc.utility.helper.AssetFileReader
import com.philips.cdp.ohc.utility.log.TuscanyLog

import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

object ApptentiveManager {

    interface ActivityInfoCallback : ApptentiveActivityInfo

    /**
     * Volatile because the parser thread writes it while callers read it on other threads; while
     * null, every event and person datum is dropped.
     */
    @Volatile
    private var eventMap: Map<String, Boolean>? = null

    /**
     * Only false blocks events; null and true both let them through.
     */
    private var eventsEnabled: Boolean? = null

    @JvmStatic
    fun addPersonData(key: String, value: String) {
        eventMap?.let {
            // A key that is missing or mapped to false is ignored.
            if (it[key] == true) {
                it.containsKey(key).let {
                    Apptentive.addCustomPersonData(key, value)
                    TuscanyLog.v("apptentive event", "apptentive event $value")
                }
            }
        }

    }

    @JvmStatic
    fun engageEvent(event: String) {
        eventMap?.let {
            if (it[event] == true) {
                // Checked only after the map has enabled the event.
                if (eventsEnabled == false) {
                    return
                }
                it.containsKey(event).let {
                    Apptentive.engage(event)
                    TuscanyLog.v("apptentive event", "apptentive event $event")
                }
            }
        }

    }

    private fun loadEventConfig(context: Context) {
        // The asset is read on the calling thread; only parsing moves to a new thread.
        val json = AssetFileReader.readAsset(context, "appTentiveEvents.json")
        Thread {
            parseEvents(json)
        }.start()
    }

    private fun parseEvents(json: String?) {
        try {
            val events = HashMap<String, Boolean>()
            // For example, {"appTentiveEvents":{"a":true,"b":false}} yields a→true and b→false, so
            // only engageEvent("a") reaches the SDK.
            JSONObject(json).getJSONObject("appTentiveEvents").apply {
                keys().forEach { key ->
                    events[key] = getBoolean(key)
                }
            }
            setEventMap(events)
        } catch (e: JSONException) {
            // A JSONException leaves eventMap as it was.
            TuscanyLog.printStackTrace(e)
        }
    }

    fun createConfiguration(): ApptentiveConfiguration {
        return ApptentiveConfiguration("YOUR_APPTENTIVE_APP_KEY","YOUR_APPTENTIVE_APP_SIGNATURE")
    }

    /**
     * The SDK is registered before the config loads, so events engaged before parsing finishes are
     * dropped.
     */
    fun register(application: Application, configuration: ApptentiveConfiguration) {
        Apptentive.register(application, configuration)
        val context = application.applicationContext
        loadEventConfig(context = context)
    }

    fun registerActivityCallback(activityInfo: ActivityInfoCallback) {
        // Returns silently if register has not run.
        if (!Apptentive.registered) return
        Apptentive.registerApptentiveActivityInfoCallback(activityInfo)
    }

    fun setEventsEnabled(enabled: Boolean?) {
        eventsEnabled = enabled
    }

    /**
     * Passing null switches off every event and person datum.
     */
    fun setEventMap(map: Map<String, Boolean>?) {
        eventMap = map
        TuscanyLog.v("UtilityAppContext","apptentive events loaded $eventMap")
    }

    fun unregisterActivityCallback() {
        if (!Apptentive.registered) return
        Apptentive.unregisterApptentiveActivityInfoCallback()
    }

}
