/*
 * Collects the database's shared names in one place: file names, table and column names, content
 * URIs, schema version numbers, SQL fragments for building CREATE and ALTER statements, and
 * complete raw SELECT queries. Fields of an interface are implicitly public static final, so every
 * class that reads or implements it sees the same values. Each content URI is built as CONTENT +
 * AUTHORITY + URI_SEPERATOR + a table name, so the URI path segment is the table's stored name.
 * Most raw queries join Sessions to PelveRixScores through PelveRixScores.session_id =
 * Sessions._id. Each ? placeholder is bound positionally, so callers must pass arguments in the
 * order the placeholders appear.
 */
package com.philips.cdp.ohc.utility.datamodel.model.provider;

import android.net.Uri;

/**
 * The interface for tuscany db constants.
 */
public interface DBConstants {

    /**
     * The two database file names differ only by the ".db" suffix, so code that opens or checks
     * either file must pick the exact string.
     */
    String DATABASE_NAME_OLD = "Tuscany";

    String DATABASE_NAME = "Tuscany.db";

    /**
     * COLUMN_ID
     */
    String COLUMN_ID = "_id";

    /**
     * DB Constants
     */
    String CONTENT = "content://";
    /**
     * Every content URI below embeds this authority, so changing it changes all of them at once;
     * Android routes a content URI to the provider registered under the same authority string.
     */
    String AUTHORITY = "com.philips.ohc.sonicpro.provider";
    String URI_SEPERATOR = "/";

    /**
     * Table List
     */
    String TABLE_PROFILE = "Profile";
    /**
     * Several raw queries spell "Sessions" and "PelveRixScores" literally instead of using these
     * constants. Renaming a table here leaves those strings unchanged.
     */
    String TABLE_SESSION = "Sessions";
    String TABLE_SESSION_BASELINE = "BaselineSession";
    /**
     * The cache tables pair with the same-named table without the "Cache" suffix and have their
     * own URIs.
     */
    String TABLE_SESSION_CACHE = "SessionsCache";
    String TABLE_BRUSH_MOMENT = "BrushMoment";
    String TABLE_FLOSS_MOMENT = "FlossMoment";
    String TABLE_TONGUE_CLEAN_MOMENT = "TongueCleanMoment";
    String TABLE_RINSE_MOMENT = "RinseMoment";
    String TABLE_ON_BOARDING = "OnBoarding";
    String TABLE_RAWPSENSORACKETS = "RawSensorPackets";
    String TABLE_DEVICE = "Device";
    /**
     * Several rows here can point to one Sessions row through session_id, so the raw queries below
     * collapse them per session or per day with GROUP_CONCAT or AVG.
     */
    String TABLE_MOUTHMAPSCORES_MOMENT = "PelveRixScores";
    String TABLE_MOUTHMAPSCORES_CACHE = "PelveRixScoresCache";
    String TABLE_DP_VISIT = "DentalProfessionalVisit";
    /**
     * SQL statements and BRUSH_HEAD_CONTENT_URI see the value "ElviVik", not the constant's name.
     */
    String TABLE_BRUSH_HEAD = "ElviVik";
    String TABLE_QUESTION_ANSWER = "QuestionAnswer";
    String TABLE_INSURANCE = "Insurance";
    /**
     * The brushing-session query writes this table as "offlineSessionSummary"; SQLite matches
     * table and column names without regard to case, so the join still finds this table.
     */
    String TABLE_OFFLINE_SESSION_SUMMARY = "OfflineSessionSummary";
    String TABLE_OFFLINE_SESSION_SUMMARY_CACHE = "OfflineSessionSummaryCache";
    String TABLE_SETTINGS_PREFERENCE = "SettingsPreference";
    String TABLE_BRUSH_HEAD_CACHE = "ElviVikCache";
    String TABLE_STREAK = "Streak";

    /**
     * SettingPreference DB Constants
     */
    String COLUMN_SETTING_PREFERENCE_KEY = "key";
    /**
     * Key, value and purpose form the columns of the SettingsPreference table.
     */
    String COLUMN_SETTING_PREFERENCE_VALUE = "value";
    String COLUMN_SETTING_PREFERENCE_PURPOSE = "purpose";

