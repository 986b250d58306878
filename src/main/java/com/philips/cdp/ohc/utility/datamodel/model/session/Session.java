/*
 * Holds one session's values in memory and turns them into the ContentValues the provider writes.
 * getContentValues starts from DataSync's values and adds every session column.
 * getContentValuesToUpdate reuses it and drops only the time zone, so a column added there reaches
 * both inserts and updates. Each of the other builders starts empty and carries only the few
 * columns that one kind of update changes: inactivation, the time zone, or the cloud's reply after
 * an upload. isConnectedSession, isTongueClean and log read the fields but change nothing.
 */
package com.philips.cdp.ohc.utility.datamodel.model.session;

import android.content.ContentValues;

import com.philips.cdp.ohc.utility.datamodel.model.DataSync;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

/**
 * One brushing session, a row of the Sessions table (see SessionTable for the columns). Purpose 0
 * and 1 are live sessions (1 is clean sweep), 2 is a session read back from the handle's offline
 * store and 3 a manual one, which has no handle data. The handle settings, the handle's own
 * session id, the faulty session id and the scrubbing count are -1 while unknown, as the table's
 * defaults are.
 */
public class Session extends DataSync {
    /**
     * Compared exactly and case-sensitively with brushingMode; the constant is on the left, so a
     * null mode gives false instead of throwing.
     */
    private static final String TONGUE_CLEAN = "TONGUE_CLEAN";
    /**
     * The first purpose that is not connected; isConnectedSession accepts only values below it.
     */
    private static final int PURPOSE_MANUAL = 3;

    /**
     * The row's _id, 0 until set; getContentValues never writes it.
     */
    private long id;
    private String profileID;
    /**
     * Written to session_id and put at the start of every line that log writes.
     */
    private int sessionId = -1;
    private double brushHeadWear;
    private String brushingMode;
    private String sourceType;
    private String sourceId;
    /**
     * isConnectedSession treats negative values and values of 3 or more as not connected.
     */
    private int purpose;
    private String mouthMapVersion;
    private int mouthMapScoreVersion;
    private String algorithmVersion;
    private String fwVersion;
    private String appVersion;
    private long startTime;
    private long endTime;
    private int duration;
    private int downwardTime;
    private int isConsolidatedSession;
    private String bhSerialNumber;
    private int pressureCount;
    private long sessionTimestamp;
    private long sessionInValidity;
    private int intensity = -1;
    private int scrubbingFeedback = -1;
    private int adaptiveIntensity = -1;
    private int pressureFeedback = -1;
    private long faultySessionIdFromHandle = -1;
    /**
     * Stored as 1 or 0 in the isBaseline column; not the same flag as isMomentTypeBaseline.
     */
    private boolean isBaseline;
    private int scrubbingCount = -1;
    private String timeZone;
    private int brushHeadType;
    private int brushHeadRingId;
    /**
     * Only set to true, through setIsMomentTypeBaseline, and none of the ContentValues builders
     * here write it.
     */
    private boolean isMomentTypeBaseline;
    private String tagOfflineSegmentDataMissing;

    /**
     * The full row. _id is left out, so the table assigns it on insert; booleans are written as 1
     * or 0.
     */
    @Override
    public ContentValues getContentValues() {
        // DataSync's values come first, so any key put below replaces a key of the same name from
        // the superclass.
        ContentValues values = super.getContentValues();
        values.put("session_id", sessionId);
        // Several column names differ from the field names (elviVikWear, downTime, rfid,
        // handleIntensity, faultySessionId), so code reading the row must use these keys, not the
        // field names.
        values.put("elviVikWear", brushHeadWear);
        values.put("brushingMode", brushingMode);
        values.put("purpose", purpose);
        values.put("sourceType", sourceType);
        values.put("sourceId", sourceId);
        values.put("mmVersion", mouthMapVersion);
        values.put("mmScoreVersion", mouthMapScoreVersion);
        values.put("fwVersion", fwVersion);
        values.put("algoVersion", algorithmVersion);
        values.put("startTime", startTime);
        values.put("endTime", endTime);
        values.put("duration", duration);
        values.put("downTime", downwardTime);
        // Written as the stored int, not reduced to 0 or 1.
        values.put("isConsolidated", isConsolidatedSession);
        values.put("profileID", profileID);
        values.put("rfid", bhSerialNumber);
        values.put("PressureCount", pressureCount);
        values.put("session_timestamp", sessionTimestamp);
        values.put("sessionInValidity", sessionInValidity);
        values.put("handleIntensity", intensity);
        values.put("adaptiveIntensity", adaptiveIntensity);
        values.put("scrubbingFeedback", scrubbingFeedback);
        values.put("pressureFeedback", pressureFeedback);
        values.put("faultySessionId", faultySessionIdFromHandle);
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        values.put("isBaseline", isBaseline ? 1 : 0);
        values.put("scrubbingCount", scrubbingCount);
        // Kept as the last key; getContentValuesToUpdate removes exactly this key.
        values.put("timeZone", timeZone);
        return values;
    }

