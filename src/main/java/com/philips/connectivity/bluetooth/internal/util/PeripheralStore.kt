package com.philips.connectivity.bluetooth.internal.util

import com.philips.connectivity.bluetooth.api.KeyValueStore

/**
 * The key-value store of one peripheral: user data and its service handlers' data, kept under the
 * peripheral's own key prefix.
 */
interface PeripheralStore : KeyValueStore