    /**
     * Streak table Columns
     */
    String COLUMN_DC_ID = "dc_id";
    String COLUMN_EMAIL = "email_id";
    String COLUMN_POINTS = "points";
    String COLUMN_NAME = "name";
    String COLUMN_STREAK_START_TIME = "streakStartTime";
    /**
     * Holds the same text, "version", as COLUMN_DEVICE_VERSION, so both tables have a column of
     * that name.
     */
    String COLUMN_VERSION = "version";

    /**
     * Paths
     */
    Uri PROFILE_CONTENT_URI = Uri.parse(CONTENT + AUTHORITY + DBConstants.URI_SEPERATOR + DBConstants.TABLE_PROFILE);
    Uri SESSION_CONTENT_URI = Uri.parse(CONTENT + AUTHORITY + DBConstants.URI_SEPERATOR + DBConstants.TABLE_SESSION);
    Uri SESSION_BASELINE_CONTENT_URI = Uri.parse(CONTENT + AUTHORITY + DBConstants.URI_SEPERATOR + DBConstants.TABLE_SESSION_BASELINE);
    Uri SESSION_CACHE_CONTENT_URI = Uri.parse(CONTENT + AUTHORITY + DBConstants.URI_SEPERATOR + DBConstants.TABLE_SESSION_CACHE);
    /**
     * The URI's path is "RawSensorPackets", the value of TABLE_RAWPSENSORACKETS.
     */
    Uri RAWPACKETS_CONTENT_URI = Uri.parse(CONTENT + AUTHORITY + DBConstants.URI_SEPERATOR + DBConstants.TABLE_RAWPSENSORACKETS);
    Uri DEVICE_CONTENT_URI = Uri.parse(CONTENT + AUTHORITY + DBConstants.URI_SEPERATOR + DBConstants.TABLE_DEVICE);
    Uri MOUTHMAPSCORES_CONTENT_URI = Uri.parse(CONTENT + AUTHORITY + DBConstants.URI_SEPERATOR + DBConstants.TABLE_MOUTHMAPSCORES_MOMENT);
    /**
     * Despite the TABLE_ prefix this field is a Uri, whose path segment is "PelveRixScoresCache".
     */
    Uri TABLE_MOUTHMAPSCORES_CACHE_CONTENT_URI = Uri.parse(CONTENT + AUTHORITY + DBConstants.URI_SEPERATOR + DBConstants.TABLE_MOUTHMAPSCORES_CACHE);
    Uri FLOSSMOMENT_CONTENT_URI = Uri.parse(CONTENT + AUTHORITY + DBConstants.URI_SEPERATOR + DBConstants.TABLE_FLOSS_MOMENT);
    Uri TONGUE_CLEAN_MOMENT_CONTENT_URI = Uri.parse(CONTENT + AUTHORITY + DBConstants.URI_SEPERATOR + DBConstants.TABLE_TONGUE_CLEAN_MOMENT);
    Uri RINSE_MOMENT_CONTENT_URI = Uri.parse(CONTENT + AUTHORITY + DBConstants.URI_SEPERATOR + DBConstants.TABLE_RINSE_MOMENT);
    Uri ON_BOARDING_CONTENT_URI = Uri.parse(CONTENT + AUTHORITY + DBConstants.URI_SEPERATOR + DBConstants.TABLE_ON_BOARDING);
    Uri DPVISIT_CONTENT_URI = Uri.parse(CONTENT + AUTHORITY + DBConstants.URI_SEPERATOR + DBConstants.TABLE_DP_VISIT);
    Uri BRUSH_HEAD_CONTENT_URI = Uri.parse(CONTENT + AUTHORITY + DBConstants.URI_SEPERATOR + DBConstants.TABLE_BRUSH_HEAD);
    Uri QUESTION_ANSWER_CONTENT_URI = Uri.parse(CONTENT + AUTHORITY + DBConstants.URI_SEPERATOR + DBConstants.TABLE_QUESTION_ANSWER);
    Uri INSURANCE_CONTENT_URI = Uri.parse(CONTENT + AUTHORITY + DBConstants.URI_SEPERATOR + DBConstants.TABLE_INSURANCE);
    Uri OFFLINE_SESSION_SUMMARY_CONTENT_URI = Uri.parse(CONTENT + AUTHORITY + DBConstants.URI_SEPERATOR + DBConstants.TABLE_OFFLINE_SESSION_SUMMARY);
    Uri OFFLINE_SESSION_SUMMARY_CACHE_CONTENT_URI = Uri.parse(CONTENT + AUTHORITY + DBConstants.URI_SEPERATOR + DBConstants.TABLE_OFFLINE_SESSION_SUMMARY_CACHE);
    Uri SETTING_PREFERENCE_CONTENT_URI = Uri.parse(CONTENT + AUTHORITY + DBConstants.URI_SEPERATOR + DBConstants.TABLE_SETTINGS_PREFERENCE);
    Uri BRUSH_HEAD_CACHE_CONTENT_URI = Uri.parse(CONTENT + AUTHORITY + DBConstants.URI_SEPERATOR + DBConstants.TABLE_BRUSH_HEAD_CACHE);
    Uri STREAK_CONTENT_URI = Uri.parse(CONTENT + AUTHORITY + DBConstants.URI_SEPERATOR + DBConstants.TABLE_STREAK);
    /**
     * The last path segment "rawquery" names no table, so a provider can tell raw SQL requests
     * apart from table URIs by it.
     */
    Uri RAW_QUERY_URI = Uri.parse(CONTENT + AUTHORITY + DBConstants.URI_SEPERATOR + "rawquery");