    /**
     * Every column of the row but the time zone, for an update of an existing session (the session
     * or its baseline copy, whose table has no time zone; the time zone has its own update).
     */
    public ContentValues getContentValuesToUpdate() {
        // The full set is built first and then trimmed, so the update always stays in step with
        // the insert apart from the time zone.
        ContentValues values = getContentValues();
        // Removes the key even when timeZone is null, since put with a null value still adds the
        // key.
        values.remove("timeZone");
        return values;
    }

    /**
     * Marks the row inactive and not synced, so the change goes to the cloud on the next sync.
     */
    public ContentValues getContentValuesForInactivation() {
        // Starts empty so that an update with these values changes only active and synced and
        // leaves every other column as it is.
        ContentValues values = new ContentValues();
        values.put("active", 0);
        values.put("synced", 0);
        return values;
    }

    /**
     * Only the time zone column.
     */
    public ContentValues getContentValuesForTimeZoneUpdate() {
        // A null timeZone is written as SQL NULL, clearing the stored zone.
        ContentValues values = new ContentValues();
        values.put("timeZone", timeZone);
        return values;
    }

    /**
     * Only the columns the cloud gives back after an upload: its id, version and the synced flag.
     */
    public ContentValues getContentValueForCloudSync() {
        // Version, guid and synced state come from DataSync, as the cloud set them.
        ContentValues values = new ContentValues();
        values.put("version", getVersion());
        values.put("dc_id", getGuid());
        values.put("synced", isSynced() ? 1 : 0);
        return values;
    }

    public boolean isTongueClean() {
        // For example, a mode of "tongue_clean" gives false because the case differs.
        return TONGUE_CLEAN.equals(brushingMode);
    }

    /**
     * Live and offline sessions come from a connected handle; manual sessions do not.
     */
    public boolean isConnectedSession() {
        // For example, purpose 2 (offline) gives true, 3 (manual) gives false, and -1 gives false.
        return purpose >= 0 && purpose < PURPOSE_MANUAL;
    }

    /**
     * Marks the session to go to the cloud as a baseline moment.
     */
    public void setIsMomentTypeBaseline() {
        // There is no way to clear the flag again on this object.
        isMomentTypeBaseline = true;
    }

