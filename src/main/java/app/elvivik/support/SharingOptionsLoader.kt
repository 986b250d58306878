/*
 * Reads the ProductsConfiguration_CN.json asset to decide whether sharing is shown and to build
 * per-screen sharing text. isChinaSharingEnabled checks the stored country code before reading the
 * SharingOptions flag. loadSharingOption looks up one screen's entry, resolves its title and
 * description keys to string resources, and returns them in an AuthInfo. JSON errors are logged,
 * not thrown.
 */
package app.elvivik.support

import android.annotation.SuppressLint
import android.content.Context

import auth.AuthInfo

import com.philips.cdp.ohc.utility.helper.AssetFileReader
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog

import org.json.JSONException
import org.json.JSONObject

class SharingOptionsLoader {

    @SuppressLint("DiscouragedApi")
    private fun getLocalizedString(context: Context, key: String): String {
        val packageName = context.applicationContext.packageName
        val id: Int = context.resources.getIdentifier(key, "string", packageName)
        return context.getString(id)
    }

    fun isChinaSharingEnabled(context: Context): Boolean {
        val path = "ProductsConfiguration_CN.json"
        val productConfig = AssetFileReader.readAsset(context, path)
        try {
            val sharedPreferencesHelper = SharedPreferencesHelper.getInstance(context)
            val generalPreferences = sharedPreferencesHelper.generalPreference
            val countryCode = generalPreferences.countryCode

            // Outside CN the JSON is never parsed and the result is false. A missing or malformed
            // SharingOptions entry also ends in false.
            if (countryCode.equals("CN", ignoreCase = true)) {
                val sharingOption = JSONObject(productConfig).getJSONObject("SharingOptions")
                return sharingOption.getBoolean("enable")
            }
        } catch (e: JSONException) {
            TuscanyLog.printStackTrace(e)
        }
        return false
    }

    fun loadSharingOption(context: Context, screenLocation: String): AuthInfo {
            // AuthInfo is used as a carrier: userId holds the localized title, email holds the
            // description and token holds the screen's url. Fields set before a JSON error stay
            // set, and later ones keep their defaults.
            val productConfig = AssetFileReader.readAsset(context, "ProductsConfiguration_CN.json")
            val authInfo = AuthInfo()
            try {
                val screenLocations = JSONObject(productConfig).getJSONObject("SharingOptions")
                    .getJSONObject("screenLocations")
                val screen = screenLocations.getJSONObject(screenLocation)
                val title = screen.getString("title")
                val titleString = getLocalizedString(context, title)
                authInfo.userId = titleString
                val description = screen.getString("description")
                val descriptionString = getLocalizedString(context, description)
                authInfo.email = descriptionString
                authInfo.token = screen.getString("url")
            } catch (e: JSONException) {
                TuscanyLog.printStackTrace(e)
            }
        return authInfo
    }

    companion object

}
