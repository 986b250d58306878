package com.philips.connectivity.bluetooth.api.bus

/**
 * Carries the device information read from a peripheral.
 */
object DeviceInformationEventBus : SimpleEventBus()
