/*
 * Holds a private kotlinx.serialization Json instance that ignores unknown keys, parses leniently
 * and encodes default values.
 */
package com.philips.c2me.streaks.streakutils

import kotlinx.serialization.json.Json

class EngineUtil {
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        explicitNulls = false
        encodeDefaults = true
        prettyPrint = false
        coerceInputValues = false
    }
}
