/*
 * Turns one buffered offline session, made of header bytes, compensation bytes, brush head id
 * bytes and lists of data types that were still pending, into a SessionDetail. parseSession runs a
 * fixed sequence of apply steps that all write into the same response object. A failing step
 * catches its own exception and records an invalidity code instead of throwing, so a partial
 * session is still returned. Byte fields are read little-endian at fixed offsets through
 * ByteReader. Timestamps come from the overridable computeStartTime and computeEndTime hooks,
 * which turn the handle's session time in seconds into milliseconds.
 */
package com.philips.cdp.ohc.tuscany.ble

import android.content.Context
import app.elvivik.support.AppCacheHelper
import app.elvivik.support.BrushHeadUtils
import app.elvivik.support.ByteReader
import app.elvivik.support.DeviceFeatureUtils
import app.elvivik.support.TuscanyUtils
import app.device2.toHexStringRange
import ble.sync.SessionDataBuffer
import com.philips.cdp.ohc.connectivity.services.storage.SessionDataType
import com.philips.cdp.ohc.tuscany.TuscanyLogger
import com.philips.cdp.ohc.tuscany.handle_controls.settings.AdaptiveIntensity
import com.philips.cdp.ohc.tuscany.handle_controls.settings.PressureFeedbackReader
import com.philips.cdp.ohc.tuscany.handle_controls.settings.ScrubbingFeedback
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.datamodel.model.session.Session
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.cdp.ohc.watson.model.GyroCompensationData
import session.data.SessionDetail

/**
 * Parses raw offline brushing session records read from the handle into the session model.
 *
 * The handle reports the session end time; start time is derived by subtracting the
 * duration. Subclasses override [computeStartTime] and [computeEndTime] for handles
 * that report a different reference time.
 */
open class OfflineDataParser {

    private val session = Session()

    /**
     * Builds the session model from the raw routine, brush head and pending data type
     * lists of one offline session.
     */
    open fun parseSession(context: Context, sessionID: Int, rawSessionData: SessionDataBuffer): SessionDetail {
        // The header holds the routine record; applyRoutineData reads duration, time, mode and
        // intensity from it.
        val header = rawSessionData.headerBytes
        val session = Session()
        val response = SessionDetail()
        response.setSessionId(sessionID)
        try {
            // The two bytes at offset 5 are compared with the caller's id. A mismatch is only
            // recorded on the response, and parsing continues with the caller's sessionID.
            val con = ByteReader.readIntLE(header, 5, 2).toLong()
            if (sessionID.toLong() != con) {
                response.setFaultySessionIdFromHandle(con)
            }
        } catch (e: Exception) {
            TuscanyLogger.logError(TAG, "SessionId parsing failed for offline brushing:" + e.message)
        }
        // Order matters here. applyRoutineData sets the duration that applyBrushHeadData needs for
        // wear. A routine failure sets code 5 before the brush head step, whose code 6 is written
        // only when no code is set yet.
        applyAlgorithmVersion(context, response)
        applyRoutineData(context, response, header)
        applyBrushHeadData(
            response,
            rawSessionData.compensationBytes,
            rawSessionData.gyroBytes
        )

        val applicationCache = UtilityAppContext.getApplicationCache()
        // Profile and device come after the byte parsing, and their failure code 7 likewise never
        // replaces an earlier code.
        applyProfileAndDevice(response, applicationCache)

        // The pending lists are applied last and overwrite any earlier code. The gyro list maps to
        // 13 or 14 and the brushing list to 11 or 12. When both lists match, the brushing list
        // wins because it runs second.
        val byType = rawSessionData.pendingGyroTypes
        if (!byType.isEmpty()) applyInvalidity(response, byType, false)
        val sessionHeaders = rawSessionData.pendingBrushingTypes
        if (!sessionHeaders.isEmpty()) applyInvalidity(response, sessionHeaders, true)

        applyPressureFeedback(context, response)

        // Pressure feedback is always set, while adaptive intensity and scrubbing feedback are set
        // only on products that support feature control settings.
        if (ConnectedProductHelper.supportsFeatureControlSettings()) {
            applyAdaptiveSettings(context, response)
        }

        return response
    }

