/*
 * Root storage that prefixes every key with "ConnectivityBluetooth/", using the given
 * KeyValueStore or a DefaultKeyValueStore when that is null; construction may throw IOException or
 * GeneralSecurityException.
 */
package com.philips.connectivity.bluetooth.internal.util

import com.philips.connectivity.bluetooth.api.KeyValueStore
import java.io.IOException
import java.security.GeneralSecurityException
import storage.DefaultKeyValueStore

class ConnectivityBluetoothStorage @Throws(IOException::class, GeneralSecurityException::class) constructor(
    storageProvider: KeyValueStore?
) : KeyPrefixStorage("ConnectivityBluetooth", storageProvider ?: DefaultKeyValueStore())
