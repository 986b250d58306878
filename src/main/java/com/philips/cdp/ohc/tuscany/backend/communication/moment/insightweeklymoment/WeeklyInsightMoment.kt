/*
 * Declares a moment type whose measurement groups start as an empty, mutable list that callers
 * fill once it has been created.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.moment.insightweeklymoment

import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.MeasurementGroup
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Moments

class WeeklyInsightMoment : Moments() {
    override var measurementGroups: ArrayList<MeasurementGroup> = ArrayList()
}
