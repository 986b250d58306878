package com.philips.cdp.ohc.tuscany.locationhelper

/**
 * Three outcomes of a location permission prompt; denial is its own value.
 */
enum class LocationPermissionResult {
    /**
     * Denied Location Permission
     */
    DENY,

    /**
     * Allowed Location Permission while usage with App
     */
    ALLOW_WHILE_USING_APP,

    /**
     * Allowed Location Permission always
     */
    ALLOW_ALWAYS,
}
