/*
 * Holds the four identifying strings of a handle and converts them to and from a JSON object, a
 * backend Detail list, or plain arguments. The JSON keys and the Detail type names use the same
 * four strings, so both sources fill the same fields.
 */
package app.handle

import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Detail
import org.json.JSONObject

class HandleDetails(
    var syncId: String? = null,
    var groupType: String? = null,
    var modelNumber: String? = null,
    var serialNumber: String? = null,
) {

    companion object Factory {
        private const val HANDLE_SYNC_KEY = "SyncedID"
        private const val HANDLE_GROUP_TYPE_KEY = "GroupType"
        private const val HANDLE_SERIAL_NUMBER_KEY = "Serial"
        private const val HANDLE_MODEL_NUMBER_KEY = "Model"

        /**
         * JSONObject.put with a null value removes the key, so a null field is left out of the
         * result.
         */
        fun toJson(handleDetails: HandleDetails): JSONObject {
            val handleDetailsJson = JSONObject()
            handleDetailsJson.put(HANDLE_SERIAL_NUMBER_KEY, handleDetails.serialNumber)
            handleDetailsJson.put(HANDLE_GROUP_TYPE_KEY, handleDetails.groupType)
            handleDetailsJson.put(HANDLE_MODEL_NUMBER_KEY, handleDetails.modelNumber)
            handleDetailsJson.put(HANDLE_SYNC_KEY, handleDetails.syncId)

            return handleDetailsJson
        }

        /**
         * get throws JSONException when any of the four keys is missing. toString turns a JSON
         * null into the text "null" and a number such as 12 into "12".
         */
        fun fromJson(jsonObjectData: JSONObject): HandleDetails {
            val handleDetails = HandleDetails()

            handleDetails.groupType = jsonObjectData.get(HANDLE_GROUP_TYPE_KEY).toString()
            handleDetails.syncId = jsonObjectData.get(HANDLE_SYNC_KEY).toString()
            handleDetails.modelNumber = jsonObjectData.get(HANDLE_MODEL_NUMBER_KEY).toString()
            handleDetails.serialNumber = jsonObjectData.get(HANDLE_SERIAL_NUMBER_KEY).toString()

            return handleDetails
        }

        /**
         * Unknown type names are ignored and a repeated type overwrites the earlier value. An
         * empty list yields an object whose fields are all null.
         */
        fun fromDetails(details: List<Detail>): HandleDetails {
            val handleDetails = HandleDetails()

            for (index in details) {
                when (index.type) {
                    "GroupType" -> handleDetails.groupType = index.value
                    "Model" -> handleDetails.modelNumber = index.value
                    "Serial" -> handleDetails.serialNumber = index.value
                    "SyncedID" -> handleDetails.syncId = index.value
                }
            }
            return handleDetails
        }

        fun create(serialNumber: String, syncID: String, modelNumber: String): HandleDetails {
            val handleDetails = HandleDetails()

            handleDetails.groupType = serialNumber
            handleDetails.serialNumber = serialNumber
            handleDetails.modelNumber = modelNumber
            handleDetails.syncId = syncID

            return handleDetails
        }
    }
}