    /**
     * DATABASE_VERSION
     */
    int DATABASE_VERSION = 38;

    /**
     * DATABASE_VERSION for encryption.
     */
    int DATABASE_VERSION_FOR_SQL_CIPHER_MIGRATION = 4;

    /**
     * PRAGMA migration command for SQLCipher.
     */
    String PRAGMA_CIPHER_MIGRATE = "PRAGMA cipher_migrate";

    /**
     * Column Constants
     */
    String COLUMN_NICK_NAME = "nick_name";
    String COLUMN_ACTIVE = "active";
    /**
     * The older-sessions query treats a session as removable once this column or isConsolidated
     * equals 1.
     */
    String COLUMN_SYNCED = "synced";
    String COLUMN_SOURCE_TYPE = "sourceType";
    String COLUMN_SOURCE_ID = "sourceId";
    String COLUMN_TIMESTAMP = "timestamp";
    /**
     * The brushing-session query returns this column so each session row carries the score version
     * alongside its scores.
     */
    String COLUMN_MM_SCORE_VERSION = "mmScoreVersion";

    /**
     * Queries pass this value through DATE(startTime / 1000, 'unixepoch'), so it holds epoch
     * milliseconds; 1700000000000 becomes 1700000000 seconds before the UTC day is taken.
     */
    String COLUMN_START_TIME = "startTime";
    String COLUMN_END_TIME = "endTime";
    String COLUMN_DOWNWARD_TIME = "downTime";
    String COLUMN_DURATION = "duration";
    String COLUMN_SESSION_TIMESTAMP = "session_timestamp";

    /**
     * In PelveRixScores and offlineSessionSummary this column is joined to Sessions._id, while
     * Sessions has its own session_id column. The same name therefore holds a row id in one table
     * and a separate value in the other.
     */
    String COLUMN_SESSION_ID = "session_id";
    String COLUMN_FAULTY_SESSION_ID = "faultySessionId";
    /**
     * In the brushing-session query the third ? binds this column, after the start and end times.
     */
    String COLUMN_PROFILE_ID = "profileID";
    String COLUMN_DP_APPOINTMENT = "DpAppointmentStatus";
    String COLUMN_DP_RESPONSE = "BcbsUserResponse";
    String COLUMN_WATSON_RESULT = "WatsonResult";
    String COLUMN_PURPOSE = "purpose";
    String COLUMN_HANDLE_INTENSITY = "handleIntensity";
    String COLUMN_ADAPTIVE_INTENSITY = "adaptiveIntensity";
    /**
     * The brushing-session query drops rows whose value is the text 'TONGUE_CLEAN', so this column
     * stores mode names as text.
     */
    String COLUMN_BRUSHING_MODE = "brushingMode";
    String COLUMN_RAWPACKETS_DATA = "RawSensorData";
    /**
     * Every raw query in this interface keeps only rows whose value in this column is 0.
     */
    String COLUMN_IS_VALID_SESSION = "sessionInValidity";
    String COLUMN_IS_AURORA_CLOUD_SYNCED = "aurora_cloud_sync_status";