    /**
     * Treats the handle time as the session end: for a handle time of 1000 s and a duration of 120
     * s, the start is (1000 - 120) * 1000 = 880000 ms and the end is 1000000 ms.
     */
    protected open fun computeStartTime(sessionTimeFromHandle: Long, duration: Int): Long =
        (sessionTimeFromHandle - duration) * 1000

    protected open fun computeEndTime(sessionTimeFromHandle: Long, duration: Int): Long {
        TuscanyLog.d(TAG, "getSessionEndTime: $duration")
        return sessionTimeFromHandle * 1000
    }

    private fun applyAlgorithmVersion(context: Context, session: Session) {
        session.setPurpose(2)
        session.setMouthMapVersion("v1.0")
        session.setMouthMapScoreVersion(1)
        session.setAlgorithmVersion(AppCacheHelper.getAppModule(context).getWatsonVersion())
    }

    /**
     * Offsets in the routine record: session time at 1 to 4, duration at 7 to 8, routine length at
     * 9 to 10, intensity at 12. On any exception the fields set so far stay in place and code 5 is
     * written unconditionally.
     */
    private fun applyRoutineData(context: Context, session: Session, routineSessionData: ByteArray?) {
        try {
            session.setDuration(readDuration(routineSessionData))
            val sessionId = readSessionId(routineSessionData)
            // Both hooks receive the duration just stored, so a subclass override sees the same
            // value for start and end.
            session.setEndTime(computeEndTime(sessionId, session.getDuration()))
            session.setStartTime(computeStartTime(sessionId, session.getDuration()))
            // The routine length is only logged and is not stored on the session.
            val routineLength = readRoutineLength(routineSessionData)
            val mappedName = getBrushingMode(context, routineSessionData)
            TuscanyLog.i(TAG, "routine length: $routineLength Mode: $mappedName")
            session.setBrushingMode(mappedName)
            session.setIntensity(readIntensity(routineSessionData))
        } catch (e: Exception) {
            TuscanyLogger.logError(TAG, "Routine session parsing failed for offline brushing: " + e.message)
            session.setSessionInValidity(5)
        }
    }

    private fun readDuration(byteArray: ByteArray?): Int {
        return readUnsignedValue(byteArray, 7, 2)
    }

    private fun readRoutineLength(byteArray: ByteArray?): Int {
        return readUnsignedValue(byteArray, 9, 2)
    }

    /**
     * Resolves the brushing mode name; devices with extended modes store it at a
     * different offset and with a different mapping.
     */
    private fun getBrushingMode(context: Context, routineSessionData: ByteArray?): String {
        // The connected-product branch reads offset 13 and maps it with getBrushModeForRoutine;
        // the other branch reads offset 11 with getRoutineBrushMode.
        if (ConnectedProductHelper.isConnectedProduct()) {
            return TuscanyUtils.getBrushModeForRoutine(ByteReader.readIntLE(routineSessionData, 13, 1)).name
        }
        return TuscanyUtils.getRoutineBrushMode(ByteReader.readIntLE(routineSessionData, 11, 1)).name
    }

    private fun readIntensity(byteArray: ByteArray?): Int {
        return readUnsignedValue(byteArray, 12, 1)
    }

    private fun readSessionId(byteArray: ByteArray?): Long {
        return readUnsignedValue(byteArray, 1, 4).toLong()
    }

    private fun applyBrushHeadData(
        session: Session,
        brushHeadReplacementData: ByteArray?,
        brushHeadId: ByteArray?
    ) {
        val ppvValues = parseBrushHeadWear(brushHeadReplacementData)
        if (ppvValues != null) {
            // The pressure count uses only the high-pressure counter. Wear is estimated only when
            // the duration is positive and is otherwise left unset.
            val totalPressure: Int = (ppvValues.highPressure).toInt()
            session.setPressureCount(totalPressure)
            if (session.getDuration() > 0) {
                val brushHeadWear = BrushHeadUtils.estimateWear(session.getDuration(), totalPressure)
                session.setBrushHeadWear(brushHeadWear.toDouble())
            }
            // The z-axis count is scaled by 0.01 and truncated, so a raw value of 250 gives 2.5
            // and then 2.
            val totalTime: Double = (ppvValues.zAxis) * 0.01
            session.setDownwardTime(totalTime.toInt())
        } else {
            TuscanyLogger.logError(TAG, "Brush head parsing failed for offline brushing")
            if (session.getSessionInValidity() == 0L) {
                session.setSessionInValidity(6)
            }
        }
        // Serial number, type and ring id are read from the brush head id bytes whatever the wear
        // parse did. Each getter yields null or -1 when that array is shorter than 17 bytes.
        val sacpSerialNumber = readSerialNumber(brushHeadId)
        session.setBhSerialNumber(sacpSerialNumber)
        session.setBrushHeadType(readBrushHeadType(brushHeadId))
        session.setBrushHeadRingId(readRingId(brushHeadId))
    }

