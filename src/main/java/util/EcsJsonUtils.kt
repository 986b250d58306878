package util

import android.net.Uri
import com.android.volley.VolleyError
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject

/**
 * JSON and URL helpers shared by the shop-service requests.
 */
object EcsJsonUtils {

    private val gson = Gson()

    /**
     * Null when the JSON does not map onto the class.
     */
    fun <T> fromJson(json: JSONObject, clazz: Class<T>): T? {
        return try {
            gson.fromJson(json.toString(), clazz)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The body of the error response as JSON, or null when there is no body or it is not JSON.
     */
    fun getErrorJson(volleyError: VolleyError): JSONObject? {
        val data = volleyError.networkResponse?.data ?: return null
        return try {
            JSONObject(String(data, Charsets.UTF_8))
        } catch (e: JSONException) {
            null
        }
    }

    /**
     * Fills each %key% placeholder of the service URL with its parameter, e.g.
     * "https://host/%siteId%/carts" with siteId "US_Tuscany" gives "https://host/US_Tuscany/carts".
     */
    fun buildUrl(serviceUrl: String, params: Map<String, String>): String {
        var url = serviceUrl
        for ((key, value) in params) {
            url = url.replace("%$key%", Uri.encode(value))
        }
        return url
    }

    /**
     * Appends the parameters as a query string, in the map's order.
     */
    fun addQueryParams(url: String, params: Map<String, String>): String {
        val builder = Uri.parse(url).buildUpon()
        for ((key, value) in params) {
            builder.appendQueryParameter(key, value)
        }
        return builder.build().toString()
    }
}
