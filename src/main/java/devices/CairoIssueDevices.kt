/*
 * Gson model of two optional device lists; missing JSON keys stay null.
 */
package devices

import com.google.gson.annotations.SerializedName

data class CairoIssueDevices(
    @SerializedName("scanIssueDevices") val scanIssueDevices: List<IssueDevice>? = null,
    @SerializedName("pairingIssueDevices") val pairingIssueDevices: List<IssueDevice>? = null
)
