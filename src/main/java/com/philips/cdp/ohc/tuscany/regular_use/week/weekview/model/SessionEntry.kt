/*
 * Holds one session's display entry: its summary, a score, an index and a SessionType that starts
 * as GREY.
 */
package com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model

import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary

class SessionEntry {

    var index: Int = 0

    var score = 0

    var summary: SessionDataWithSummary? = null

    var sessionType: SessionType = SessionType.GREY
}