    /**
     * COLUMN_BRUSH_HEAD_SERIAL_NUMBER holds the same text, "serialNumber", for its own table.
     */
    String COLUMN_DEVICE_SERIAL_NUMBER = "serialNumber";
    String COLUMN_DEVICE_VERSION = "version";
    String COLUMN_DEVICE_TYPE = "type";
    String COLUMN_DEVICE_MANUFACTURER_ID = "manufacturerId";
    String COLUMN_DEVICE_SAMPLING_TIME = "samplingTime";
    String COLUMN_DEVICE_MODEL_NUMBER = "modelNumber";
    String COLUMN_DEVICE_APP_CONNECT_TIME = "appConnectTime";
    String COLUMN_DEVICE_PRODUCT_REGISTRATION_DATE = "productRegistrationDate";
    String COLUMN_DEVICE_KACC = "kAcc";
    String COLUMN_DEVICE_KGYRO = "kGyro";
    String COLUMN_DEVICE_ASSOCIATION_DATE_TIME = "associationDateTime";

    String COLUMN_BRUSH_HEAD_SERIAL_NUMBER = "serialNumber";
    String COLUMN_BRUSH_HEAD_MODEL_ID = "modelId";
    String COLUMN_BRUSH_HEAD_STATUS = "status";
    String COLUMN_BRUSH_HEAD_LIFETIME_USAGE = "lifeTimeUsage";
    String COLUMN_BRUSH_HEAD_LIFETIME_LIMIT = "lifeTimeLimit";
    String COLUMN_BRUSH_HEAD_WEAR = "elviVikWear";
    String COLUMN_BRUSH_HEAD_PERCENT = "elviVikPercent";
    String COLUMN_BRUSH_HEAD_RING_ID = "ringId";
    String COLUMN_BRUSH_HEAD_CHANGE_TIMESTAMP = "elviVikChangeTimestamp";
    String COLUMN_BRUSH_HEAD_ZONE = "zone";
    /**
     * QUERY_LITERALS_2 sorts by this column, newest first.
     */
    String COLUMN_BRUSH_HEAD_LAST_CONNECTED_TIME = "lastConnectedTime";


    String COLUMN_ALGORITHM_VERSION = "algoVersion";
    String COLUMN_FIRMWARE_VERSION = "fwVersion";
    /**
     * Sessions store this value under the column "rfid"; QUERY_SESSIONS_FOR_BH_SERIAL_NUMBERS
     * builds on it, and the brushing-session query returns Sessions.rfid.
     */
    String COLUMN_BH_SERIAL_NUMBER = "rfid";

    String COLUMN_TIME_ZONE = "timeZone";

    String COLUMN_MM_VERSION = "mmVersion";
    /**
     * The consolidated-score queries keep sessions with 0 here, and the older-sessions query
     * accepts 1 here as an alternative to synced = 1.
     */
    String COLUMN_IS_CONSOLIDATED = "isConsolidated";

    /**
     * The brushing-session query spells this column "locationscore"; SQLite column names ignore
     * case, so it reads the same column.
     */
    String COLUMN_MOUTHMAPSCORE_LOCATIONSCORE = "locationScore";
    String COLUMN_MOUTHMAPSCORE_PRESSURESCORE = "pressureScore";
    String COLUMN_MOUTHMAPSCORE_SCRUBBINGSCORE = "scrubbingScore";
    /**
     * The brushing-session query pairs each row's sub-segment with a score and joins pairs with
     * '|': rows (4, 80) and (5, 60) give "4,80|5,60", and SQLite does not promise the order of the
     * pairs.
     */
    String COLUMN_MOUTHMAPSCORE_WATSON_SUBSEGMENT = "watsonSubSegment";
    /**
     * Only the two consolidated-score queries select this column, together with
     * PelveRixScores.session_id, so callers can place each score in time within its session.
     */
    String COLUMN_MOUTHMAPSCORE_WATSON_ELAPSEDTIME = "elapsedTime";

    String COLUMN_CORRECTION_MODEL = "CorrectionModel";
    String COLUMN_ANSWER_INDEX = "AnswerIndex";
    String COLUMN_QUESTION_INDEX = "QuestionIndex";