    public boolean isMomentTypeBaseline() {
        return isMomentTypeBaseline;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getProfileID() {
        return profileID;
    }

    public void setProfileID(String profileID) {
        this.profileID = profileID;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    /** Logs an event of this session under its session id; isError logs it as an error. */
    public void log(String message, boolean isError) {
        // For example, sessionId 12 and message "saved" give "session 12: saved"; while the id is
        // unknown the line starts "session -1".
        String text = "session " + sessionId + ": " + message;
        // Both levels use the tag "Session".
        if (isError) {
            TuscanyLog.e("Session", text);
        } else {
            TuscanyLog.i("Session", text);
        }
    }

    public double getBrushHeadWear() {
        return brushHeadWear;
    }

    public void setBrushHeadWear(double brushHeadWear) {
        this.brushHeadWear = brushHeadWear;
    }

    public String getBrushingMode() {
        return brushingMode;
    }

    public void setBrushingMode(String brushingMode) {
        this.brushingMode = brushingMode;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getPurpose() {
        return purpose;
    }

    public void setPurpose(int purpose) {
        this.purpose = purpose;
    }

    public String getMouthMapVersion() {
        return mouthMapVersion;
    }

    public void setMouthMapVersion(String mouthMapVersion) {
        this.mouthMapVersion = mouthMapVersion;
    }

    public int getMouthMapScoreVersion() {
        return mouthMapScoreVersion;
    }

    public void setMouthMapScoreVersion(int mouthMapScoreVersion) {
        this.mouthMapScoreVersion = mouthMapScoreVersion;
    }

    public String getAlgorithmVersion() {
        return algorithmVersion;
    }

    public void setAlgorithmVersion(String algorithmVersion) {
        this.algorithmVersion = algorithmVersion;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDownwardTime() {
        return downwardTime;
    }

    public void setDownwardTime(int downwardTime) {
        this.downwardTime = downwardTime;
    }

    public int getIsConsolidatedSession() {
        return isConsolidatedSession;
    }

    public void setIsConsolidatedSession(int isConsolidatedSession) {
        this.isConsolidatedSession = isConsolidatedSession;
    }

    public String getBhSerialNumber() {
        return bhSerialNumber;
    }

    /**
     * Written to the rfid column.
     */
    public void setBhSerialNumber(String bhSerialNumber) {
        this.bhSerialNumber = bhSerialNumber;
    }

    public int getPressureCount() {
        return pressureCount;
    }

    public void setPressureCount(int pressureCount) {
        this.pressureCount = pressureCount;
    }

    public long getSessionTimestamp() {
        return sessionTimestamp;
    }

    public void setSessionTimestamp(long sessionTimestamp) {
        this.sessionTimestamp = sessionTimestamp;
    }

    public long getSessionInValidity() {
        return sessionInValidity;
    }

    public void setSessionInValidity(long sessionInValidity) {
        this.sessionInValidity = sessionInValidity;
    }

    public int getIntensity() {
        return intensity;
    }

    /**
     * Written to the handleIntensity column.
     */
    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public int getScrubbingFeedback() {
        return scrubbingFeedback;
    }

    public void setScrubbingFeedback(int scrubbingFeedback) {
        this.scrubbingFeedback = scrubbingFeedback;
    }

    public int getAdaptiveIntensity() {
        return adaptiveIntensity;
    }

    public void setAdaptiveIntensity(int adaptiveIntensity) {
        this.adaptiveIntensity = adaptiveIntensity;
    }

    public int getPressureFeedback() {
        return pressureFeedback;
    }

    public void setPressureFeedback(int pressureFeedback) {
        this.pressureFeedback = pressureFeedback;
    }

    public long getFaultySessionIdFromHandle() {
        return faultySessionIdFromHandle;
    }

    /**
     * Written to the faultySessionId column.
     */
    public void setFaultySessionIdFromHandle(long faultySessionIdFromHandle) {
        this.faultySessionIdFromHandle = faultySessionIdFromHandle;
    }

    public boolean isBaseline() {
        return isBaseline;
    }

    /**
     * getContentValues stores this as 1 or 0.
     */
    public void setIsBaseline(boolean isBaseline) {
        this.isBaseline = isBaseline;
    }

    public int getScrubbingCount() {
        return scrubbingCount;
    }

    public void setScrubbingCount(int scrubbingCount) {
        this.scrubbingCount = scrubbingCount;
    }

    public String getTimeZone() {
        return timeZone;
    }

    /**
     * Reaches the row on insert through getContentValues or later through
     * getContentValuesForTimeZoneUpdate, but never through getContentValuesToUpdate.
     */
    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public int getBrushHeadType() {
        return brushHeadType;
    }

    public void setBrushHeadType(int brushHeadType) {
        this.brushHeadType = brushHeadType;
    }

    public int getBrushHeadRingId() {
        return brushHeadRingId;
    }

    public void setBrushHeadRingId(int brushHeadRingId) {
        this.brushHeadRingId = brushHeadRingId;
    }

    public String getTagOfflineSegmentDataMissing() {
        return tagOfflineSegmentDataMissing;
    }

    /**
     * None of the ContentValues builders here write this value.
     */
    public void setTagOfflineSegmentDataMissing(String tagOfflineSegmentDataMissing) {
        this.tagOfflineSegmentDataMissing = tagOfflineSegmentDataMissing;
    }
}
