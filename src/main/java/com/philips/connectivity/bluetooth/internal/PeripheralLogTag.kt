package com.philips.connectivity.bluetooth.internal

/**
 * Tag under which the connection callbacks of a peripheral are logged.
 */
internal val PeripheralImpl.logTag: String
    get() = "PeripheralImpl-$address"
