package com.philips.platform.authsatk

/**
 * Names one entry of the auth token storage.
 */
internal data class StorageKey(val name: String)
