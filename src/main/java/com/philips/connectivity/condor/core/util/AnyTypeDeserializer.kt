/*
 * Converts a Gson JSON tree into plain Kotlin values, recursing through nested elements. Arrays
 * become lists, objects become maps keyed by member name, and primitives become Boolean, String,
 * Int or Double. JSON null and any other element yield null.
 */
package com.philips.connectivity.condor.core.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type

/** Allows parsing Any data type via Gson */
internal class AnyTypeDeserializer : JsonDeserializer<Any> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any? = json.toValue()

    private fun JsonElement.toValue(): Any? = when {
        isJsonArray -> asJsonArray.map { it.toValue() }
        isJsonObject -> asJsonObject.entrySet().associate {
            it.key to it.value.toValue()
        }
        isJsonPrimitive -> asJsonPrimitive.toValue()
        else -> null
    }

    private fun JsonPrimitive.toValue(): Any? = when {
        isBoolean -> asBoolean
        isString -> asString
        isNumber -> asNumber.toValue()
        else -> null
    }

    /**
     * A number becomes a Double only if its text contains a decimal point, so 3.5 stays 3.5 while
     * 42 becomes Int 42.
     */
    private fun Number.toValue(): Any = when {
        toString().contains('.') -> toDouble()
        else -> toInt()
    }
}
