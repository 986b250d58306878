/*
 * Callback for reporting a change of the handle's state.
 */
package app.brushing.sync

import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState

interface HandleStateListener {
    fun onHandleStateChanged(handleState: HandleState)
}
