package com.philips.cdp.ohc.connectivity.services.storage.servicestates

import app.ble.BleLogger

private const val TAG = "BLE_OFFLINE_SYNC"

/**
 * Base state of the offline sync, reacting to changes of readiness.
 */
abstract class ServiceState {

    /**
     * Subclasses that override this should call super to keep the log line naming the concrete
     * state.
     */
    open fun enter() {
        BleLogger.logInfo(TAG, "---------offline sync is ${this::class.java.simpleName}------")
    }

    abstract fun onReadyChanged(isReady: Boolean)

}
