package app.elvivik.support

import com.philips.cdp.ohc.tuscany.productconfigutil.NebraskaBrushHead

/**
 * A brush head ring id is valid when it names one of the NebraskaBrushHead heads: ring ids count
 * from 1 in the enum's order, so 1..size is valid and 0 (no ring read) or anything larger is not.
 */
fun isValidRingId(ringId: Int): Boolean = ringId in 1..NebraskaBrushHead.values().size
