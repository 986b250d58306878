/*
 * Looks up the CTN string stored under a model name in a Gson-mapped JSON object and logs it.
 */
package com.philips.cdp.ohc.utility.productconfig

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.philips.cdp.ohc.utility.log.TuscanyLog

data class Cairo(
    @SerializedName("allModels") val allModels: JsonObject? = null
) {

    fun getSelectedModelCTN(selectedModel: String): String? {
        // Null when allModels is missing or has no entry for selectedModel.
        val cairo = if (allModels?.has(selectedModel) == true) allModels.get(selectedModel).asString else null
        TuscanyLog.i("Cairo", "selected cairo CTN: $cairo")
        return cairo;
    }

}
