/*
 * Reads and writes brushing-session rows through an Android ContentResolver, mostly against the
 * URI returned by getSessionContentUri. Each query builds a selection string from column filters
 * joined with KEYWORD_AND, runs it, and turns each row into a Session through cursorToSession.
 * cursorToSession reads columns by name and uses helpers for columns a projection may lack.
 * Brush-head lookups first query the brush-head URI to build a serial list, then reuse that list
 * inside an rfid IN clause. Two methods pass a complete SELECT statement as the selection and read
 * its columns by fixed position. The class holds no state beyond two string constants.
 */
package com.philips.cdp.ohc.utility.datamodel.model.session;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.philips.cdp.ohc.utility.datamodel.model.DbUtils;
import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary;
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead;
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHeadContainer;
import com.philips.cdp.ohc.utility.datamodel.model.profile.Profile;
import com.philips.cdp.ohc.utility.datamodel.model.provider.DBConstants;
import com.philips.cdp.ohc.utility.datamodel.model.sessionsummaryoffline.OfflineSessionSummary;
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SessionContainer {
    /**
     * Has spaces on both sides so it can follow a column name directly in a sort order, giving
     * "startTime ASC ".
     */
    private static final String KEYWORD_ASC = " ASC ";
    /**
     * Has spaces on both sides so filters concatenate without extra spacing, as in "isConsolidated
     * = 0 AND purpose != 2".
     */
    private static final String KEYWORD_AND = " AND ";

    /**
     * Returns sessions whose rfid is in the given list and that are unconsolidated, have a purpose
     * other than 2 and have sessionInValidity 0. The argument is placed verbatim between
     * parentheses, so it must already be an SQL value list: 'A1','B2' becomes rfid IN ('A1','B2').
     * Returns null when the resolver is null and an empty list when no row matches.
     */
    public List<Session> getConsolidatedOnlineSessionsForBHSerialNumber(ContentResolver contentResolver, String bhSerailNumberWithWhereInFormat) {

        List<Session> consolidatedOnlineSession = null;

        StringBuilder whereInRFID = new StringBuilder();

        whereInRFID.append("(");
        whereInRFID.append(bhSerailNumberWithWhereInFormat);
        whereInRFID.append(")");

        if (contentResolver != null) {

            String whereClause = "rfid IN " + whereInRFID;
            whereClause += KEYWORD_AND;
            whereClause += "isConsolidated = 0";
            whereClause += KEYWORD_AND;
            whereClause += "purpose != 2";
            whereClause += KEYWORD_AND;
            whereClause += "sessionInValidity = 0";

            // Nothing is bound as a selection argument because every value is written into
            // whereClause. getSessionsFromCursor moves to the first row itself before reading.
            Cursor cursor = contentResolver.query(getSessionContentUri(), null, whereClause, null, null);
            cursor.moveToFirst();
            consolidatedOnlineSession = getSessionsFromCursor(cursor);
        }

        return consolidatedOnlineSession;
    }

    /**
     * Inserts one session's content values and returns the row URI that the provider reports.
     */
    protected Uri storeSession(ContentResolver contentResolver, Session session) {


        return contentResolver.insert(getSessionContentUri(), session.getContentValues());


    }

    /**
     * Returns the bulkInsert count, which is the number of rows the provider reports as inserted.
     * An empty list skips the provider call and returns 0. Values are filled in list order.
     */
    public int storeSession(ContentResolver contentResolver, List<Session> sessionList) {
        int columnsUpdated = 0;
        ContentValues[] values = new ContentValues[sessionList.size()];
        if (!sessionList.isEmpty()) {
            int i = 0;
            for (Session session : sessionList) {
                values[i] = session.getContentValues();
                i++;
            }

            columnsUpdated = contentResolver.bulkInsert(getSessionContentUri(), values);
        }
        return columnsUpdated;
    }

    /**
     * Resolves the serials of this user's brush heads for the handle type, then runs the rfid IN
     * query above with them. Returns null when the resolver is null or no brush head matches.
     */
    public List<Session> getConsolidatedOnlineSessionsForBHSerialNumber(String userID, int handleType, ContentResolver contentResolver) {
        List<Session> consolidatedOnlineSessions = null;
        if (contentResolver != null) {
            StringBuilder serialNumber = getBHSerialNumbers(userID, handleType, contentResolver);
            if (serialNumber != null) {
                consolidatedOnlineSessions = getConsolidatedOnlineSessionsForBHSerialNumber(contentResolver, serialNumber.toString());
            }
        }
        return consolidatedOnlineSessions;
    }

    /**
     * Queries the brush-head table by profile and model id, keeping only rows with
     * sessionInValidity 0. Each row is mapped through BrushHeadContainer, and the list goes to
     * ConnectedProductHelper.getSerialNumbers. The StringBuilder it returns is later placed inside
     * an rfid IN (...) clause. Returns null when the cursor is null or empty.
     */
    private StringBuilder getBHSerialNumbers(String userID, int handleType, ContentResolver contentResolver) {
        int handleColumnIndex = 0;
        StringBuilder serialNumber = null;
        String whereClause = "profileID = ?" + KEYWORD_AND;
        whereClause += "modelId = ?" + KEYWORD_AND;
        whereClause += "sessionInValidity = 0";

        // The handle type is bound to modelId as its decimal string, so 3 becomes "3". It is bound
        // second because userID fills the first placeholder.
        Cursor cursor = contentResolver.query(DBConstants.BRUSH_HEAD_CONTENT_URI, null, whereClause, new String[]{userID, String.valueOf(handleType)}, null);
        // handleColumnIndex is 0, so this test only requires at least one brush-head row.
        if (cursor != null && cursor.getCount() > handleColumnIndex) {
            BrushHeadContainer brushHeadContainer = new BrushHeadContainer();
            List<BrushHead> brushHeadList = new ArrayList<BrushHead>();
            cursor.moveToFirst();
            do {
                BrushHead brushHead = brushHeadContainer.getBrushHead(cursor);
                brushHeadList.add(brushHead);
            } while (cursor.moveToNext());
            cursor.close();
            serialNumber = ConnectedProductHelper.getSerialNumbers(brushHeadList);
        }

        return serialNumber;
    }

    /**
     * Returns the start of the calendar day that lies 180 days before now, in the device's default
     * time zone. For example, 15:30 on day 200 of a year becomes 15:30 on day 20, and set(...)
     * then zeroes the hour, minute and second. set(...) does not touch MILLISECOND, so that field
     * keeps its current value.
     */
    private Calendar getCalendar() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // This evaluates to -180. Calendar handles a year rollover when subtracting these days.
        cal.add(Calendar.DAY_OF_YEAR, Integer.parseInt(-180 + ""));
        cal.setTime(cal.getTime());
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        cal.set(year, month, day, 0, 0, 0);
        return cal;
    }

    /**
     * Always binds profileID first and binds rfid second only when a serial is given, so whereArgs
     * must follow that same order. The time range is written in literally and only when both
     * bounds are nonzero. For example, fromTime 1000 with toTime 0 applies no time filter at all.
     * Rows come back ordered by startTime ascending.
     */
    private List<Session> getConsolidatedSession(ContentResolver contentResolver, String userID, long fromTime, long toTime, String bhSerialNumber) {
        List<Session> consolidatedOnlineSessions = null;

        if (contentResolver != null) {

            String whereClause = "profileID = ?" + KEYWORD_AND;

            if (bhSerialNumber != null) {
                whereClause += "rfid = ?" + KEYWORD_AND;
            }

            if ((fromTime != 0 && toTime != 0)) {
                whereClause += "startTime >= " + fromTime + KEYWORD_AND + "startTime <= " + toTime + KEYWORD_AND;
            }

            whereClause += "isConsolidated = 0" + KEYWORD_AND;
            whereClause += "brushingMode != 'TONGUE_CLEAN'" + KEYWORD_AND;
            whereClause += "sessionInValidity = 0";

            // The argument array must have one entry per placeholder: two when a serial is given,
            // otherwise one.
            String whereArgs[] = bhSerialNumber != null ? new String[]{userID, bhSerialNumber} : new String[]{userID};
            Cursor cursor = contentResolver.query(getSessionContentUri(), null, whereClause, whereArgs, "startTime" + KEYWORD_ASC);
            consolidatedOnlineSessions = getSessionsFromCursor(cursor);
        }
        return consolidatedOnlineSessions;
    }

    /**
     * Returns 0 when the cursor's projection has no mmScoreVersion column, so cursors without that
     * column still map.
     */
    private int getMouthMapScoreVersion(Cursor cursor) {

        int mouthMapScoreVersion = 0;
        int mouthMapVersionColumnIndex = cursor.getColumnIndex("mmScoreVersion");
        if (mouthMapVersionColumnIndex > -1) {
            mouthMapScoreVersion = cursor.getInt(mouthMapVersionColumnIndex);
        }
        return mouthMapScoreVersion;
    }

    /**
     * Reads positions 10 to 15, which fit only the projection order of the SELECT in
     * getPRBrushingSessionInfoWithInTimeStamp. The LEFT JOIN adds summary data only for purpose 2.
     * For any other row, or one with no summary, these columns are NULL and the method returns
     * null.
     */
    private OfflineSessionSummary getOfflineSessionSummary(Cursor cursor) {
        int scrubbingUpperColumnIndex = 10;
        int scrubbingLowerColumnIndex = 11;
        int pressureUpperColumnIndex = 12;
        int pressureLowerColumnIndex = 13;
        int coverageUpperColumnIndex = 14;
        int coverageLowerColumnIndex = 15;
        OfflineSessionSummary offlineSessionSummary = null;
        // The presence test reads only position 14, the CoverageUpper column. The other five
        // values are copied only when it is non-null.
        String firstColumnValue = cursor.getString(coverageUpperColumnIndex);
        if (firstColumnValue != null) {
            offlineSessionSummary = new OfflineSessionSummary();
            offlineSessionSummary.setScrubbingUpper(cursor.getFloat(scrubbingUpperColumnIndex));
            offlineSessionSummary.setScrubbingLower(cursor.getFloat(scrubbingLowerColumnIndex));
            offlineSessionSummary.setPressureUpper(cursor.getFloat(pressureUpperColumnIndex));
            offlineSessionSummary.setPressureLower(cursor.getFloat(pressureLowerColumnIndex));
            offlineSessionSummary.setCoverageUpper(cursor.getFloat(coverageUpperColumnIndex));
            offlineSessionSummary.setCoverageLower(cursor.getFloat(coverageLowerColumnIndex));
        }

        return offlineSessionSummary;
    }

    /**
     * Uses the stored sessionInValidity when the projection has that column. Otherwise it derives
     * the value from the session's start time, so cursorToSession must set startTime before
     * calling this.
     */
    private int getSessionInValidity(Session session, Cursor cursor) {
        int sessionValidity = 0;
        int sessionValidityColumnIndex = cursor.getColumnIndex("sessionInValidity");
        if (sessionValidityColumnIndex > -1) {
            sessionValidity = cursor.getInt(sessionValidityColumnIndex);
        } else {
            sessionValidity = getSessionValidity(session.getStartTime());
        }

        return sessionValidity;

    }

    /**
     * Returns 1 when the start time is later than the device clock, otherwise 0. For example, a
     * start one hour in the future gives 1, and a start exactly at the current millisecond gives
     * 0.
     */
    private int getSessionValidity(long startTime) {
        int sessionValidity = 0;
        if (startTime > System.currentTimeMillis()) {
            sessionValidity = 1;
        }
        return sessionValidity;
    }

    /**
     * Binds userID as the only argument, so whereClause must contain exactly one placeholder. Rows
     * are sorted by startTime ascending. Returns null, not an empty list, when there are no rows.
     */
    private List<Session> getSessionsForCloudUpload(ContentResolver contentResolver, String userID, String whereClause) {

        List<Session> sessionsForCloud = null;

        String[] userIDArray = new String[]{userID};
        Cursor cursor = contentResolver.query(getSessionContentUri(), null, whereClause, userIDArray, "startTime" + KEYWORD_ASC);

        if (cursor != null) {

            if (cursor.getCount() > 0) {
                sessionsForCloud = new ArrayList<Session>();
                cursor.moveToFirst();
                do {
                    Session session = cursorToSession(cursor);
                    sessionsForCloud.add(session);

                } while (cursor.moveToNext());
            }

            cursor.close();
        }
        return sessionsForCloud;

    }

    /**
     * Returns null both when the projection lacks timeZone and when the stored value is NULL.
     */
    private String getTimeZone(Cursor cursor) {
        String timeZone = null;
        int columnIndex = cursor.getColumnIndex("timeZone");
        if (columnIndex > -1) {
            timeZone = cursor.getString(cursor.getColumnIndex("timeZone"));

        }
        return timeZone;
    }

    /**
     * Sorts by startTime ascending, then walks back from the last row. It returns the newest
     * session that is not tongue cleaning, or null when there are no rows or every row is tongue
     * cleaning.
     */
    private Session queryLastSession(ContentResolver contentResolver, String whereClause, String[] whereArgs) {

        Session session = null;

        Cursor cursor = contentResolver.query(getSessionContentUri(), null, whereClause,
                whereArgs, "startTime" + KEYWORD_ASC);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToLast();
                do {
                    Session currentSession = cursorToSession(cursor);
                    if (!currentSession.isTongueClean()) {
                        session = currentSession;
                        break;
                    }
                } while (cursor.moveToPrevious());

            }
            cursor.close();
        }
        return session;
    }

    /**
     * Copies the four handle settings only when handleIntensity is in the projection; the other
     * three columns are then read without their own check. Otherwise it logs the available column
     * names at debug level and leaves the Session defaults in place.
     */
    private void setHandleSettingsToSession(Session session, Cursor cursor) {

        int intensityColumnIndex = cursor.getColumnIndex("handleIntensity");
        if (intensityColumnIndex > -1) {
            session.setIntensity(cursor.getInt(cursor.getColumnIndex("handleIntensity")));
            session.setScrubbingFeedback(cursor.getInt(cursor.getColumnIndex("scrubbingFeedback")));
            session.setAdaptiveIntensity(cursor.getInt(cursor.getColumnIndex("adaptiveIntensity")));
            session.setPressureFeedback(cursor.getInt(cursor.getColumnIndex("pressureFeedback")));
        } else {
            TuscanyLog.d("Model", "**** Column not found, Available columns: " + Arrays.toString(cursor.getColumnNames()));
        }

    }

    /**
     * Maps the row under the cursor into a new Session and never moves the cursor, so the caller
     * must position it first. Flags stored as integers become true for any nonzero value.
     * sessionInValidity, mmScoreVersion, the handle settings and timeZone go through helpers that
     * tolerate a missing column. All other columns are read directly.
     */
    protected Session cursorToSession(Cursor cursor) {
        Session session = new Session();
        session.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        session.setProfileID(cursor.getString(cursor.getColumnIndex("profileID")));
        session.setSessionId(cursor.getInt(cursor.getColumnIndex("session_id")));
        session.setBrushHeadWear(cursor.getDouble(cursor.getColumnIndex("elviVikWear")));
        session.setBrushingMode(cursor.getString(cursor.getColumnIndex("brushingMode")));
        session.setSourceType(cursor.getString(cursor.getColumnIndex("sourceType")));
        session.setSourceId(cursor.getString(cursor.getColumnIndex("sourceId")));
        session.setPurpose(cursor.getInt(cursor.getColumnIndex("purpose")));
        session.setMouthMapVersion(cursor.getString(cursor.getColumnIndex("mmVersion")));
        session.setAlgorithmVersion(cursor.getString(cursor.getColumnIndex("algoVersion")));
        session.setFwVersion(cursor.getString(cursor.getColumnIndex("fwVersion")));
        session.setStartTime(cursor.getLong(cursor.getColumnIndex("startTime")));
        session.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
        session.setEndTime(cursor.getLong(cursor.getColumnIndex("endTime")));
        session.setDownwardTime(cursor.getInt(cursor.getColumnIndex("downTime")));
        session.setIsConsolidatedSession(cursor.getInt(cursor.getColumnIndex("isConsolidated")));
        session.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
        session.setActive(cursor.getInt(cursor.getColumnIndex("active")) != 0);
        session.setSynced(cursor.getInt(cursor.getColumnIndex("synced")) != 0);
        session.setGuid(cursor.getString(cursor.getColumnIndex("dc_id")));
        session.setBhSerialNumber(cursor.getString(cursor.getColumnIndex("rfid")));
        session.setPressureCount(cursor.getInt(cursor.getColumnIndex("PressureCount")));
        session.setSessionTimestamp(cursor.getLong(cursor.getColumnIndex("session_timestamp")));
        session.setFaultySessionIdFromHandle(cursor.getLong(cursor.getColumnIndex("faultySessionId")));
        session.setIsBaseline(cursor.getInt(cursor.getColumnIndex("isBaseline")) != 0);
        session.setScrubbingCount(cursor.getInt(cursor.getColumnIndex("scrubbingCount")));
        // This falls back to the start time only when the cursor has no sessionInValidity column.
        session.setSessionInValidity(getSessionInValidity(session, cursor));
        session.setMouthMapScoreVersion(getMouthMapScoreVersion(cursor));
        setHandleSettingsToSession(session, cursor);
        session.setTimeZone(getTimeZone(cursor));
        return session;
    }

    /**
     * Deletes by the primary key _id, not by the session_id column. It returns the number of rows
     * the provider reports as deleted.
     */
    public int deleteSessionBySessionId(ContentResolver contentResolver, int sessionId) {
        int columnsUpdated;

        String whereClause = "_id = ?";

        String whereArgs[] = new String[]{String.valueOf(sessionId)};

        columnsUpdated = contentResolver.delete(getSessionContentUri(), whereClause, whereArgs);

        return columnsUpdated;
    }

    /**
     * sessionIDs is placed right after IN, so the caller must pass the full parenthesised list,
     * such as "(3,7,9)".
     */
    public int deleteSessionBySessionsIDs(ContentResolver contentResolver, String sessionIDs) {
        int columnsUpdated;

        String whereClause = "_id IN " + sessionIDs;

        columnsUpdated = contentResolver.delete(getSessionContentUri(), whereClause, null);

        return columnsUpdated;
    }

    /**
     * Delegates with the serial, so the query also filters on rfid.
     */
    public List<Session> getConsolidatedSessionByBHSerialNumber(ContentResolver contentResolver, String userID, long fromTime, long toTime, String bhSerialNumber) {
        return getConsolidatedSession(contentResolver, userID, fromTime, toTime, bhSerialNumber);
    }

    /**
     * Passing a null serial leaves out the rfid filter, so all of the profile's matching sessions
     * are returned.
     */
    public List<Session> getConsolidatedSessionByProfileWithinTimeStamp(ContentResolver contentResolver, String userID, long fromTime, long toTime) {
        return getConsolidatedSession(contentResolver, userID, fromTime, toTime, null);
    }

    public List<Session> getConsolidatedSessionForBHSerialNumbers(ContentResolver contentResolver, String bhSerialNumberWithWhereInFormat) {
        List<Session> consolidatedSession = null;

        StringBuilder whereInRFID = new StringBuilder();

        whereInRFID.append("(");
        whereInRFID.append(bhSerialNumberWithWhereInFormat);
        whereInRFID.append(")");

        if (contentResolver != null) {

            String whereClause = "rfid IN " + whereInRFID;
            whereClause += KEYWORD_AND;
            whereClause += "sessionInValidity = 0";

            Cursor cursor = contentResolver.query(getSessionContentUri(), null, whereClause, null, null);
            consolidatedSession = getSessionsFromCursor(cursor);
        }

        return consolidatedSession;
    }

    /**
     * Matches purpose values below 2 and excludes tongue cleaning. No sort order is passed, so the
     * result is whichever row the provider returns first. Returns null when no row matches.
     */
    public Session getFirstOnlineBrushingSession(ContentResolver contentResolver, String userID) {

        Session firstSession = null;

        String whereClause = "profileID = ?" + KEYWORD_AND;

        whereClause += "purpose < 2" + KEYWORD_AND;
        whereClause += "brushingMode != 'TONGUE_CLEAN'";

        String whereArgs[] = new String[]{userID};

        Cursor cursor = contentResolver.query(getSessionContentUri(), null, whereClause, whereArgs, null);

        if (cursor != null) {

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                firstSession = cursorToSession(cursor);
            }
            cursor.close();
        }

        return firstSession;
    }

    /**
     * Filters by profile, mode, quick-mode purpose and session_id up to and including
     * currentSessionID, and accepts sessionInValidity 0 or 4. It needs at least two rows and takes
     * the second to last in provider order, since no sort is requested; for rows A, B, C it
     * returns B. If that row is tongue cleaning the result is null, and no earlier row is tried.
     */
    public Session getLastButOneSessionBasedOnMode(ContentResolver contentResolver, String profileID, boolean isQuickMode, String currentMode, long currentSessionID) {

        Session lastButOne = null;

        String whereClause;

        // isQuickMode selects purpose = 2; otherwise any purpose except 2 matches.
        if (isQuickMode)
            whereClause = "profileID = ? AND purpose = 2";
        else
            whereClause = "profileID = ? AND purpose != 2";

        whereClause += KEYWORD_AND + "brushingMode = ? AND session_id <= ?";
        whereClause += KEYWORD_AND + "(sessionInValidity = 0 OR sessionInValidity = 4)";

        // Arguments bind in placeholder order: profile, mode, then the session id as a string.
        String whereArgs[] = new String[]{profileID, currentMode, String.valueOf(currentSessionID)};

        Cursor cursor = contentResolver.query(getSessionContentUri(), null, whereClause, whereArgs, null);

        if (cursor != null) {
            if (cursor.getCount() > 1) {
                cursor.moveToLast();
                cursor.moveToPrevious();
                Session currentSession = cursorToSession(cursor);
                if (!currentSession.isTongueClean()) {
                    lastButOne = currentSession;
                }
            }
            cursor.close();
        }

        return lastButOne;

    }

    /**
     * Limits endTime to after the midnight from getCalendar and no later than now, and keeps only
     * valid rows. queryLastSession then picks the newest row by startTime that is not tongue
     * cleaning.
     */
    public Session getLastSession(ContentResolver contentResolver, String userID) {
        Calendar cal = getCalendar();
        long currentTime = System.currentTimeMillis();
        // Both time bounds are written in as literal milliseconds, so only userID is bound.
        String whereClause = "profileID = ? AND endTime > " + cal.getTimeInMillis() + " AND endTime <= " + currentTime + " AND sessionInValidity = 0";
        String whereArgs[] = new String[]{userID};
        return queryLastSession(contentResolver, whereClause, whereArgs);
    }

    /**
     * Takes the last row in provider order, since no sort is requested. It returns null when that
     * row is tongue cleaning and does not go on to earlier rows.
     */
    public Session getLastSessionBasedOnMode(ContentResolver contentResolver, String profileID, boolean isQuickMode, String currentMode) {

        Session lastSession = null;

        String whereClause;

        if (isQuickMode)
            whereClause = "profileID = ? AND purpose = 2";
        else
            whereClause = "profileID = ? AND purpose != 2";

        whereClause += KEYWORD_AND + "brushingMode = ?";

        whereClause += KEYWORD_AND + "sessionInValidity = 0";

        String whereArgs[] = new String[]{profileID, currentMode};

        Cursor cursor = contentResolver.query(getSessionContentUri(), null, whereClause, whereArgs, null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToLast();

                Session currentSession = cursorToSession(cursor);
                if (!currentSession.isTongueClean()) {
                    lastSession = currentSession;
                }
            }
            cursor.close();
        }

        return lastSession;
    }

    /**
     * Uses the same time window as getLastSession and adds a sourceId filter. sourceId is bound
     * second, after the user id.
     */
    public Session getLastSessionOnSerialNumber(ContentResolver contentResolver, String userId, String sourceId) {
        Calendar cal = getCalendar();
        long currentTime = System.currentTimeMillis();
        String whereClause = "profileID = ? AND endTime > " + cal.getTimeInMillis() + " AND endTime <= " + currentTime + " AND " +
                "sourceId = ? AND sessionInValidity = 0";
        String whereArgs[] = new String[]{userId, sourceId};
        return queryLastSession(contentResolver, whereClause, whereArgs);
    }

    /**
     * Returns one SessionDataWithSummary for each valid, active, unconsolidated, non-tongue-clean
     * session in the inclusive start-time range. isASC chooses the sort direction. The result is
     * never null; it is empty when the resolver or cursor is null or no row matches.
     */
    public List<SessionDataWithSummary> getPRBrushingSessionInfoWithInTimeStamp(ContentResolver contentResolver, String userID, long fromTime, long toTime, boolean isASC) {


        List<SessionDataWithSummary> sessionDataWithSummaries = new ArrayList<>();
        // These positions must match the SELECT's projection order: 0 to 9 are session fields, 10
        // to 15 are offline summary columns, 16 to 18 are concatenated scores and 19 is timeZone.
        // Adding a column to the SELECT shifts every later index.
        int sessionIdColumnIndex = 0;
        int sessionNumberColumnIndex = 1;
        int purposeColumnIndex = 2;
        int startTimeColumnIndex = 3;
        int durationColumnIndex = 4;
        int rfidColumnIndex = 5;
        int pressureCountColumnIndex = 6;
        int timestampColumnIndex = 7;
        int downtimeColumnIndex = 8;
        int mmScoreColumnIndex = 9;
        int allCoverageColumnIndex = 16;
        int allPressureColumnIndex = 17;
        int allScrubbingColumnIndex = 18;
        int timeZoneColumnIndex = 19;
        // The LEFT JOIN with PelveRixScores also returns sessions that have no mouth map scores.
        String[] querySelect = new String[]{String.valueOf(fromTime), String.valueOf(toTime), userID};

        if (contentResolver != null) {
            // The whole statement goes in as the selection, and its three placeholders bind in
            // order from querySelect: fromTime, toTime, userID. GROUP BY Sessions._id folds the
            // PelveRixScores join back to one row per session. Each GROUP_CONCAT builds
            // "subSegment,score" pairs joined by '|', so scores 80 and 60 for subsegments 3 and 4
            // give "3,80|4,60". A session without scores yields NULL there.
            Cursor cursor = contentResolver.query(DBConstants.SESSION_CONTENT_URI, null, "SELECT Sessions._id, Sessions.session_id, Sessions.purpose, "
                    + "Sessions.startTime, Sessions.duration, Sessions.rfid, Sessions.pressureCount, Sessions.session_timestamp, "
                    + "Sessions.downTime, Sessions.mmScoreVersion, "
                    + "offlineSessionSummary.scrubbingUpper, offlineSessionSummary.scrubbingLower, "
                    + "offlineSessionSummary.pressureUpper, offlineSessionSummary.pressureLower, "
                    + "offlineSessionSummary.CoverageUpper, offlineSessionSummary.CoverageLower, "
                    + "GROUP_CONCAT(PelveRixScores.watsonSubSegment || ',' || PelveRixScores.locationscore, '|') as allCoverage, "
                    + "GROUP_CONCAT(PelveRixScores.watsonSubSegment || ',' || PelveRixScores.pressureScore, '|') as allPressure, "
                    + "GROUP_CONCAT(PelveRixScores.watsonSubSegment || ',' || PelveRixScores.scrubbingScore, '|') as allScrubbing, "
                    + "Sessions.timeZone FROM Sessions "
                    + "LEFT JOIN PelveRixScores ON (PelveRixScores.session_id = Sessions._id) "
                    + "LEFT JOIN offlineSessionSummary ON (offlineSessionSummary.session_id = Sessions._id AND Sessions.purpose = 2) "
                    + "WHERE Sessions.startTime >= ? AND Sessions.startTime <= ?  AND Sessions.isConsolidated = 0 "
                    + "AND Sessions.profileID = ? AND Sessions.brushingMode != 'TONGUE_CLEAN' AND Sessions.sessionInValidity = 0 "
                    + "AND Sessions.active = 1 GROUP BY Sessions._id ORDER BY Sessions.startTime "
                    + (isASC ? "ASC" : "DESC"), querySelect, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        // The three concatenated-score strings are read with getString, so they
                        // are null for sessions without scores. getOfflineSessionSummary reads
                        // positions 10 to 15 of the same row.
                        SessionDataWithSummary sessionDataWithSummary = new SessionDataWithSummary(cursor.getLong(sessionIdColumnIndex),
                                cursor.getLong(sessionNumberColumnIndex), cursor.getInt(purposeColumnIndex), cursor.getLong(startTimeColumnIndex),
                                cursor.getInt(durationColumnIndex), cursor.getString(rfidColumnIndex), cursor.getInt(pressureCountColumnIndex),
                                cursor.getLong(timestampColumnIndex), cursor.getInt(downtimeColumnIndex), cursor.getInt(mmScoreColumnIndex),
                                getOfflineSessionSummary(cursor), cursor.getString(allCoverageColumnIndex), cursor.getString(allPressureColumnIndex), cursor.getString(allScrubbingColumnIndex), cursor.getString(timeZoneColumnIndex));
                        sessionDataWithSummaries.add(sessionDataWithSummary);
                    } while (cursor.moveToNext());
                }

                cursor.close();
            }
        }

        return sessionDataWithSummaries;
    }

    /**
     * Looks up by primary key _id and also requires sessionInValidity 0. An invalid row gives null
     * just as a missing one does.
     */
    public Session getSessionById(ContentResolver contentResolver, long id) {

        Session session = null;

        String whereClause = "_id= ?" + KEYWORD_AND + "sessionInValidity = 0";

        String whereArgs[] = {String.valueOf(id)};

        Cursor cursor = contentResolver.query(getSessionContentUri(), null, whereClause, whereArgs, null);

        if (cursor != null) {

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                session = cursorToSession(cursor);
            }

            cursor.close();
        }

        return session;
    }

    /**
     * Matches profile, sourceId, session_id and purpose, and returns the first row the provider
     * yields when more than one matches. The four arguments bind in that order.
     */
    Session getSessionByIdAndSerialNumber(ContentResolver contentResolver, String userId, long sessionNumber, String serial, int purpose) {

        Session session = null;

        String whereClause = "profileID= ?" + KEYWORD_AND + "sourceId= ?" + KEYWORD_AND + "session_id= ?" + KEYWORD_AND
                + "purpose= ?" + KEYWORD_AND + "sessionInValidity = 0";

        String whereArgs[] = {userId, serial, String.valueOf(sessionNumber), String.valueOf(purpose)};

        Cursor cursor = contentResolver.query(getSessionContentUri(), null, whereClause, whereArgs, null);

        if (cursor != null) {

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                session = cursorToSession(cursor);
            }

            cursor.close();
        }

        return session;
    }

    /**
     * Filters on the session_id column, not _id, and binds the range bounds as strings. It accepts
     * sessionInValidity 0 or 4 and returns the first row the provider yields.
     */
    public Session getSessionByIdInTime(ContentResolver contentResolver, int id, long fromTime, long toTime) {
        Session session = null;

        String whereClause = "session_id= ?" + KEYWORD_AND + "startTime >= ? AND startTime <= ?";
        whereClause += KEYWORD_AND + "(sessionInValidity = 0 OR sessionInValidity = 4)";

        String whereArgs[] = new String[]{String.valueOf(id), String.valueOf(fromTime), String.valueOf(toTime)};

        Cursor cursor = contentResolver.query(getSessionContentUri(), null, whereClause, whereArgs, null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                session = cursorToSession(cursor);
            }
            cursor.close();
        }

        return session;
    }

    /**
     * Nearly every query and update here goes through this method.
     * getPRBrushingSessionInfoWithInTimeStamp and getThresholdData use
     * DBConstants.SESSION_CONTENT_URI directly, so overriding this method does not change them.
     */
    protected Uri getSessionContentUri() {
        return DBConstants.SESSION_CONTENT_URI;
    }

    /**
     * Projects MIN(startTime) over the profile's valid, unconsolidated sessions, which yields a
     * single aggregate row. The value is read from column 0, the only projected column. Returns 0
     * when the cursor is null.
     */
    public long getSessionTimeWithLowestTimeStamp(ContentResolver contentResolver, String userID) {

        Long firstTime = 0L;
        String minStartTime = "minStartTime";
        String[] projection = new String[]{"MIN(startTime) as " + minStartTime};
        String selectionClause = "profileID = ?" + KEYWORD_AND;
        selectionClause += "isConsolidated = 0" + KEYWORD_AND + "sessionInValidity = 0";
        String whereArgs[] = {userID};
        Cursor cursor = contentResolver.query(getSessionContentUri(), projection, selectionClause, whereArgs, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
            }
            firstTime = cursor.getLong(0);
            cursor.close();
        }

        return firstTime;
    }

    /**
     * Both bounds are inclusive and bound as arguments after userID. No sort order is given.
     */
    public List<Session> getSessionsByProfileWithinTimeStamp(ContentResolver contentResolver, String userID, long fromTime, long toTime) {

        List<Session> timeWithinSessions = null;

        if (contentResolver != null) {

            String whereClause = "profileID = ?" + KEYWORD_AND + "startTime >= ? AND startTime <= ?";
            whereClause += KEYWORD_AND + "sessionInValidity = 0";

            String whereArgs[] = new String[]{userID, String.valueOf(fromTime), String.valueOf(toTime)};

            Cursor cursor = contentResolver.query(getSessionContentUri(), null, whereClause, whereArgs, null);

            timeWithinSessions = getSessionsFromCursor(cursor);

        }

        return timeWithinSessions;

    }

    /**
     * The ORDER BY is appended to the selection, but only the row count is used. Rows are matched
     * by profile, unconsolidated and sessionInValidity 0.
     */
    public int getSessionsCount(ContentResolver contentResolver, String userID) {
        int sessionCount = 0;
        Cursor cursor = contentResolver.query(getSessionContentUri(), null, "profileID = ?" + KEYWORD_AND + "isConsolidated = 0" + KEYWORD_AND + "sessionInValidity = 0 ORDER BY endTime DESC", new String[]{userID}, null);
        sessionCount = cursor.getCount();
        cursor.close();
        return sessionCount;
    }

    /**
     * Resolves brush-head serials as getConsolidatedOnlineSessionsForBHSerialNumber does, then
     * applies the time window through the method below. Returns null when no brush head matches.
     */
    public List<Session> getSessionsForBHSerialNumber(String userID, int handleType, long fromTime, long toTime, ContentResolver contentResolver) {
        List<Session> onlineSessions = null;
        if (contentResolver != null) {
            StringBuilder serialNumber = getBHSerialNumbers(userID, handleType, contentResolver);
            if (serialNumber != null) {
                onlineSessions = getSessionsForBHSerialNumberWithDuration(contentResolver, serialNumber.toString(), fromTime, toTime);
            }
        }
        return onlineSessions;
    }

    public List<Session> getSessionsForBHSerialNumberWithDuration(ContentResolver contentResolver, String bhSerialNumberWithWhereInFormat, long fromTime, long toTime) {
        List<Session> sessionList = null;

        StringBuilder whereInRFID = new StringBuilder();

        whereInRFID.append("(");
        whereInRFID.append(bhSerialNumberWithWhereInFormat);
        whereInRFID.append(")");

        if (contentResolver != null) {

            String whereClause = "rfid IN " + whereInRFID;
            whereClause += KEYWORD_AND + "isConsolidated = 0";
            whereClause += KEYWORD_AND + "startTime >= " + fromTime;
            whereClause += KEYWORD_AND + "startTime <= " + toTime;
            whereClause += KEYWORD_AND + "sessionInValidity = 0";

            Cursor cursor = contentResolver.query(getSessionContentUri(), null, whereClause, null, null);
            cursor.moveToFirst();
            sessionList = getSessionsFromCursor(cursor);
        }

        return sessionList;
    }

    /**
     * Appends ORDER BY endTime DESC to the selection. When limit is above 0 it also appends LIMIT
     * ? and binds the limit second: limit 5 gives args {id, "5"}. Zero or a negative limit returns
     * every match. Returns null when no row matches.
     */
    public List<Session> getSessionsForProfile(ContentResolver contentResolver, Profile profile, int limit) {

        List<Session> sessions = null;
        String where = "profileID = ?" + KEYWORD_AND + "sessionInValidity = 0 ORDER BY endTime DESC";
        String[] whereArgs = new String[]{profile.id};
        if (limit > 0) {
            where += " LIMIT ?";
            whereArgs = new String[]{profile.id, "" + limit};
        }
        Cursor cursor = contentResolver.query(getSessionContentUri(), null, where, whereArgs, null);
        if (cursor != null) {
            TuscanyLog.d("Model", "**** Got Count in getAllSessions = " + cursor.getCount());
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                sessions = new ArrayList<>(cursor.getCount());
                do {
                    Session session = cursorToSession(cursor);
                    sessions.add(session);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return sessions;

    }

    /**
     * This is the mapping loop shared by the list queries. It returns the list from
     * DbUtils.emptyArrayList() for a null or empty cursor. It closes every non-null cursor, so
     * callers must not use the cursor afterwards.
     */
    protected List<Session> getSessionsFromCursor(Cursor cursor) {

        List<Session> timeWithinSessions = DbUtils.emptyArrayList();

        if (cursor != null) {

            if (cursor.getCount() > 0) {
                timeWithinSessions = new ArrayList<Session>();
                cursor.moveToFirst();
                do {
                    Session session = cursorToSession(cursor);
                    timeWithinSessions.add(session);

                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return timeWithinSessions;
    }

    /**
     * Selects the profile's rows with synced = 0, oldest start first. This selection has no
     * sessionInValidity filter.
     */
    public List<Session> getSessionsToUploadToCloud(ContentResolver contentResolver, String userID) {

        return getSessionsForCloudUpload(contentResolver, userID, "profileID = ?" + KEYWORD_AND + "synced = 0");
    }

    /**
     * Matches rows of every profile that have a dc_id but no timeZone, newest endTime first. The
     * result is never null.
     */
    public List<Session> getSessionsWithoutTimeZone(ContentResolver contentResolver) {
        List<Session> sessionsWithoutTimeZone = new ArrayList<Session>();
        Cursor cursor = contentResolver.query(getSessionContentUri(), null,
                "dc_id IS NOT NULL" + KEYWORD_AND + "timeZone IS NULL ORDER BY endTime DESC", null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Session session = cursorToSession(cursor);
                    sessionsWithoutTimeZone.add(session);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return sessionsWithoutTimeZone;
    }

    /**
     * Returns up to threshold _id values for valid sessions that started before currentTimeStamp
     * and are synced or consolidated. A complete SELECT goes in as the selection, with the
     * timestamp and limit bound in that order. The loop starts before the first row, so an empty
     * cursor simply yields an empty list.
     */
    public List<Integer> getThresholdData(ContentResolver contentResolver, long currentTimeStamp, int threshold) {
        List<Integer> filesToBeDeleted = new ArrayList<>();
        String[] queryWhereArgs = new String[]{String.valueOf(currentTimeStamp), String.valueOf(threshold)};
        Cursor cursor = contentResolver.query(DBConstants.SESSION_CONTENT_URI, null, "SELECT _id"
                + " FROM Sessions"
                + " WHERE Sessions.startTime < ?"
                + KEYWORD_AND + "(Sessions.synced = 1 OR Sessions.isConsolidated = 1)"
                + KEYWORD_AND + "Sessions.sessionInValidity = 0 LIMIT ?", queryWhereArgs, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int columnIndex = cursor.getColumnIndex("_id");
                int sessionId = cursor.getInt(columnIndex);
                filesToBeDeleted.add(sessionId);
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return filesToBeDeleted;
    }

    /**
     * Matches tongue-clean sessions of every profile, because no profile argument is taken. It
     * also requires an inclusive start-time range, sessionInValidity 0 and active = 1, and sorts
     * by startTime ascending.
     */
    public List<Session> getTongueCleanSessionsByProfileWithinTimeStamp(ContentResolver contentResolver, long fromTime, long toTime) {

        List<Session> tongueCleaningSesssion = null;

        if (contentResolver != null) {

            String whereClause = "startTime >= ? AND startTime <= ? AND brushingMode = ?" + KEYWORD_AND +
                    "sessionInValidity = 0" + KEYWORD_AND + "active = 1";

            String whereArgs[] = new String[]{String.valueOf(fromTime), String.valueOf(toTime), "TONGUE_CLEAN"};

            Cursor cursor = contentResolver.query(getSessionContentUri(), null, whereClause, whereArgs, "startTime" + KEYWORD_ASC);
            tongueCleaningSesssion = getSessionsFromCursor(cursor);

        }

        return tongueCleaningSesssion;
    }

    /**
     * Appends a GROUP BY on the UTC date of startTime, so at most one row is returned per day. For
     * example, 1700000000000 ms becomes 1700000000 seconds, then that UTC date. The query does not
     * fix which row within a day SQLite returns. A bound of 0 on either side drops the time
     * filter.
     */
    public List<Session> getTwoMinBrushingForEachDayWithInTimeStamp(ContentResolver contentResolver, String userID, long fromTime, long toTime) {
        List<Session> timeWithinSessions = null;
        if (contentResolver != null) {
            String whereClause = "profileID = ? AND ";
            if ((fromTime != 0 && toTime != 0)) {
                whereClause += "startTime >= " + fromTime + KEYWORD_AND + "startTime <= " + toTime + KEYWORD_AND;
            }
            whereClause += "isConsolidated = 0 AND "
                    + "duration >= 120" + KEYWORD_AND
                    + "brushingMode != 'TONGUE_CLEAN'" + KEYWORD_AND
                    + "sessionInValidity = 0" + " GROUP BY DATE(startTime / " + 1000 + ", 'unixepoch')";

            String whereArgs[] = new String[]{userID};
            Cursor cursor = contentResolver.query(getSessionContentUri(), null, whereClause, whereArgs, "startTime" + KEYWORD_ASC);
            timeWithinSessions = getSessionsFromCursor(cursor);
        }
        return timeWithinSessions;
    }

    /**
     * Updates by the session's _id with the inactivation subset of its values. Returns the row
     * count that the provider reports.
     */
    public int updateSessionAsInactive(ContentResolver contentResolver, Session session) {
        ContentValues values = session.getContentValuesForInactivation();
        String whereClause = "_id = ?";
        String whereArgs[] = new String[]{String.valueOf(session.getId())};
        return contentResolver.update(getSessionContentUri(), values, whereClause, whereArgs);
    }

    /**
     * Uses the id passed in for the _id filter, not session.getId(). The values come from the
     * session's update subset.
     */
    public int updateSessionBySessionId(ContentResolver contentResolver, Session session, long sessionId) {
        int columnsUpdated;

        ContentValues values = session.getContentValuesToUpdate();

        String whereClause = "_id = ?";
        String whereArgs[] = new String[]{String.valueOf(sessionId)};
        columnsUpdated = contentResolver.update(getSessionContentUri(), values, whereClause, whereArgs);

        return columnsUpdated;
    }

    /**
     * Writes only the time-zone values for the row whose _id matches session.getId().
     */
    public int updateSessionTimeZoneByID(ContentResolver contentResolver, Session session) {
        ContentValues values = session.getContentValuesForTimeZoneUpdate();
        String whereClause = "_id = ?";
        String whereArgs[] = new String[]{String.valueOf(session.getId())};
        return contentResolver.update(getSessionContentUri(), values, whereClause, whereArgs);
    }

    /**
     * Writes the cloud-sync values onto the row whose _id matches session.getId(), and returns the
     * updated row count.
     */
    public int updateSessionWithCloudData(ContentResolver contentResolver, Session session) {
        ContentValues values = session.getContentValueForCloudSync();
        String whereClause = "_id = ?";
        String whereArgs[] = new String[]{String.valueOf(session.getId())};
        return contentResolver.update(getSessionContentUri(), values, whereClause, whereArgs);
    }
}
