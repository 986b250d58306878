/*
 * Declares a moment type whose measurement groups begin as an empty, mutable list that callers add
 * to after creating it.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.moment.insightsgenericmoment

import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.MeasurementGroup
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Moments

class InsightGenericMoment : Moments() {
    override var measurementGroups: ArrayList<MeasurementGroup> = ArrayList()
}
