/*
 * Gson model naming one device by manufacturer, model and SDK level.
 */
package devices

import com.google.gson.annotations.SerializedName

data class IssueDevice(
    @SerializedName("manufacturer") var manufacturer: String,
    @SerializedName("model") var model: String,
    @SerializedName("sdkInt") var sdkInt: Int
)
