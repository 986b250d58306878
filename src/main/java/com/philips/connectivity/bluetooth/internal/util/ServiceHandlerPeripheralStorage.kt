/*
 * Scopes a peripheral's storage to one service handler under serviceHandlers/<uuid>.
 */
package com.philips.connectivity.bluetooth.internal.util

class ServiceHandlerPeripheralStorage(
    peripheralStorage: PeripheralStore,
    serviceHandlerUUID: String
) : KeyPrefixStorage(
    KeyPrefixStorage.serviceHandlerKey(serviceHandlerUUID), peripheralStorage)