    String COLUMN_INS_NAME = "InsuranceName";
    String COLUMN_INS_ID = "InsuranceId";
    String COLUMN_INS_PROGRAM_CODE = "ProgramCode";
    String COLUMN_INS_SUBGROUP1 = "SubGroup1";
    String COLUMN_INS_SUBGROUP2 = "SubGroup2";
    String COLUMN_INS_CONSENT = "Consent";
    /**
     * Start, end and edit times of the consent sit beside COLUMN_INS_CONSENT in the Insurance
     * table.
     */
    String COLUMN_INS_CONSENT_START = "ConsentStartTime";
    String COLUMN_INS_CONSENT_END = "ConsentEndTime";
    String COLUMN_INS_CONSENT_EDIT = "ConsentEditTime";
    String COLUMN_INS_ONBOARD_TIME = "onboardTimeStamp";

    String COLUMN_2X_USER_STATE = "BcbsUserState";

    String COLUMN_IS_BASELINE = "isBaseline";
    String COLUMN_EVENT_ID = "eventID";
    /**
     * The brushing-session query reads the coverage, scrubbing and pressure bounds from
     * offlineSessionSummary, writing some of them with different case; SQLite still matches these
     * names.
     */
    String COLUMN_COVERAGE_UPPER = "CoverageUpper";
    String COLUMN_COVERAGE_LOWER = "CoverageLower";
    String COLUMN_SCRUBBING_UPPER = "ScrubbingUpper";
    String COLUMN_SCRUBBING_LOWER = "ScrubbingLower";
    String COLUMN_PRESSURE_UPPER = "PressureUpper";
    String COLUMN_PRESSURE_LOWER = "PressureLower";
    /**
     * The brushing-session query reads Sessions.pressureCount, which SQLite matches to this name
     * without regard to case.
     */
    String COLUMN_PRESSURE_COUNT = "PressureCount";
    String COLUMN_SCRUBBING_COUNT = "scrubbingCount";
    String COLUMN_PRESSURE_FEEDBACK = "pressureFeedback";
    String COLUMN_SCRUBBING_FEEDBACK = "scrubbingFeedback";


    /**
     * Constants
     */

    String END_STATEMENT = ");";

    /**
     * Closes a REFERENCES column list, adds the cascade clause and closes the CREATE TABLE bracket
     * in one string, so it must be the last piece appended.
     */
    String DELETE_CASCADE = ") ON DELETE CASCADE);";

    /**
     * Begins with a space, so it can follow a WHERE clause that ends without one, as the
     * brushing-session query does. Grouping by Sessions._id collapses the joined score rows into
     * one row per session, which the GROUP_CONCAT columns need. A session with no score rows still
     * appears, because both joins are LEFT joins. Summary columns stay NULL unless purpose is 2.
     */
    String RAW_QUERY_WITH_GROUP_ORDER = " GROUP BY Sessions._id ORDER BY Sessions.startTime ";


    // Constants for db query
    String QUERY_LITERALS_TEXT = " TEXT";

    /**
     * Ends with ", " for a column followed by another; VARCHAR_45 omits it for the last column, so
     * "CREATE TABLE T" + "(" + "a" + this + "b" + QUERY_LITERALS_VARCHAR_45 + END_STATEMENT gives
     * "CREATE TABLE T(a VARCHAR(45), b VARCHAR(45));".
     */
    String QUERY_LITERALS_VARCHAR = " VARCHAR(45), ";

    String QUERY_LITERALS_VARCHAR_45 = " VARCHAR(45)";

    /**
     * Opens the column list that END_STATEMENT or DELETE_CASCADE later closes.
     */
    String START_STATEMENT = "(";

    /**
     * Like the other type fragments ending in ", ", this one cannot close the column list, because
     * a trailing comma before ")" is a syntax error.
     */
    String QUERY_LITERALS_DOUBLE = " DOUBLE, ";

    String QUERY_LITERALS_REAL = " REAL, ";

    String QUERY_LITERALS_INTEGER = " INTEGER, ";

    /**
     * Padded with spaces on both sides so conditions can be joined without spacing of their own.
     */
    String QUERY_LITERALS_AND = " AND ";


    /**
     * The caller must append a bracketed list, so "(?,?)" yields "rfid IN (?,?)" with one bound
     * argument per listed value.
     */
    String QUERY_SESSIONS_FOR_BH_SERIAL_NUMBERS = COLUMN_BH_SERIAL_NUMBER + " IN ";

    /**
     * Raw query for getting Brushing session data with specific time range.
     */

