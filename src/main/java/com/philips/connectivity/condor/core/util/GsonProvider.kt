package com.philips.connectivity.condor.core.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy

/** Utility for configuration of Gson and execution of specific actions using Gson. */
object GsonProvider {

    /**
     * Untyped numbers parse as Long, or as Double when not integral, and null fields are written
     * out.
     */
    private val gson = GsonBuilder()
        .serializeNulls()
        .disableHtmlEscaping()
        .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
        .create()

    /**
     * Gson writes a bare Any as the empty object "{}".
     */
    @JvmField
    val emptyJson: String = gson.toJson(Any())

    @JvmStatic
    fun getGson(): Gson = gson
}
