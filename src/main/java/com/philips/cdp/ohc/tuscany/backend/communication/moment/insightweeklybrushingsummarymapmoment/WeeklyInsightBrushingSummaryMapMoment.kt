/*
 * Declares a moment type that overrides the inherited measurement groups with an empty, mutable
 * list, ready to be filled after it is created.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.moment.insightweeklybrushingsummarymapmoment

import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.MeasurementGroup
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Moments

class WeeklyInsightBrushingSummaryMapMoment : Moments() {
    override var measurementGroups: ArrayList<MeasurementGroup> = ArrayList()
}