    String RAW_QUERY_BRUSHING_SESSION_DATA_WITHIN_TIME = "SELECT Sessions._id, Sessions.session_id, Sessions.purpose, Sessions.startTime, " +
            "Sessions.duration, Sessions.rfid, Sessions.pressureCount, Sessions.session_timestamp, Sessions.downTime, Sessions.mmScoreVersion, " +
            "offlineSessionSummary.scrubbingUpper, " +
            "offlineSessionSummary.scrubbingLower, " +
            "offlineSessionSummary.pressureUpper, " +
            "offlineSessionSummary.pressureLower, " +
            "offlineSessionSummary.CoverageUpper, " +
            "offlineSessionSummary.CoverageLower, " +
            "GROUP_CONCAT(PelveRixScores.watsonSubSegment || ',' || PelveRixScores.locationscore, '|') as allCoverage, " +
            "GROUP_CONCAT(PelveRixScores.watsonSubSegment || ',' || PelveRixScores.pressureScore, '|') as allPressure, " +
            "GROUP_CONCAT(PelveRixScores.watsonSubSegment || ',' || PelveRixScores.scrubbingScore, '|') as allScrubbing, " +
            "Sessions.timeZone " +
            "FROM Sessions " +
            "LEFT JOIN PelveRixScores ON (PelveRixScores.session_id = Sessions._id) " +
            "LEFT JOIN offlineSessionSummary ON (offlineSessionSummary.session_id = Sessions._id AND Sessions.purpose = 2) " +
            "WHERE Sessions.startTime >= ? AND Sessions.startTime <= ? " +
            " AND Sessions.isConsolidated = 0 AND Sessions.profileID = ? " +
            "AND Sessions.brushingMode != 'TONGUE_CLEAN' " +
            "AND Sessions.sessionInValidity = 0 " +
            "AND Sessions.active = 1";

    /**
     * Raw query for getting all MM scores from sessions and MM scores table for time gap greater than start time.
     */
    String RAW_QUERY_MM_SCORES_FROM_TIME = "SELECT locationScore, pressureScore, scrubbingScore, watsonSubSegment from "
            + DBConstants.TABLE_SESSION
            + " INNER JOIN "
            + DBConstants.TABLE_MOUTHMAPSCORES_MOMENT
            + " ON "
            + DBConstants.TABLE_SESSION + "." + DBConstants.COLUMN_START_TIME + " >= ? AND "
            + DBConstants.TABLE_SESSION + "." + DBConstants.COLUMN_ID + " = "
            + DBConstants.TABLE_MOUTHMAPSCORES_MOMENT + "." + DBConstants.COLUMN_SESSION_ID
            + " AND "
            + DBConstants.TABLE_SESSION + "." + DBConstants.COLUMN_IS_VALID_SESSION + " = 0";


    /**
     * Raw query for getting all MM scores from sessions and MM scores table within a time range.
     */
    String RAW_QUERY_MM_SCORES_FOR_TIME = "SELECT locationScore, pressureScore, scrubbingScore, watsonSubSegment from "
            + DBConstants.TABLE_SESSION
            + " INNER JOIN "
            + DBConstants.TABLE_MOUTHMAPSCORES_MOMENT
            + " ON "
            + DBConstants.TABLE_SESSION + "." + DBConstants.COLUMN_START_TIME + " > ? AND "
            + DBConstants.TABLE_SESSION + "." + DBConstants.COLUMN_START_TIME + " <= ? AND "
            + DBConstants.TABLE_SESSION + "." + DBConstants.COLUMN_ID + " = "
            + DBConstants.TABLE_MOUTHMAPSCORES_MOMENT + "." + DBConstants.COLUMN_SESSION_ID
            + " AND "
            + DBConstants.TABLE_SESSION + "." + DBConstants.COLUMN_IS_VALID_SESSION + " = 0";


    /**
     * Needs a bracketed list of Sessions._id values appended, such as "(3,7)" giving "session_id
     * IN (3,7)", because this column in PelveRixScores points to that row id.
     */
    String RAW_QUERY_MM_SCORES_FOR_CLOUD = DBConstants.COLUMN_SESSION_ID + " IN ";


