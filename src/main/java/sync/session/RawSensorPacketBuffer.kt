package sync.session

import android.content.Context
import app.elvivik.support.AppCacheHelper
import com.philips.cdp.ohc.utility.datamodel.model.rawsensorpackets.RawSensorPackets
import com.philips.cdp.ohc.utility.datamodel.model.rawsensorpackets.RawSensorPacketsContent
import com.philips.cdp.ohc.utility.datamodel.model.watsonresults.WatsonResult
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.cdp.ohc.watson.model.WatsonCorrectionModel

/**
 * Buffers the raw motion packets of the running session and stores them, with the analysis results
 * and the gyroscope correction in use, for the session row they belong to.
 */
class RawSensorPacketBuffer : SensorDataBuffer<RawSensorPackets>() {

    private val content = RawSensorPacketsContent()

    fun setSessionId(sessionId: Long) {
        content.sessionID = sessionId
    }

    fun setWatsonCorrectionModel(watsonCorrectionModel: WatsonCorrectionModel?) {
        content.watsonCorrectionModel = watsonCorrectionModel
    }

    fun setWatsonResults(watsonResults: List<WatsonResult>) {
        content.watsonResultList = watsonResults
    }

    /**
     * Stores the buffered packets. The analysis results go with them only when the analysis ran
     * for this session.
     */
    fun persistBuffers(context: Context, isWatsonEnabled: Boolean) {
        content.rawSensorPacketsList = items?.toList() ?: emptyList()
        if (!isWatsonEnabled) {
            content.watsonResultList = emptyList()
        }
        AppCacheHelper.getTaskHandlerFor(context).rawSensorPacketContainerHelper.storeRawPackets(
            content,
            { _, result -> TuscanyLog.d("Buffer", "Raw sensor packets stored: $result") },
            context.contentResolver,
            context
        )
    }

    /**
     * The part of the session, in the session's time unit, in which the handle pointed downward:
     * the share of packets with a negative Z acceleration. 0 when nothing is buffered.
     */
    fun estimateDownwardTime(sessionDuration: Int): Int {
        val count = items?.size ?: 0
        if (count == 0) return 0
        return sessionDuration * negativeZCount / count
    }
}
