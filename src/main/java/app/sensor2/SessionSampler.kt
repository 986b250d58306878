/*
 * Cuts a recorded session into consecutive 31-item segments of location recognitions and builds
 * one Insets per segment: the most frequent location and its share, the count of pressure readings
 * equal to 2 in a matching 10-item window, and the number of scrubbing detections from feeding
 * that segment's samples to the calibration analysis. Construction timestamps each scrubbing
 * sample and wraps it as a RawSensorPackets. getBrushingData registers an analysis listener that
 * collects scrub flags and converted results, then walks the segments; getSensorAndWatsonList
 * afterwards returns copies of the packets and results. scrubResultList and debug_ind are shared
 * between the segment loop and that listener.
 */
package app.sensor2

import android.content.Context
import app.layout.metrics.Insets
import com.philips.cdp.ohc.tuscany.CalibrationManager
import com.philips.cdp.ohc.utility.datamodel.model.rawsensorpackets.RawSensorPackets
import com.philips.cdp.ohc.utility.datamodel.model.rawsensorpackets.RawSensorPacketsContent
import com.philips.cdp.ohc.utility.datamodel.model.watsonresults.WatsonResult
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.cdp.ohc.watson.WatsonAnalysisResponse
import com.philips.cdp.ohc.watson.model.WatsonAnalysisResult
import com.philips.cdp.ohc.watson.model.WatsonSensorData
import com.philips.cdp.ohc.watson.model.WatsonState
import recognition.Recognition
import java.util.Collections