    /**
     * The brush head type is the single byte at offset 1, or -1 when the array is null or shorter
     * than 17 bytes.
     */
    fun readBrushHeadType(byteArray: ByteArray?): Int {
        if (isInvalidLength(byteArray, 17)) {
            return -1
        } else {
            return readUnsignedValue(byteArray, 1, 1)
        }
    }

    /**
     * A null array counts as invalid, which is why callers can use !! on the array after this
     * check passes.
     */
    fun isInvalidLength(byteArray: ByteArray?, expectedSize: Int): Boolean {
        return byteArray == null || byteArray.size < expectedSize
    }

    /**
     * Stamps profile and device identifiers; if the profile or device is missing the
     * session is marked invalid.
     */
    private fun applyProfileAndDevice(session: Session, applicationCache: ApplicationCache) {
        // A missing profile or device shows up as an exception that is caught below. Fields
        // stamped before that point remain, for example the profile ID when only the device is
        // missing.
        try {
            val activeProfile = applicationCache.getProfile()
            session.setProfileID(activeProfile.id)

            val activeDevice = applicationCache.getDevice()
            session.setSourceType(activeDevice.getModelNumber())
            session.setSourceId(activeDevice.getSerialNumber())
            session.setFwVersion(activeDevice.getVersion())
            return
        } catch (e: Exception) {
            TuscanyLog.printStackTrace(e)
            TuscanyLogger.logError(TAG, "Offline data Parser incomplete due to application cache null")
            if (session.getSessionInValidity() == 0L) {
                session.setSessionInValidity(7)
            }
            return
        }
    }

    /**
     * A stored setting of -1 means no setting is known, and the session then gets -1; any other
     * value is converted to the pressure bit.
     */
    private fun applyPressureFeedback(context: Context, session: Session) {
        session.setPressureFeedback(
            if (SharedPreferencesHelper.getInstance(context).devicePreference
                .featureControlSettingsValue
                != -1
            ) PressureFeedbackReader.toPressureBit(
                SharedPreferencesHelper.getInstance(context).devicePreference
                    .featureControlSettingsValue
            )
            else -1
        )
    }

    /**
     * The setting is read once and feeds both fields, and both become -1 when it is unset.
     */
    private fun applyAdaptiveSettings(context: Context, session: Session) {
        val settingsValue = SharedPreferencesHelper.getInstance(context).devicePreference
            .featureControlSettingsValue
        session.setAdaptiveIntensity(
            if (settingsValue != -1) AdaptiveIntensity.fromSettings(settingsValue) else -1
        )
        session.setScrubbingFeedback(
            if (settingsValue != -1) ScrubbingFeedback.stateFromSettings(settingsValue) else -1
        )
    }

    /**
     * Marks the session invalid depending on which data type was still pending:
     * a pending routine session takes precedence over pending brush head replacement data.
     */
    private fun applyInvalidity(
        session: Session,
        sacpList: List<SessionDataType?>,
        isTimeout: Boolean
    ) {
        // A timeout gives 11 or 12, otherwise 13 or 14. If the list contains neither type, the
        // session's code is left unchanged.
        if (sacpList.contains(SessionDataType.ROUTINE_SESSION)) {
            session.setSessionInValidity(
                if (isTimeout) 11
                else 13
            )
            return
        }
        if (sacpList.contains(SessionDataType.BRUSH_HEAD_REPLACEMENT_DATA)) {
            session.setSessionInValidity(
                if (isTimeout) 12
                else 14
            )
        }
    }

