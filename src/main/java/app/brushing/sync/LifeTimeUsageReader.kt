/*
 * Reads a lifetime usage value into an IntCallback; cancel() is the only other operation.
 */
package app.brushing.sync

import app.callback2.IntCallback

internal interface LifeTimeUsageReader {
    fun cancel()
    fun readLifeTimeUsage(lifeTimeUsageReadListener: IntCallback)
}
