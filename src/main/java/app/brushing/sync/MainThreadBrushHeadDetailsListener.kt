/*
 * Lets brush head details arrive on whatever thread reports them while the wrapped listener runs
 * on uiHandler's thread. BrushHeadManager2 wraps itself in this class with a main-looper handler,
 * so its cache updates and head listener calls happen on the main thread. Posting keeps the report
 * order, so a serial number reported before its lifetime usage is also handled first.
 */
package app.brushing.sync

import android.os.Handler

/**
 * Relays every callback to the wrapped listener by posting it to uiHandler. The listener runs on
 * that handler's thread in posting order, and callers return at once.
 */
internal open class MainThreadBrushHeadDetailsListener(
    private var uiHandler: Handler,
    private val brushHeadDetailsListener: BrushHeadDetailsListener
) : BrushHeadDetailsListener {

    /**
     * Each argument is captured by the posted lambda, and the listener sees it only when the
     * handler's queue reaches it.
     */
    override fun onSerialNumber(serialNumber: String) {
        uiHandler.post { notifySerialNumber(serialNumber) }
    }

    override fun onLifeTimeUsage(lifeTimeUsage: Int) {
        uiHandler.post { notifyLifeTimeUsage(lifeTimeUsage) }
    }

    override fun onLifeTime(lifeTime: Int) {
        uiHandler.post { notifyLifeTime(lifeTime) }
    }

    override fun onSerialId(serialNumber: Int) {
        uiHandler.post { notifySerialId(serialNumber) }
    }

    override fun onEnded() {
        uiHandler.post { notifyEnded() }
    }

    override fun onRingId(ringId: Int) {
        uiHandler.post { notifyRingId(ringId) }
    }

    private fun notifyEnded() = brushHeadDetailsListener.onEnded()

    private fun notifyLifeTime(value: Int) = brushHeadDetailsListener.onLifeTime(value)

    private fun notifyLifeTimeUsage(value: Int) = brushHeadDetailsListener.onLifeTimeUsage(value)

    private fun notifySerialId(serialNumber: Int) = brushHeadDetailsListener.onSerialId(serialNumber)

    private fun notifyRingId(ringId: Int) = brushHeadDetailsListener.onRingId(ringId)

    private fun notifySerialNumber(serialNumber: String) =
        brushHeadDetailsListener.onSerialNumber(serialNumber)
}
