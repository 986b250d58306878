/*
 * Turns each downloaded offline session into a stored session: the raw buffer is parsed into a
 * Session and checked for validity, and for sessions that are not tongue-clean on IMU-capable
 * devices the summary is attached and IMU and pressure chunks go through SessionDataCreator to
 * fill mouth map scores, scrubbing count and raw packets. When that processing cannot run, the
 * session is tagged with why its segment data is missing. Sessions still marked valid then have
 * their brush head looked up by serial, updating its usage or inserting a new head, before the
 * session goes to the sessions listener and the download count and sync status advance.
 */
package com.philips.cdp.ohc.tuscany.ble

import android.content.Context

import com.philips.cdp.ohc.connectivity.services.storage.SessionDataType
import com.philips.cdp.ohc.tuscany.TuscanyLogger
import com.philips.cdp.ohc.tuscany.CalibrationManager
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHeadContainerHelper
import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScores
import com.philips.cdp.ohc.utility.datamodel.model.session.Session
import com.philips.cdp.ohc.utility.helper.TuscanyConstants
import com.philips.cdp.ohc.utility.log.TuscanyLog

import app.brushing.sync.OfflineSessionSyncListener
import app.brushing.sync.SessionValidator

import app.elvivik.support.AppCacheHelper
import app.elvivik.support.BrushHeadUtils
import app.elvivik.support.DeviceFeatureUtils

import ble.sync.SessionDataBuffer
import ble.sync.SessionTypeBitmask

import mlmodel.MlLoader
import mlmodel.PytorchClassifier

import session.data.SessionCompleteListener
import session.data.SessionDetail
import session.data2.SessionDataCreator

