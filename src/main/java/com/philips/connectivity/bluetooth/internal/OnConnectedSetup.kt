/*
 * Sets up the service handlers of a peripheral and reports the result. Every given service is
 * mapped concurrently, and the failures are collected. They are published on the error bus and
 * tagged once. Then the setting-up flag is cleared and listeners learn that the handlers are
 * ready.
 */
package com.philips.connectivity.bluetooth.internal

import com.philips.connectivity.bluetooth.api.bus.BluetoothEvents
import com.philips.connectivity.bluetooth.api.plugin.PeripheralPluginLifecycle
import com.philips.connectivity.bluetooth.internal.extensions.parallelMap
import com.philips.connectivity.bluetooth.internal.util.BluetoothLogger
import com.philips.connectivity.tagging.TagEventCode
import com.philips.connectivity.tagging.TagEventComponent
import app.bluetooth.advertising.GattService
import app.tagging.TagEventRegistry

internal class OnConnectedSetup(
    val impl: PeripheralImpl,
    val services: List<GattService>,
    val listener: PlatformPeripheralListener,
) {

    suspend fun run() {
        (impl.plugin as? PeripheralPluginLifecycle)?.onDisconnected(impl)

        // parallelMap runs the mapper for every service concurrently. Each non-null result is a
        // key and error pair, and toMap keeps the last error if a key repeats.
        val errors = services.parallelMap(ServiceSetupErrorMapper(listener)::map)
        // Services that were set up without error yield no entry
        val errorsToLog = errors.filterNotNull().toMap()

        (impl.plugin as? PeripheralPluginLifecycle)?.onConnected(impl)

        errorsToLog.forEach { (serviceUuid, error) -> BluetoothEvents.errorBus.publish(impl, error) }
        // One tag event is sent per run, however many services failed.
        if (errorsToLog.isNotEmpty()) {
            TagEventRegistry.dispatch(
                TagEventComponent.ConnectivityBluetooth,
                impl.logTag,
                TagEventCode.SERVICE_HANDLER_SETUP_ERROR,
                mapOf(
                    "PLUGIN_DISPLAY_NAME" to impl.plugin.displayName.toString(),
                    "PLUGIN_IDENTIFIER" to impl.plugin.identifier.toString(),
                ),
            )
        }

        BluetoothLogger.logInfo(impl.logTag, "Service handler setup complete (errors=$errorsToLog)")

        // The flag is cleared before listeners are told, so they see setup as finished.
        impl.settingUpServices = false

        impl.informListeners {
            it.onServiceHandlersReady(impl)
        }
    }
}