    /**
     * Raw query for getting all MM scores from sessions which are not consolidated, from a start time.
     */
    String RAW_QUERY_MM_SCORES_CONSOLIDATED_FROM_TIME = "SELECT locationScore, pressureScore, scrubbingScore, watsonSubSegment, elapsedTime, "
            + DBConstants.TABLE_MOUTHMAPSCORES_MOMENT + "." + DBConstants.COLUMN_SESSION_ID
            + " from "
            + DBConstants.TABLE_SESSION
            + " INNER JOIN "
            + DBConstants.TABLE_MOUTHMAPSCORES_MOMENT
            + " ON "
            + DBConstants.TABLE_SESSION + "." + DBConstants.COLUMN_START_TIME + " >= ? AND "
            + DBConstants.TABLE_SESSION + "." + DBConstants.COLUMN_ID + " = "
            + DBConstants.TABLE_MOUTHMAPSCORES_MOMENT + "." + DBConstants.COLUMN_SESSION_ID
            + " AND "
            + DBConstants.TABLE_SESSION + "." + DBConstants.COLUMN_IS_CONSOLIDATED + " = 0"
            + " AND "
            + DBConstants.TABLE_SESSION + "." + DBConstants.COLUMN_IS_VALID_SESSION + " = 0";

    /**
     * Raw query for getting all MM scores from sessions which are not consolidated, within a time range.
     */
    String RAW_QUERY_MM_SCORES_CONSOLIDATED_WITHIN_TIME = "SELECT locationScore, pressureScore, scrubbingScore, watsonSubSegment, elapsedTime, "
            + DBConstants.TABLE_MOUTHMAPSCORES_MOMENT + "." + DBConstants.COLUMN_SESSION_ID
            + " from "
            + DBConstants.TABLE_SESSION
            + " INNER JOIN "
            + DBConstants.TABLE_MOUTHMAPSCORES_MOMENT
            + " ON "
            + DBConstants.TABLE_SESSION + "." + DBConstants.COLUMN_START_TIME + " >= ? AND "
            + DBConstants.TABLE_SESSION + "." + DBConstants.COLUMN_START_TIME + " <= ? AND "
            + DBConstants.TABLE_SESSION + "." + DBConstants.COLUMN_ID + " = "
            + DBConstants.TABLE_MOUTHMAPSCORES_MOMENT + "." + DBConstants.COLUMN_SESSION_ID
            + " AND "
            + DBConstants.TABLE_SESSION + "." + DBConstants.COLUMN_IS_CONSOLIDATED + " = 0"
            + " AND "
            + DBConstants.TABLE_SESSION + "." + DBConstants.COLUMN_IS_VALID_SESSION + " = 0";


    /**
     * Raw query for getting average MM scores per day by profileID
     */
    String RAW_QUERY_GET_MOUTH_MAP_AVG_SCORE_BY_PROFILE = "SELECT AVG(locationScore) as locationScoreAvg, AVG(scrubbingScore) " +
            "as scrubbingScoreAvg, AVG(pressureScore) as pressureScoreAvg from PelveRixScores INNER JOIN Sessions ON " +
            "PelveRixScores.session_id == Sessions._id AND Sessions.startTime >= ? AND Sessions.startTime <= ? AND " +
            "Sessions.profileID == ? AND Sessions.sessionInValidity = 0 GROUP BY DATE(Sessions.startTime / 1000, 'unixepoch')";


    /**
     * Raw query for getting MouthMapScore by profileID with order by time
     */
    String RAW_QUERY_GET_MOUTH_MAP_SCORE_BY_PROFILE_WITH_ORDER = "SELECT PelveRixScores.* from PelveRixScores INNER JOIN Sessions ON " +
            "PelveRixScores.session_id == Sessions._id AND Sessions.startTime >= ? AND Sessions.profileID == ? AND " +
            "Sessions.sessionInValidity = 0 ORDER BY Sessions.startTime DESC";


    /**
     * Raw query for getting MouthMapScore with valid date time by profileID with order by time
     */
    String RAW_QUERY_GET_MOUTH_MAP_SCORE_BY_PROFILE_WITH_ORDER_LIMIT = "SELECT PelveRixScores.* from PelveRixScores INNER JOIN Sessions ON " +
            "PelveRixScores.session_id == Sessions._id AND Sessions.startTime >= ? AND Sessions.profileID == ? AND " +
            "Sessions.sessionInValidity = 0 ORDER BY Sessions.startTime DESC LIMIT ?";


