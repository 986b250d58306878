package com.philips.connectivity.bluetooth.internal

import app.bluetooth.advertising.GattService
import com.philips.connectivity.bluetooth.api.ServiceHandler
import com.philips.connectivity.bluetooth.gatt.Characteristic

/**
 * What a peripheral does on each platform callback, run from its callback queue or scope.
 */

/** A notification arrived: its service handler gets the new value. */
internal fun onCharacteristicChangedAction(serviceHandler: ServiceHandler, characteristic: Characteristic, bytes: ByteArray?) =
    CharacteristicChangedNotifier(serviceHandler, characteristic, bytes).run()

/** Connecting failed: every service handler learns its service is unavailable. */
internal fun onFailedToConnectAction(peripheral: PeripheralImpl) =
    FailedToConnectServiceUnavailableNotifier(peripheral).run()

/** The peripheral disconnected: every service handler learns its service is unavailable. */
internal fun onDisconnectedAction(peripheral: PeripheralImpl) =
    DisconnectedServiceUnavailableNotifier(peripheral).run()

/** The peripheral is ready: its service handlers are set up for the discovered services. */
internal suspend fun onConnectedAction(peripheral: PeripheralImpl, services: List<GattService>, listener: PlatformPeripheralListener) =
    OnConnectedSetup(peripheral, services, listener).run()
