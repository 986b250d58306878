/*
 * Receives a ZalvoriaDevice as the brush handle through a single callback.
 */
package app.brushing.sync

import app.device2.ZalvoriaDevice

interface BrushHandleListener {
    fun onBrushHandle(brushHandle: ZalvoriaDevice)
}