    /**
     * Returns null for a short or null array. It returns "0" when hasPositiveByte is false for the
     * range 2 to 7, and otherwise returns the hex text of that range.
     */
    open fun readSerialNumber(brushHeadSerialData: ByteArray?): String? {
        if (isInvalidLength(brushHeadSerialData, 17)) {
            return null
        } else if (!ShanghaiConfigurationClient.hasPositiveByte(brushHeadSerialData!!, 2, 7)
        ) {
            return "0"
        } else {
            return brushHeadSerialData.toHexStringRange(2, 7)
        }
    }

    /**
     * Reads the two bytes at offset 9, or returns -1 for an array that is null or shorter than 17
     * bytes.
     */
    open fun readBrushHeadNumber(byteArray: ByteArray?): Int {
        if (isInvalidLength(byteArray, 17)) {
            return -1
        } else {
            return readUnsignedValue(byteArray, 9, 2)
        }
    }

    /**
     * Reads the two bytes at offset 11, or returns -1 for an array that is null or shorter than 17
     * bytes.
     */
    fun readRingId(byteArray: ByteArray?): Int {
        if (isInvalidLength(byteArray, 17)) {
            return -1
        } else {
            return readUnsignedValue(byteArray, 11, 2)
        }
    }

    /**
     * Holds the counters of the brush head wear record, stored as doubles for later arithmetic.
     */
    data class BrushHeadWear(
        var brushHeadId: Int = 0,
        var highPressure: Double = 0.0,
        var mediumPressure: Double = 0.0,
        var lowPressure: Double = 0.0,
        var zAxis: Double = 0.0
    )

    /**
     * Layout: id at 1, high pressure at 2 to 3, medium at 4 to 5, low at 6 to 7, z-axis at 8 to 9.
     * There is no upfront length check, so any read exception returns null, and applyBrushHeadData
     * treats null as failure code 6.
     */
    private fun parseBrushHeadWear(byteArray: ByteArray?): BrushHeadWear? {
        val response = BrushHeadWear()
        try {
            val brushHeadId = readUnsigned(byteArray, 1, 1)
            val highPressure = readUnsigned(byteArray, 2, 2)
            val mediumPressure = readUnsigned(byteArray, 4, 2)
            val lowPressure = readUnsigned(byteArray, 6, 2)
            val zAxes = readUnsigned(byteArray, 8, 2)
            response.brushHeadId = brushHeadId
            response.highPressure = highPressure.toDouble()
            response.mediumPressure = mediumPressure.toDouble()
            response.lowPressure = lowPressure.toDouble()
            response.zAxis = zAxes.toDouble()
        } catch (e: Exception) {
            TuscanyLog.printStackTrace(e)
            return null
        }
        return response
    }

    /**
     * Requires 13 bytes. gx, gy and gz are signed shorts at offsets 5, 7 and 9.
     */
    fun parseGyroCompensation(byteArray: ByteArray): GyroCompensationData? {
        if (isInvalidLength(byteArray, 13)) {
            TuscanyLogger.logError(
                TAG,
                "getGyroCompensationData: incorrect length. Expected 13, was " +
                byteArray.size
            )
            return null
        } else {
            val response = GyroCompensationData()
            response.setGx(ByteReader.readShortLE(byteArray, 5, 2).toDouble())
            response.setGy(ByteReader.readShortLE(byteArray, 7, 2).toDouble())
            response.setGz(ByteReader.readShortLE(byteArray, 9, 2).toDouble())
            // Byte 11 is the unsigned fraction in 1/256 steps and byte 12 the signed whole part.
            // For example, 128 and 25 give 25.5, and 64 and -2 give -1.75.
            val num1: Int = byteArray[11].toInt() and 255
            val num2: Int = byteArray[12].toInt()
            response.setTemperature(num1 / 256.0 + num2)
            return response
        }
    }

    companion object {
        private const val TAG: String = "OfflineDataParser"

        private fun readUnsigned(data: ByteArray?, offset: Int, size: Int): Int {
            return ByteReader.readIntLE(data, offset, size)
        }

        private fun readUnsignedValue(data: ByteArray?, offset: Int, size: Int): Int {
            return ByteReader.readIntLE(data, offset, size)
        }
    }
}
