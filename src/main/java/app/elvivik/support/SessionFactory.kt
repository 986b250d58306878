package app.elvivik.support

import com.philips.cdp.ohc.utility.datamodel.model.session.Session

import java.util.Calendar

object SessionFactory {

    /**
     * Creates a 20-second tongue-clean [Session] starting at [time],
     * with the start time capped at the current time.
     */
    fun createTongueCleanSession(time: Long, profileId: String?): Session {
        return Session().apply {
            brushingMode = "TONGUE_CLEAN"
            bhSerialNumber = ""
            sourceType = "manualToothbrush"
            duration = 20
            // The Calendar round trip returns time unchanged.
            startTime = Calendar.getInstance().apply {
                this.timeInMillis = time
            }.timeInMillis
            // startTime should not be greater than current time
            if (startTime > System.currentTimeMillis()) {
                startTime = System.currentTimeMillis()
            }
            // End time is set after the clamp, so it always sits 20000 ms (matching duration 20)
            // after the stored start.
            endTime = startTime + 20000
            // A null profile id is stored as an empty string.
            profileID = profileId ?: ""
            purpose = 3
            timeZone = TimeUtils.getCurrentTimeZone()
        }
    }
}
