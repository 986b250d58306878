/*
 * Scopes a peripheral store's keys under the "connectionTmp" prefix, giving keys such as
 * connectionTmp/x.
 */
package com.philips.connectivity.bluetooth.internal.util

class ConnectionTmpStorage(peripheralStorage: PeripheralStore) :
    KeyPrefixStorage("connectionTmp", peripheralStorage)
