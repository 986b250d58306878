package app.elvivik.support

/**
 * A brush head reports ring id 0 when it has no ring (BrushHeadUtils writes 0 when it clears one).
 */
fun isRingPresent(ringId: Int): Boolean = ringId != 0
