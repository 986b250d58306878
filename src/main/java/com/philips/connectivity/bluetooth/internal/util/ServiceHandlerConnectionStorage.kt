/*
 * Scopes connection temporary storage to one service handler under serviceHandlers/<uuid>.
 */
package com.philips.connectivity.bluetooth.internal.util

internal class ServiceHandlerConnectionStorage(
    connectionStorage: ConnectionTmpStorage,
    serviceHandlerUUID: String
) : KeyPrefixStorage(
    KeyPrefixStorage.serviceHandlerKey(serviceHandlerUUID), connectionStorage)
