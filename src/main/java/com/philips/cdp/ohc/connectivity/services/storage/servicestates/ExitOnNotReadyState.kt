package com.philips.cdp.ohc.connectivity.services.storage.servicestates

/**
 * Represents a state in a ready-state lifecycle where the object remains active until
 * it becomes not ready. Once this state transitions to a not ready condition, the provided
 * [onExit] callback is executed.
 *
 * @property onExit A callback to be executed when the object transitions from a ready
 * state to a not ready state.
 */
class ExitOnNotReadyState(private val onExit: () -> Unit) : ServiceState() {

    /**
     * Ready reports are ignored, and each not-ready report invokes onExit, so repeated reports
     * fire it repeatedly.
     */
    override fun onReadyChanged(isReady: Boolean) {
        if (!isReady) exit()
    }

    fun exit() {
        onExit()
    }
}
