package com.philips.cdp.ohc.tuscany.backend.communication.locale

/**
 * The device settings the backend keeps for the user, sent as JSON: the language tag, the unit
 * system and the time zone.
 */
data class DeviceLocale(
    val locale: String,
    val unitSystem: String,
    val timeZone: String
)
