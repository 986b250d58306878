package consent.screens

import com.google.gson.annotations.SerializedName

/**
 * Gson model of a consent's attributes: the localized text versions it has.
 */
data class ConsentList(
    @SerializedName("languageVersions")
    val languageVersions: List<ConsentLanguageVersion>? = null
)
