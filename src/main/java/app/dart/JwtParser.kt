/*
 * Checks whether an ID token's audience matches the configured DART resource ID. The token's
 * middle segment is decoded from URL-safe Base64 to JSON, and each entry of its "aud" array is
 * tested against the configured value.
 */
package app.dart

import android.util.Base64
import com.philips.cdp.ohc.utility.log.TuscanyLog
import org.json.JSONException
import org.json.JSONObject

object JwtParser {

    private fun decodeJwtPayload(jwt: String): String {
        TuscanyLog.i("JWT ", "token")
        val parts = jwt.split(".")
        // Index 1 is the payload, the segment between the first and second dots.
        return base64Decode(parts[1])
    }

    private fun base64Decode(encodedString: String): String {
        val decodedBytes = Base64.decode(encodedString, Base64.URL_SAFE)
        return String(decodedBytes, Charsets.UTF_8)
    }

    fun isValidAudience(idToken: String): Boolean {
        var isMatchFound = false
        try {
            val payload = JSONObject(decodeJwtPayload(idToken))

            if (payload.has("aud")) {
                val jsonArray = payload.getJSONArray("aud")
                val length = jsonArray.length()
                if (length > 0) {
                    for (i in 0 until length) {
                        // A substring test, so audience "abc" matches a configured "xabcx".
                        if (DartUtils.getConfigValue("resourceId")!!.contains(
                                jsonArray.getString(
                                    i
                                )
                            )
                        ) {
                            isMatchFound = true
                            break
                        }

                    }
                }
            }
        } catch (e: JSONException) {
            TuscanyLog.d("Error in id token parsing", e.message)
        }
        return isMatchFound
    }
}
