package com.philips.cdp.ohc.connectivity.services.storage.servicestates

/**
 * If not ready, this state will wait indefinitely for the system to become ready.
 *
 * When the system reports 'ready', the state triggers its exit mechanism.
 *
 * @property onExit A callback function that is executed when the system becomes ready.
 */
class ExitOnReadyState(private val onExit: () -> Unit) : ServiceState() {

    /**
     * Not-ready reports are ignored, and every ready report invokes onExit, not just the first.
     */
    override fun onReadyChanged(isReady: Boolean) {
        if (isReady) exit()
    }

    fun exit() {
        onExit()
    }
}
