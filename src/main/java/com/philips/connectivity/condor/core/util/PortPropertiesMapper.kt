/*
 * Turns a properties object into a map of its non-null values. It serialises the object to a JSON
 * tree with the given Gson, then reads that tree back through AnyTypeDeserializer.
 */
package com.philips.connectivity.condor.core.util

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.philips.connectivity.condor.core.port.CondorPortProperties
import java.lang.reflect.Type

fun <K, V> Map<K, V?>.filterNonNullValues(): Map<K, V> = entries
    .mapNotNull { entry -> entry.value?.let { entry.key to it } }
    .toMap()

fun <P : CondorPortProperties> toMap(properties: P, propertiesType: Type, gson: Gson): Map<String, Any> {
    val jsonObject: JsonElement = gson.toJsonTree(properties, propertiesType)
    val resultMapType = object : TypeToken<Map<String, Any?>>() {}.type
    // A derived Gson registers the adapter for this map type only, so the caller's instance is
    // left unchanged; entries whose value is null are removed afterwards.
    return gson.newBuilder()
        .registerTypeAdapter(resultMapType, AnyTypeDeserializer())
        .create()
        .fromJson<Map<String, Any?>>(jsonObject, resultMapType)!!
        .filterNonNullValues()
}
