/*
 * Gson-mapped consent text version, read by the JSON names shown, holding id, name, version,
 * locale and creation fields plus the opt-in description, details text and details link strings.
 */
package consent.screens

import com.google.gson.annotations.SerializedName

data class ConsentLanguageVersion(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("version")
    val version: String,
    @SerializedName("locale")
    val locale: String,
    @SerializedName("createdAt")
    val createdAt: String,

    @SerializedName("optInDescription")
    val optInDescription: String,
    @SerializedName("optInDetailsText")
    val optInDetailsText: String,
    @SerializedName("optInDetailsLink")
    val optInDetailsLink: String
)