class SessionSampler(
    locationsValues: List<Recognition>?,
    pressureValues: List<Int>?,
    scrubbingValues: List<WatsonSensorData>?,
    private val context: Context
) {
    /**
     * Set to a segment's location plus one before its analysis runs, read by the listener to tag
     * each result, and reset to 0 after getBrushingData.
     */
    private var debug_ind = 0
    /**
     * Cleared at the start of each getWatsonResult and appended to by the listener.
     */
    private var scrubResultList: MutableList<Boolean?> = ArrayList()
    private val rawSensorPacketsList = ArrayList<RawSensorPackets>()
    private val watsonResultList = ArrayList<WatsonResult>()
    /**
     * The segment methods dereference these with !!, so a null pressure or scrubbing list makes
     * getBrushingData throw once a segment exists.
     */
    private var imu: List<Recognition>? = locationsValues
    private var pressure: List<Int>? = pressureValues
    private var scrubbing: List<WatsonSensorData>? = scrubbingValues

    init {
        getValue()
    }
    data class Location(val result: Int, val frequency: Int, val score: Float)
    /**
     * Counts entries whose precision equals the value; a null list counts 0.
     */
    private fun getFrequency(list: List<Recognition>?, `val`: Int): Int {
        var frequency = 0
        if (list != null) {
            for (i in list) {
                if (i.precision == `val`) {
                    frequency++
                }
            }
        }
        return frequency
    }

    private fun getPressureFrequency(gap: Int): Int {
        val share = gap * 10
        // The window is [(gap - 1) * 10, min(gap * 10, size)); with 25 readings and gap 3 it
        // covers indices 20 to 24.
        val start: Int = if (share >= pressure?.size!!) {
            pressure?.size!!
        } else {
            share
        }
        var tempPeriods: List<Int>? = null
        val endPoint = (gap - 1) * 10
        // When the window start is past the end, as with 15 readings and gap 3 giving 20 > 15, the
        // segment counts 0.
        if (endPoint <= start) {
            tempPeriods = pressure?.subList(endPoint, start)
            val pressureCnt = Collections.frequency(tempPeriods!!, 2)
            return pressureCnt
        }
        return 0
    }

    private fun getWatsonResult(gap: Int): Int {
        // Cleared per segment so the count covers only this segment's results.
        scrubResultList.clear()
        val share = gap * 31
        val start: Int = if (share >= scrubbing?.size!!) {
            scrubbing?.size!!
        } else {
            share
        }
        var tempPeriods: List<WatsonSensorData>? = null
        // Same 31-item window as the location segments; scrubbing must hold at least (gap - 1) *
        // 31 samples or subList throws.
        tempPeriods = scrubbing?.subList((gap - 1) * 31, start)
        if (tempPeriods != null) {
            for (i in tempPeriods) {
                // When getAnalysis returns null the sample is skipped.
                val watsonAnalysis = CalibrationManager.getAnalysis(context)
                watsonAnalysis?.addSensorData(i, 1)
            }
        }

        // Counts only flags the listener has delivered by this point; null flags are not counted.
        val scrubCnt = Collections.frequency(scrubResultList, true)
        return scrubCnt
    }

    private fun getImuFrequency(gap: Int): Location {
        val share = gap * 31
        val start: Int = if (share >= imu?.size!!) {
            imu?.size!!
        } else {
            share
        }
        var location = 0
        var tempPeriods: List<Recognition>? = null
        tempPeriods = imu?.subList((gap - 1) * 31, start)
        // most frequent location and how often it occurs
        var temp = 0

        // Strict > keeps the lowest location on ties, and an empty window yields location 0 with
        // frequency 0.
        for (i in 0..15) {
            if (getFrequency(tempPeriods, i) > temp) {
                temp = getFrequency(tempPeriods, i)
                location = i
            }
        }
        // getBrushingData only requests full segments, so dividing by 31 gives the share; 17
        // matches give a score of about 0.548.
        return Location(location, temp, temp / 31.toFloat())
    }

    private fun setBrushingDetails(gap: Int): Insets {
        val brdetData = Insets()
        val location_angle_freq = getImuFrequency(gap)
        brdetData.bottom = location_angle_freq.result
        // Set before getWatsonResult so results delivered during this segment's analysis carry
        // this tag.
        debug_ind = brdetData.bottom + 1
        brdetData.alpha = location_angle_freq.score
        val pressureFreq = getPressureFrequency(gap)
        brdetData.right = pressureFreq
        val watsonResult = getWatsonResult(gap)
        brdetData.left = watsonResult
        return brdetData
    }


    private fun sendWatsonResults(result: WatsonAnalysisResult): WatsonResult? {
        return CalibrationManager.toWatsonResult(result)
    }


    /**
     * Stamps every sample with the current time and wraps it for getSensorAndWatsonList; null or
     * empty input adds nothing.
     */
    private fun getValue() {
        if (scrubbing != null && scrubbing!!.isNotEmpty()) {
            for (i in scrubbing!!) {
                i.time = System.currentTimeMillis()
                val ps = RawSensorPackets()
                ps.setSensorData(i)
                rawSensorPacketsList.add(ps)
            }
        }
    }

    fun getSensorAndWatsonList(): RawSensorPacketsContent {
        val rawSensorPacketsContent = RawSensorPacketsContent()
        // Copies are handed out, so later additions do not change returned content.
        rawSensorPacketsContent.setRawSensorPacketsList(ArrayList(rawSensorPacketsList))
        rawSensorPacketsContent.setWatsonResultList(ArrayList(watsonResultList))
        return rawSensorPacketsContent
    }

    fun getBrushingData(): List<Insets> {
        val imuSize = imu?.size
        // 100 recognitions give 3 segments and the last 7 are ignored; a null imu list gives no
        // segments.
        val maxSegment = imuSize?.div(31)
        val brushingData: MutableList<Insets> = ArrayList()
        TuscanyLog.d("WatsonAnalysis", "--------- SessionSampler -> setWatsonAnalysisListener ------")
        // Registered before the segment loop so results produced while analysing segments are
        // collected.
        WatsonAnalysisResponse.setWatsonAnalysisListener(object : WatsonAnalysisResponse.WatsonAnalysisListener {
            override fun onCalibrationDone(isCalibrationSuccessful: Boolean) {
                TuscanyLog.v(TAG, "onCalibrationDone $isCalibrationSuccessful")
            }

            override fun onError(error: Int) {
                TuscanyLog.v(TAG, "onWatsonStateChanged $error")
            }

            override fun onProcessDone(result: WatsonAnalysisResult?) {
                TuscanyLog.d("WatsonAnalysis", "SessionSampler -> onProcessDone()")
                val scrubbingDetected = result?.smResult?.isScrubbingDetected
                TuscanyLog.v(TAG, "onProcessDone $scrubbingDetected")
                // Adds an entry even when the result is null, as a null flag.
                scrubResultList.add(result?.smResult?.isScrubbingDetected)
                if (result != null) {
                    val watsonResult = sendWatsonResults(result)
                    if (watsonResult != null) {
                        watsonResult.setSubSegment(debug_ind)
                        watsonResultList.add(watsonResult)
                    }
                }
            }

            override fun onWatsonStateChanged(watsonState: WatsonState?) {
                TuscanyLog.v(TAG, "onWatsonStateChanged $watsonState")
            }});
        if (maxSegment != null) {
            for (i in 1..maxSegment) {
                brushingData.add(setBrushingDetails(i))
            }
        }
        // Clears the tag once every segment has been processed.
        debug_ind=0
        return brushingData
    }

    companion object {
        private const val TAG = "SessionSampler"
    }

}
