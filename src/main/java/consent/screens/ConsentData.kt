/*
 * Gson-mapped record of one consent entry: id, type and its attributes.
 */
package consent.screens

import com.google.gson.annotations.SerializedName

data class ConsentData( @SerializedName("id")
val id: String,
@SerializedName("type")
val type: String,
@SerializedName("attributes")
val attributes: ConsentList)