open class OfflineSessionProcessor(
    context: Context,
    offlineSessionsListener: OfflineSessionSyncListener,
    offlineSessionCompleteListener: SessionCompleteListener,
    offlineDataParser: SessionSummaryParser
) : OfflineSessionSync(context, offlineSessionsListener, offlineSessionCompleteListener, offlineDataParser) {

    private val mContext: Context = context

    /**
     * Inputs for one session's IMU step; sessionWithSummary is changed in place by the steps that
     * receive it.
     */
    data class IMUData(
        val currentIndex: SessionTypeBitmask,
        val imuData: List<ByteArray>,
        val pressureData: List<ByteArray>,
        val sessionSummary: ByteArray?,
        val sessionWithSummary: SessionDetail
    )

    /**
     * Values used to build a brush head that was not found by serial.
     */
    data class BrushHeadData(
        val serialNumber: String?,
        val brushHeadLifeTimeUsage: Int,
        val brushHeadType: Int,
        val brushHeadRingId: Int,
        val associatedTime: Long,
    )

    private val sessionValidator = SessionValidator()

    /**
     * Clears any callback on the shared brush head manager when the processor is built.
     */
    init {
        AppCacheHelper.getBrushHeadManager(context).setBrushHeadCallback(null)
    }

    /**
     * Steps run in order: parse, validity check, IMU processing, brush head handling, hand-off to
     * the listener, then the count and status update.
     */
    override fun onRawSessionData(currentDownloadIndex: SessionTypeBitmask, rawSessionData: SessionDataBuffer) {
        val brushHeadId = rawSessionData.gyroBytes
        val sessionSummary = rawSessionData.trailerBytes
        val imuData = rawSessionData.pendingGyroChunks
        val pressureData = rawSessionData.pendingBrushingChunks
        TuscanyLogger.logError(
            "IMU_READ",
            "onOfflineBrushingData: sessionId = ${currentDownloadIndex.sessionId}, " +
                    "routineSessionData = ${rawSessionData.headerBytes.contentToString()}, " +
                    "elviVikReplacementData = ${rawSessionData.compensationBytes.contentToString()}"
        )

        val iSession = offlineDataParser.parseSession(
            mContext,
            currentDownloadIndex.sessionId,
            rawSessionData
        )
        TuscanyLogger.logError("IMU_READ", "Session: $iSession")

        // The future-status check runs only when the parser left sessionInValidity at 0 and the
        // validator accepts the session; its result replaces the field, and 0 is what later steps
        // treat as valid.
        if (iSession.sessionInValidity == 0L && sessionValidator.isValidSession(iSession)) {
            iSession.sessionInValidity = sessionValidator.getFutureStatus(iSession).toLong()
        }
        TuscanyLogger.logError(
            "IMU_READ",
            "imuData= ${imuData.size}, pressureData=${pressureData.size}"
        )

        // IMU processing runs whatever the validity result is, before the brush head step.
        handleLowTuneOrNonTongueClean(
            IMUData(
                currentDownloadIndex,
                imuData,
                pressureData,
                sessionSummary,
                iSession
            )
        )
        iSession.apply {
            // Leaves only the apply block, so invalid sessions skip the brush head step but are
            // still delivered and counted.
            if (sessionInValidity != 0L) return@apply
            if (sessionValidator.isValidBrushHeadType(iSession)) {
                queryBrushHead(brushHeadId, iSession)
            } else {
                // An unaccepted head type resets serial, type and ring to zero values without
                // touching stored heads.
                bhSerialNumber = "0"
                brushHeadType = 0
                brushHeadRingId = 0
            }
        }
        sessionsListener.handleSession(iSession)

        // Each session adds one to the count and posts a status update.
        downloadedSessionCount++
        postSyncStatus(1)
    }

    /**
     * All head fields are read from the gyro bytes; the update or insert happens inside the
     * getBrushHeads callback after searching the returned items by serial.
     */
    private fun queryBrushHead(data: ByteArray?, iSession: Session) {
        // FETCH BRUSH HEAD INFO
        var brushHeadLifeTimeUsage = offlineDataParser.readBrushHeadNumber(data)
        var serialNumber = offlineDataParser.readSerialNumber(data!!)
        var brushHeadType = offlineDataParser.readBrushHeadType(data)
        var brushHeadRingId = offlineDataParser.readRingId(data)


        TuscanyLogger.logError(
            "IMU_READ",
            "serialNumber: $serialNumber elviVikLifeTimeUsage: $brushHeadLifeTimeUsage type: $brushHeadType"
        )
        AppCacheHelper.getBrushHeadManager(mContext).getBrushHeads { items ->
            val brushHead =
                AppCacheHelper.getBrushHeadManager(mContext).findBrushHeadBySerialNumber(serialNumber, items)
            // The search above used the serial as read; for a serial the configuration client
            // rejects, usage is recomputed from the found head (possibly null) and the session,
            // and serial, type and ring are reset to non-RFID values.
            if (!ShanghaiConfigurationClient.isValidSerial(serialNumber)) {
                // Unrecognised serial: usage comes from the session and the head is treated as non-RFID
                brushHeadLifeTimeUsage = BrushHeadUtils.computeLifeTimeUsage(brushHead, iSession)
                serialNumber = "0"
                brushHeadType = TuscanyConstants.BRUSH_HEAD_TYPES.NON_RFID.ordinal
                brushHeadRingId = 0
            }
            // A stored head changes only when usage grows: stored 300 with new 280 is left alone,
            // stored 300 with new 320 is written and replaced in the manager's cache.
            if (brushHead != null) {
                // consider update the existing data
                if (brushHeadLifeTimeUsage > brushHead.lifeTimeUsage) {
                    TuscanyLogger.logError(
                        "IMU_READ",
                        "Main Table: Updating the existing ElviVik"
                    )
                    updateBrushHeadUsage(
                        UtilityAppContext.getDataManager().brushHeadContainerHelper,
                        brushHead,
                        brushHeadLifeTimeUsage,
                        iSession.startTime
                    )
                    AppCacheHelper.getBrushHeadManager(mContext).replaceBrushHead(brushHead)
                }
            } else {
                // The new head uses the values as possibly reset above.
                saveBrushHead(
                    BrushHeadData(
                        serialNumber,
                        brushHeadLifeTimeUsage,
                        brushHeadType,
                        brushHeadRingId,
                        iSession.startTime
                    )
                )
            }
        }
    }

    override fun onSessionTypeComplete(sessionType: SessionDataType) {
        super.onSessionTypeComplete(sessionType)
        // The classifier is released once routine sessions are complete; other types keep it
        // loaded.
        if (sessionType == SessionDataType.ROUTINE_SESSION) {
            PytorchClassifier.getInstance().release()
        }
    }

    /**
     * Tongue-clean sessions skip IMU work entirely and so get no missing-segment tag.
     */
    private fun handleLowTuneOrNonTongueClean(imuData: IMUData) {
        if (!imuData.sessionWithSummary.isTongueClean) {
            processImuDataIfEnabled(imuData)
        }
    }

    private fun processImuSamples(
        currentIndex: SessionTypeBitmask?,
        imuData: List<ByteArray>?,
        pressureData: List<ByteArray>?,
        sessionWithSummary: SessionDetail
    ) {
        // Empty or null IMU data, an unloaded model or a pending calibration each stops
        // processing, tags the reason and leaves the processing flag untouched.
        if (imuData.isNullOrEmpty() || !MlLoader.isModelLoaded(mContext) || CalibrationManager.isCalibrationRequired(
                mContext
            )
        ) {
            TuscanyLogger.logError("IMU_READ", "can't processIMUData()")
            markMissingSegmentData(currentIndex, sessionWithSummary)
            return
        }

        TuscanyLogger.logError("IMU_READ", "processIMUData()")
        // The flag is set true only around processing and cleared after the catch, so a
        // RuntimeException is logged without leaving it set; fields assigned before a failure stay
        // set.
        AppCacheHelper.getAppModule(mContext).setProcessingOfflineData(true)
        try {
            val creator = SessionDataCreator()
                .initFromSession(
                    mContext,
                    sessionWithSummary,
                    imuData,
                    pressureData
                )
            // First holds the scrubbing count, second the per-area scores.
            val mouthMaps: Pair<Int, List<MouthMapScores>> = creator.getMouthMapScores()

            sessionWithSummary.scrubbingCount = mouthMaps.first
            sessionWithSummary.mouthMapScores = mouthMaps.second
            sessionWithSummary.rawSensorPackets = creator.getRawSensorPackets()
        } catch (r: RuntimeException) {
            TuscanyLog.e("IMU_READ", "error while processing imu data")
        }
        AppCacheHelper.getAppModule(mContext).setProcessingOfflineData(false)
    }

    /**
     * The parsed summary is sanitized before it is attached; a null result is only logged and any
     * existing summary stays.
     */
    private fun attachOfflineSummary(sessionSummary: ByteArray?, sessionWithSummary: SessionDetail) {
        val offlineSessionSummary =
            (offlineDataParser as SessionSummaryParser).parseSessionSummary(sessionSummary)
        if (offlineSessionSummary != null) {
            sessionValidator.sanitizeSummary(offlineSessionSummary)
            sessionWithSummary.summary = offlineSessionSummary
        } else {
            TuscanyLogger.logError(
                "IMU_READ",
                "OfflineSessionSummary:  > " + sessionWithSummary.getSessionId() + " offlineSessionSummary is null"
            )
        }
    }

    /**
     * Reasons are checked in priority order: without IMU download support nothing is tagged; then
     * missing model, then calibration, then an index lacking ACC_GYRO, else the generic tag. For
     * example a loaded model with calibration required gives "SegmentMissingNoCalibration" even
     * when ACC_GYRO is also missing.
     */
    private fun markMissingSegmentData(
        currentIndex: SessionTypeBitmask?,
        sessionWithSummary: SessionDetail
    ) {
        if (DeviceFeatureUtils.isImuDataDownloadAvailable().not()) {
            return
        }
        if (MlLoader.isModelLoaded(mContext).not()) {
            sessionWithSummary.tagOfflineSegmentDataMissing = "SegmentMissingMLUnavailable"
            return
        }

        if (CalibrationManager.isCalibrationRequired(mContext)) {
            sessionWithSummary.tagOfflineSegmentDataMissing = "SegmentMissingNoCalibration"
            return
        }

        // A null index skips the overlap check and falls through to the generic tag.
        if (currentIndex != null && !currentIndex.hasSessionType(SessionDataType.ACC_GYRO)) {
            sessionWithSummary.tagOfflineSegmentDataMissing = "SegmentMissingSessionsOverlap"
            return
        }

        sessionWithSummary.tagOfflineSegmentDataMissing = "offlineSegmentDataMissing"
    }


    companion object {}

    /**
     * Without IMU support neither step runs; the summary is attached first so the session carries
     * it when handed to SessionDataCreator.
     */
    private fun processImuDataIfEnabled(imuData: IMUData) {
        if (DeviceFeatureUtils.isImuSupported()) {
            attachOfflineSummary(imuData.sessionSummary, imuData.sessionWithSummary)
            processImuSamples(imuData.currentIndex,
                imuData.imuData,
                imuData.pressureData,
                imuData.sessionWithSummary
            )
        }
    }

    /**
     * Mutates the given head and persists it through the manager, which also receives the data
     * helper.
     */
    private fun updateBrushHeadUsage(
        db: BrushHeadContainerHelper,
        brushHead: BrushHead,
        brushHeadLifeTimeUsage: Int,
        associatedTime: Long,
    ) {
        brushHead.apply {
            lifeTimeUsage = brushHeadLifeTimeUsage
            lastConnectedTime = associatedTime
            AppCacheHelper.getBrushHeadManager(mContext).updateBrushHead(mContext, db, brushHead, true)
        }
    }

    /**
     * Nothing is inserted when the cache has no profile; a new head is stored as primary and
     * active with zone 0.
     */
    private fun saveBrushHead(brushHeadData: BrushHeadData) {
        val cref = AppCacheHelper.getCacheFor(mContext)
        if (cref?.profile == null) return

        val brushHead = BrushHead().apply {
            profileId = cref.profile.id
            lastConnectedTime = brushHeadData.associatedTime
            serialNumber = brushHeadData.serialNumber
            lifeTimeUsage = brushHeadData.brushHeadLifeTimeUsage
            modelId = brushHeadData.brushHeadType
            ringId = brushHeadData.brushHeadRingId
            // The limit scales modeDuration by 270 for tongue-clean heads and by 180 for all other
            // types.
            lifeTimeLimit = (if (brushHeadData.brushHeadType == TuscanyConstants.BRUSH_HEAD_TYPES.TONGUE_CLEAN.ordinal) 270 else 180) * modeDuration
            brushHeadZone = 0
            status = TuscanyConstants.BRUSH_HEAD_STATUS.PRIMARY.ordinal
            isActive = true
        }

        AppCacheHelper.getBrushHeadManager(mContext).insertBrushHead(
            mContext,
            UtilityAppContext.getDataManager().brushHeadContainerHelper,
            brushHead,
            true
        )
    }

}
