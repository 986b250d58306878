package com.philips.cdp.ohc.tuscany.insights.brushing

/**
 * Receives the content id a rule or stored insight gave, or null when there was none.
 */
typealias CallContentFulIdAction = (String?) -> Unit
