/*
 * Holds one lazily built WatsonAnalysis for the whole app, created with fixed library parameters
 * and the stored calibration data. getAnalysis, getCorrectionModel and destruct share a lock, so
 * destruct releases the instance and the next getAnalysis builds a fresh one from the then-current
 * calibration data. isCalibrationRequired checks the same calibration source without touching the
 * instance. toWatsonResult converts an analysis result into the app's WatsonResult model.
 */
package com.philips.cdp.ohc.tuscany

import android.content.Context
import app.elvivik.support.AppCacheHelper
import app.elvivik.support.TuscanyUtils
import com.philips.cdp.ohc.utility.datamodel.model.watsonresults.WatsonGuidedSegments
import com.philips.cdp.ohc.utility.datamodel.model.watsonresults.WatsonResult
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.cdp.ohc.watson.WatsonAnalysis
import com.philips.cdp.ohc.watson.model.WatsonAnalysisResult
import com.philips.cdp.ohc.watson.model.WatsonCorrectionModel
import com.philips.cdp.ohc.watson.model.WatsonLibraryConfig
import com.philips.cdp.ohc.watson.model.WatsonState

object CalibrationManager {

    private var analysis: WatsonAnalysis? = null

    /**
     * True only while destruct is running, and readers of isDestructing do not take the lock.
     */
    private var calibrating = false

    val isDestructing: Boolean
        get() = calibrating

    // creates the Watson Analysis instance if null and returns it
    // if not null simply returns the watson analysis instance
    @Synchronized
    fun getAnalysis(context: Context?) = analysis ?: createAnalysis(context).also { analysis = it }

    @Synchronized
    fun destruct() {
        TuscanyLog.i("WatsonHelper", "destructWatson called from thread ")
        // The flag is raised before watsonDestruct and cleared after the reference is dropped, so
        // isDestructing covers the whole teardown.
        calibrating = true
        analysis?.watsonDestruct()
        analysis = null
        calibrating = false
    }

    @Synchronized
    fun getCorrectionModel(context: Context?): WatsonCorrectionModel? {
        // Fills a fresh model from the analysis. It returns the model stamped with the current
        // time only when isModelValid is true, otherwise it returns null.
        val analysis = getAnalysis(context)
        analysis?.let {
            val watsonCorrectionModel = WatsonCorrectionModel()
            it.getCorrectionModelString(watsonCorrectionModel)
            if (watsonCorrectionModel.isModelValid) {
                watsonCorrectionModel.timeStamp = System.currentTimeMillis()
                return watsonCorrectionModel
            }
        }
        return null
    }

    // method to initialise watson analysis with watson library config and watson state
    fun createAnalysis(context: Context?): WatsonAnalysis {
        TuscanyLog.i("WatsonHelper", "init called ")
        val config = WatsonLibraryConfig().apply {
            postProcessingThreshold = 0.5
            scrubbingPostProcessingTimeWindowSec = 1.0
            sessionType = 1
            deltaTime = 0.031512605042016806
            kAcc = 0.0023936400000000003
            kGyro = 0.0005833333333333334
        }
        val state = WatsonState()
        val sharedpreferencesHelper: SharedPreferencesHelper = SharedPreferencesHelper.getInstance(context!!)
        // Missing calibration data becomes an empty array, so the state is then given size 0.
        val calibrationData: ByteArray = TuscanyUtils.getCalibrationData(context?.let { AppCacheHelper.getCacheFor(it) }, sharedpreferencesHelper) ?: ByteArray(0)
        state.version = sharedpreferencesHelper.syncPreference.calibrationVersion
        state.data = calibrationData
        state.size = calibrationData.size
        val watsonAnalysis = WatsonAnalysis()
        watsonAnalysis.setLibraryConfig(config, state)
        return watsonAnalysis
    }

    // returns true when no calibration data is stored
    fun isCalibrationRequired(context: Context?): Boolean {
        val calibrationData = TuscanyUtils.getCalibrationData(context?.let { AppCacheHelper.getCacheFor(it) }, SharedPreferencesHelper.getInstance(context!!))
        // Both null and empty data count as needing calibration. For example, a zero-length stored
        // array returns true.
        val shouldPerform = calibrationData == null || calibrationData.isEmpty()
        TuscanyLogger.logError("WatsonHelper", "isOnlineCalibrationRequired: $shouldPerform")
        return shouldPerform
    }

    fun toWatsonResult(watsonAnalysisResult: WatsonAnalysisResult?): WatsonResult? {
        watsonAnalysisResult ?: return null
        val watsonResult = WatsonResult()
        watsonResult.timestamp = System.currentTimeMillis()
        watsonResult.subSegment = watsonAnalysisResult.subSegment
        // guidedSegment is set only for sub-segments present in the map. Otherwise it keeps
        // WatsonResult's default.
        if (WatsonGuidedSegments.subSegmentMap.containsKey(watsonAnalysisResult.subSegment))
            watsonResult.setGuidedSegment(WatsonGuidedSegments.subSegmentMap[watsonAnalysisResult.subSegment]!!)
        // The scrubbing flag is stored as an integer, 1 when detected and 0 otherwise.
        watsonResult.scrubbing = if (watsonAnalysisResult.smResult.isScrubbingDetected) 1 else 0
        watsonResult.pressure = watsonAnalysisResult.pressure
        return watsonResult
    }
}
