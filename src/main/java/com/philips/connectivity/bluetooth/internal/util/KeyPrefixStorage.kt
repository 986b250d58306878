/*
 * Namespaces a KeyValueStore by adding "prefix/" to every key on put, get and remove, and
 * stripping it again in getKeys. Instances nest, so a PeripheralStorage over
 * ConnectivityBluetoothStorage stores keys such as ConnectivityBluetooth/peripherals/AA:BB/x.
 */
package com.philips.connectivity.bluetooth.internal.util

import com.philips.connectivity.bluetooth.api.KeyValueStore

open class KeyPrefixStorage(private val keyPrefix: String, private val storageProvider: KeyValueStore) : KeyValueStore {

    override fun getKeys(): List<String> {
        return storageProvider.getKeys()
            .filter {
                it.startsWith(keyPrefix)
            }.map {
                it.removePrefix("$keyPrefix/")
            }
    }

    override fun put(key: String, value: String) = storageProvider.put(prefixedKey(key), value)

    override fun get(key: String, defaultValue: String?): String? =
        storageProvider.get(prefixedKey(key), defaultValue)

    override fun remove(key: String) = storageProvider.remove(prefixedKey(key))

    private fun prefixedKey(key: String): String = "$keyPrefix/$key"

    companion object {
        /**
         * These build the sub-prefixes used by PeripheralStorage and by the two service-handler
         * storages.
         */
        fun peripheralKey(peripheralAddress: String) = "peripherals/$peripheralAddress"
        fun serviceHandlerKey(serviceHandlerUUID: String) = "serviceHandlers/$serviceHandlerUUID"
    }
}
