/*
 * Extends Session with three optional parts: an offline summary, mouth map scores and raw sensor
 * packets, each null until set.
 */
package session.data

import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScores
import com.philips.cdp.ohc.utility.datamodel.model.rawsensorpackets.RawSensorPacketsContent
import com.philips.cdp.ohc.utility.datamodel.model.session.Session
import com.philips.cdp.ohc.utility.datamodel.model.sessionsummaryoffline.OfflineSessionSummary

class SessionDetail : Session() {
    var summary: OfflineSessionSummary? = null

    var mouthMapScores: List<MouthMapScores>? = null

    var rawSensorPackets: RawSensorPacketsContent? = null
}