    /**
     * Raw Query for getting moments grouped by distinct date
     */
    String RAW_QUERY_GET_MOMENT_IN_DISTINCT_DATE_PART_ONE = "SELECT * FROM ";
    /**
     * The caller puts a table name between PART_ONE and PART_TWO, for example "SELECT * FROM " +
     * "FlossMoment" + PART_TWO. Arguments bind in the order start timestamp, end timestamp,
     * profile id, and both bounds are inclusive. Grouping by DATE yields one row per UTC day, and
     * for columns that are not aggregated SQLite takes the values from one row of that day.
     */
    String RAW_QUERY_GET_MOMENT_IN_DISTINCT_DATE_PART_TWO =
            " WHERE " + DBConstants.COLUMN_ACTIVE + " = 1"
                    + DBConstants.QUERY_LITERALS_AND
                    + DBConstants.COLUMN_TIMESTAMP + " >= ?"
                    + DBConstants.QUERY_LITERALS_AND
                    + DBConstants.COLUMN_TIMESTAMP + " <= ?"
                    + DBConstants.QUERY_LITERALS_AND + DBConstants.COLUMN_PROFILE_ID + " = ? "
                    + " GROUP BY DATE(timestamp / 1000, 'unixepoch')";

    /**
     * Raw query for getting older sessions which are synced or consolidated
     */
    String RAW_QUERY_GET_N_BRUSHING_SESSIONS_OLDER = "SELECT _id FROM Sessions "
            + "WHERE Sessions.startTime < ? AND "
            + "(Sessions.synced = 1 OR Sessions.isConsolidated = 1) AND "
            + "Sessions.sessionInValidity = 0 LIMIT ?";

    // Literals
    String QUERY_LITERAL_1 = " <= ?";
    /**
     * Like the other type fragments ending in ", ", this one goes before another column
     * definition.
     */
    String QUERY_LITERAL_BLOB = " BLOB, ";
    /**
     * BETWEEN includes both ends, so binding 100 and 200 matches 100, 200 and everything between.
     */
    String QUERY_LITERALS_11 = " BETWEEN ? AND ?";
    String QUERY_LITERALS_2 = " ORDER BY lastConnectedTime DESC";
    /**
     * INTEGER DEFAULT 0 appears twice: here ending with ", " for a column that another follows,
     * and in QUERY_LITERALS_12 without it for the last column or an ALTER statement.
     */
    String QUERY_LITERALS_3 = " INTEGER DEFAULT 0, ";
    String QUERY_LITERALS_4 = " ADD COLUMN ";
    /**
     * With QUERY_LITERALS_4 this builds a column addition: "ALTER TABLE " + "Sessions" + " ADD
     * COLUMN " + "timeZone" + " TEXT" gives "ALTER TABLE Sessions ADD COLUMN timeZone TEXT".
     */
    String QUERY_LITERALS_5 = "ALTER TABLE ";
    /**
     * Chains equality conditions, so "profileID" + this + "active = ?" gives "profileID = ? AND
     * active = ?" with two arguments.
     */
    String QUERY_LITERALS_6 = " = ? AND ";
    String QUERY_LITERALS_7 = " ADD COLUMN ";
    /**
     * QUERY_LITERALS_8 and QUERY_LITERALS_7 hold the same text as QUERY_LITERALS_5 and
     * QUERY_LITERALS_4, so either pair builds the same statement.
     */
    String QUERY_LITERALS_8 = "ALTER TABLE ";
    String QUERY_LITERALS_9 = " TEXT DEFAULT NULL, ";
    String QUERY_LITERALS_10 = " TEXT, ";
    String QUERY_LITERALS_12 = " INTEGER DEFAULT 0";
    /**
     * Unlike the DEFAULT 0 fragments, a column added with this fragment starts at -1 in rows that
     * existed before it was added.
     */
    String QUERY_LITERALS_13 = " INTEGER DEFAULT -1";

    int INVALID_TIME = 0;
    /**
     * SQLite returns no rows for LIMIT 0, so passing NO_LIMIT straight into the "LIMIT ?" query
     * does not mean "unlimited".
     */
    int NO_LIMIT = 0;

    /**
     * Fields of an annotation type are implicitly public static final ints, so callers read them
     * as DBConstants.PURPOSE.OFFLINE_SESSION without applying the annotation.
     */
    @interface PURPOSE {
        int ONLINE_SESSION = 0;
        int ONLINE_CLEANSWEEP_SESSION = 1;
        /**
         * The brushing-session query joins offlineSessionSummary only for sessions whose purpose
         * equals this value, 2.
         */
        int OFFLINE_SESSION = 2;
        int MANUAL_BRUSHING = 3;
    }
}
