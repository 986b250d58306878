/*
 * Turns a brushing session's raw IMU and pressure packets into per-segment mouth map scores and
 * raw sensor packets. processImuData or initFromSession must run first. Each decodes the packets,
 * classifies the samples with MiroRexClassifier, and stores a SessionSampler. The two getters
 * require that sampler through checkInitialized. getMouthMapScores groups the sampler's brushing
 * records by segment, then converts each group into scores.
 */
package session.data2

import android.content.Context
import app.layout.metrics.Bounds
import app.layout.metrics.Insets
import app.sensor2.SensorDataConverter
import app.sensor2.SessionSampler
import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScores
import com.philips.cdp.ohc.utility.datamodel.model.rawsensorpackets.RawSensorPacketsContent
import com.philips.cdp.ohc.utility.datamodel.model.session.Session
import com.philips.cdp.ohc.utility.log.TuscanyLog
import mirorex.MiroRexClassifier

class SessionDataCreator(private val miroRexClassifier: MiroRexClassifier = MiroRexClassifier()) {
    /**
     * Null until processImuData or initFromSession runs; each later call replaces it.
     */
    private var sessionSampler: SessionSampler? = null

    private fun checkInitialized() {
        if (sessionSampler == null) {
            throw IllegalStateException("sessionSampler not initialized. call IMUDataProcessor.processImuData()")
        }
    }

    /**
     * Always emits 17 entries, for keys -1 through 15, with subSegment set to key plus one (0 to
     * 16). Missing segments score location 0 and pressure and scrubbing 1. Otherwise offset is the
     * record count, width the summed right values, and height the summed left values. Example:
     * offset 20, width 100 and height 310 give location 2.0, pressure 1 - 100/200 = 0.5, and
     * scrubbing 1 - 310/620 = 0.5. The returned Int is the sum of the height totals.
     */
    private fun buildMouthMapScores(sessionScores: Map<Int, Bounds>): Pair<Int, ArrayList<MouthMapScores>> {
        var avgElapsedTime = 0
        val mouthMapScoresList = arrayListOf<MouthMapScores>()
        for (i in -1..15) {
            val mouthMapScores = MouthMapScores()
            if (sessionScores[i] == null || sessionScores[i]?.offset == 0) {
                mouthMapScores.elapsedTime = 0
                mouthMapScores.subSegment = i + 1
                mouthMapScores.locationScore = 0f
                mouthMapScores.pressureScore = 1f
                mouthMapScores.scrubbingScore = 1f
                TuscanyLog.v("SessionDataCreator", "SessionDataCreator location score ${mouthMapScores.locationScore}")
                mouthMapScoresList.add(mouthMapScores)
                continue
            }

            avgElapsedTime += (sessionScores[i]?.height ?: 0)
            mouthMapScores.elapsedTime = sessionScores[i]?.offset?.toLong() ?: 0
            mouthMapScores.subSegment = (sessionScores[i]?.last ?: 0) + 1
            TuscanyLog.v(
                "SessionDataCreator",
                "SessionDataCreator location " + " " + mouthMapScores.subSegment + " " + mouthMapScores.elapsedTime
            )
            mouthMapScores.locationScore = mouthMapScores.elapsedTime.toFloat() / 10

            // Offset is nonzero on this path, so neither this division nor the scrubbing one
            // divides by zero.
            val pressureAvg = sessionScores[i]?.width?.toFloat()!! / (10f * (sessionScores[i]?.offset?.toFloat()!!))
            mouthMapScores.pressureScore = 1 - pressureAvg

            val scrubbingAvg = sessionScores[i]?.height?.toFloat()!! / (31f * (sessionScores[i]?.offset?.toFloat()!!))
            mouthMapScores.scrubbingScore = 1 - scrubbingAvg

            mouthMapScoresList.add(mouthMapScores)
            TuscanyLog.v(
                "SessionDataCreator",
                "SessionDataCreator location score " + mouthMapScores.locationScore + " " + mouthMapScores.subSegment
            )
        }
        return Pair(avgElapsedTime, mouthMapScoresList)
    }

    fun getMouthMapScores(): Pair<Int, List<MouthMapScores>> {
        checkInitialized()
        val sessionScores = sessionSampler!!.getBrushingData()
        val segmentWiseScores = aggregateSessionScores(sessionScores).toMap()
        return buildMouthMapScores(segmentWiseScores)
    }

    /**
     * Keys by each record's bottom value. The first record for a key starts a Bounds with offset
     * 1. Each later record increments offset and adds right, left and alpha into width, height and
     * scale.
     */
    private fun aggregateSessionScores(sessionScores: List<Insets>): Map<Int, Bounds> {
        TuscanyLog.v("SessionDataCreator", "SessionDataCreator getSegmentWiseScores ")
        val subSegmentWiseScores = mutableMapOf<Int, Bounds>()
        for (sessionScore in sessionScores) {
            if (subSegmentWiseScores[sessionScore.bottom] == null) {
                val bounds = Bounds()
                bounds.last = sessionScore.bottom
                bounds.offset = 1
                bounds.width = sessionScore.right
                bounds.height = sessionScore.left
                bounds.scale = sessionScore.alpha
                subSegmentWiseScores[sessionScore.bottom] = bounds
            } else {
                val bounds = subSegmentWiseScores[sessionScore.bottom]
                if (bounds != null) {
                    bounds.offset = bounds.offset + 1
                    bounds.width = bounds.width + sessionScore.right
                    bounds.height = bounds.height + sessionScore.left
                    bounds.scale = bounds.scale + sessionScore.alpha
                    subSegmentWiseScores[sessionScore.bottom] = bounds
                }
            }
        }
        return subSegmentWiseScores
    }

    fun getRawSensorPackets(): RawSensorPacketsContent {
        checkInitialized()
        return sessionSampler!!.getSensorAndWatsonList()
    }

    /**
     * Uses the current clock as the classification start time and decodes pressure with
     * decodePressureValues. initFromSession instead uses the session's start time,
     * decodeImuSamples, and single-byte pressure decoding.
     */
    fun processImuData(context: Context, imuDataList: List<ByteArray>, pressureDataList: List<ByteArray>) {
        val sensorDataConverter = SensorDataConverter()
        val sampleList = sensorDataConverter.decodeImuValues(imuDataList)
        val pressureValues = sensorDataConverter.decodePressureValues(pressureDataList)

        val sensorDataInList = sensorDataConverter.toSensorDataList(sampleList)
        val result = miroRexClassifier.classify(context, sampleList, System.currentTimeMillis())
        // A null classifier result reaches the sampler as a null list.
        sessionSampler = SessionSampler(result?.toList(), pressureValues.toList(), sensorDataInList, context)
    }

    fun initFromSession(context: Context, session: Session, imuData: List<ByteArray>, pressureData: List<ByteArray>?): SessionDataCreator {

        val sensorDataConverter = SensorDataConverter()
        val sampleList = sensorDataConverter.decodeImuSamples(imuData)

        // Pressure data is optional here; without it the sampler receives null pressure values.
        val pressureValues = pressureData?.let { sensorDataConverter.decodeSingleByteValues(pressureData) }

        val sensorDataInList = sensorDataConverter.toSensorDataList(sampleList)
        val result = miroRexClassifier.classify(context, sampleList, session.startTime)
        sessionSampler = SessionSampler(result?.toList(), pressureValues?.toList(), sensorDataInList, context)

        // Returns this instance so construction and initialization can be chained.
        return this
    }
}
