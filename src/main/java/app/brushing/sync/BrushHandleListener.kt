package app.brushing.sync

import app.device2.BrushHandle

/**
 * Single callback that hands over a BrushHandle.
 */
interface BrushHandleListener {
    fun onBrushHandle(brushHandle: BrushHandle)
}
