package com.philips.cdp.ohc.tuscany.insights.brushing

import com.philips.cdp.ohc.utility.datamodel.model.insightgeneric.Insight

/**
 * Receives the stored insights a lookup found; an empty list when there were none.
 */
typealias InsightAction = (ArrayList<Insight>) -> Unit
