/*
 * A sealed family of three day-list holders, each defaulting to a fresh list from buildDateList,
 * so every instance gets its own dates.
 */
package com.philips.cdp.ohc.tuscany.payers.home.consistency.rules

import brushing.consistency.ConsistencyDayData

sealed class ConsistencyData {

    data class MolarConsistencyData(var data: List<ConsistencyDayData> = buildDateList()) : ConsistencyData()

    data class BrushUntillStops(var data: List<ConsistencyDayData> = buildDateList()) : ConsistencyData()

    data class BrushTwiceADayData(val data: List<ConsistencyDayData> = buildDateList()) : ConsistencyData()
}
