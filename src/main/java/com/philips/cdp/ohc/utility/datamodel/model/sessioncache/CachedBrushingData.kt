/*
 * Holds one brushing session together with its offline summary and mouth-map scores; either of the
 * last two may be null when not available.
 */
package com.philips.cdp.ohc.utility.datamodel.model.sessioncache

import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScores
import com.philips.cdp.ohc.utility.datamodel.model.session.Session
import com.philips.cdp.ohc.utility.datamodel.model.sessionsummaryoffline.OfflineSessionSummary

data class CachedBrushingData(val session: Session,
                              val offlineSessionSummary: OfflineSessionSummary?,
                              val mouthMapScores: ArrayList<MouthMapScores>?)
