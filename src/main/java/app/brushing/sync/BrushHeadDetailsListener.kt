/*
 * Callbacks for each brush head detail the handle reports, as BrushHeadManager2 receives them.
 */
package app.brushing.sync

interface BrushHeadDetailsListener {
    fun onSerialNumber(serialNumber: String)
    fun onLifeTimeUsage(lifeTimeUsage: Int)
    fun onLifeTime(lifeTime: Int)
    /**
     * BrushHeadManager2 stores this value as the head's model id.
     */
    fun onSerialId(serialNumber: Int)
    fun onEnded()
    fun onRingId(ringId: Int)
}
