package consent.screens

import com.google.gson.annotations.SerializedName

/**
 * Gson model of the consent service response, whose data member holds the consent.
 */
data class ConsentResponse(
    @SerializedName("data")
    val consentData: ConsentData? = null
)
