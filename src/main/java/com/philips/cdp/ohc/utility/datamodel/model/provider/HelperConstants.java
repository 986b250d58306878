/*
 * Lists the integer request IDs for the database helpers. Each helper puts one into Message.arg1
 * when it queues work, and switches on the same value in onResponse to pick the operation. Fields
 * of an annotation type are implicitly public static final, so each one is a compile-time constant
 * that can serve as a case label. The block comments group the IDs by container, but the numbers
 * are not in sequence, so check a new ID against every existing value before using it.
 */
package com.philips.cdp.ohc.utility.datamodel.model.provider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention keeps the annotation itself out of class files. The constants still work
 * because compile-time constants are inlined wherever they are referenced.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface HelperConstants {

    /**
     * This value is negative, unlike the request IDs below, and counts days rather than naming an
     * operation.
     */
    int DATA_PURGING_DB_NO_OF_DAYS = -180;

    /*Profile Container*/

    int STORE_PROFILE = 1;
    int REMOVE_PROFILE = 2;
    int GET_PROFILE = 3;
    int UPDATE_PROFILE_BRUSH_HEAD_TIMESTAMP = 4;
    int UPDATE_PROFILE_NAME = 5;
    int GET_ACTIVE_PROFILE = 6;


    /* Profile Container */

    /* Session Container */

    int STORE_SESSION = 10;
    int GET_PROFILE_SESSIONS = 11;
    int GET_SESSION_WITHIN_TIMESTAMP_BY_PROFILE_ID = 12;
    int UPDATE_SESSION_BY_ID = 13;
    int GET_SESSION_BY_SESSION_IN_TIME = 14;
    /**
     * Mouth map score deletion sits in the session block, but its value 65 lies next to the mouth
     * map IDs 60 to 64.
     */
    int DELETE_MOUTH_MAP_SCORES_BY_SESSION_ID = 65;
    int GET_MMSCORES_CONSOLIDATED_FROM_TIME = 113;
    int GET_MMSCORES_CONSOLIDATED_WITHIN_TIME = 114;
    int GET_CONSOLIDATED_SESSIONS = 111;
    int GET_LAST_SESSION = 112;

    /* Session Container */

    /* DpResult Container */

    int STORE_DP_VISIT_EVENT_ID = 100;
    int GET_DP_VISIT_EVENT_ID_DATA = 101;
    int DELETE_DP_VISIT_EVENT = 102;

    /* DpResult Container */

    /* Session Container*/

    int GET_LAST_SESSION_ON_MODE = 110;
    int GET_LAST_BUTONE_SESSION_ON_MODE = 200;
    int GET_FIRST_ONLINE_BRUSHING_SESSION = 201;
    int GET_SESSIONS_TO_UPLOAD_TO_CLOUD = 215;
    int GET_TONGUE_CLEAN_SESSIONS_WITHIN_TIMESTAMP_BY_PROFILE_ID = 214;
    int GET_PR_BRUSHING_SESSION_INFO = 508;
    int GET_SESSIONS_LOWEST_TIME_STAMP = 509;

    /* Session Container*/

    /* Raw Sensor Packet Container */

    int GET_RAWPACKETS_DATA = 21;
    int DELETE_RAWPACKETS_FOR_SESSION = 22;
    int GET_RAWPACKETS_DATA_BY_SYNC_STATE = 23;
    int STORE_RAWPACKETS = 20;

    /* Raw Sensor Packet Container */

    /* MoutMapResult Container */

    int GET_MOUTH_MAP_BY_PROFILE_ID = 62;
    int GET_MOUTH_MAP_SESSIONID = 61;
    int GET_MOUTH_MAP_AVG_BY_PROFILE_ID = 63;
    int GET_MOUTH_MAP_ALL = 64;

    /* MoutMapResult Container */

    /* Registered Device Container */

    int STORE_MOUTH_MAP = 60;
    int DELETE_DEVICE_DATA = 52;
    int GET_DEVICE_DATA = 51;
    int STORE_DEVICE = 50;
    int UPDATE_DEVICE_CONNECT_TIME = 53;
    int UPDATE_DEVICE_FIRMWARE_VERSION = 54;
    int GET_DEVICE_BY_DEVICE_ID = 55;
    int UPDATE_DEVICE_PROFILE_ID = 56;

    /* Registered Device Container */

    /* Moment Container */

    int GET_OHC_MOMENT_FOR_SYNC = 310;
    int DEACTIVATE_MOMENT_BY_MOMENT_GUID = 309;
    int DELETE_MOMENT_BY_MOMENT_ID = 311;
    int STORE_MOMENT = 70;
    int GET_MOMENT = 71;
    int GET_MOMENT_IN_RANGE = 83;
    int GET_MOMENTS_WITHOUT_TIMEZONES = 84;
    int UPDATE_MOMENT_TIMEZONE_BY_ID = 85;

    /* Moment Container */

    /* ChallengeResult Container */

    int DELETE_REPORT_BY_ID = 118;

    /* ChallengeResult Container */

    int UPDATE_SESSION_TIMEZONE_BY_ID=548;
    int GET_SESSIONS_WITHOUT_TIMEZONES=547;

    int UPDATE_PROFILE = 305;
    int UPDATE_MOMENT = 308;
    int UPDATE_SESSION_FOR_CLOUD = 307;
    int UPDATE_PROFILE_DATA_CORE = 303;
    int UPDATE_PROFILE_SYNC_STATUS = 304;
    int GET_SESSION_BY_ID = 320;
    int UPDATE_PROFILE_POINTS = 119;

   int GET_LAST_SESSION_ON_SERIAL_NUMBER = 432;

    int GET_BRUSHHEADS = 402;
    int UPDATE_BRUSH_HEAD_ZONE = 433;
    int UPDATE_BRUSH_HEAD_USAGE_PERCENT = 404;
    int UPDATE_BRUSH_HEAD_LIFETIME_USAGE = 405;
    int GET_BH_MOMENTS_TO_SYNC = 406;
    int GET_BH_MOMENTS_ON_STATUS = 412;
    int GET_LATEST_BH_FOR_PROFILEID = 407;
    int GET_CONSOLIDATED_SESSIONS_FOR_BH = 409;
    int UPDATE_BRUSH_HEAD = 408;
    int UPDATE_BH_SYNC_VALUES = 410;
    int GET_BRUSH_HEAD_ON_SERIALNUMBER = 411;
    int STORE_BRUSH_HEAD = 401;
    int DELETE_BRUSH_HEAD = 403;
    int GET_BRUSH_HEAD_BY_MODEL_ID = 413;
    int INSERT_BULK_BRUSH_HEADS = 415;
    int GET_ALL_BH_MOMENTS_FOR_PROFILE = 426;
    int GET_SESSIONS_COUNT = 424;
    int GET_BRUSH_HEAD_ONLY_BY_SERIAL_NUMBER = 425;
    int GET_CONSOLIDATED_SESSIONS_FOR_EACHDAY_WITHIN_TIMESTAMP = 427;
    int STORE_OFFLINE_SESSION_SUMMARY = 428;
    int GET_OFFLINE_SESSION_SUMMARY_FOR_SESSION_ID = 429;
    int DELETE_OFFLINE_SESSION_SUMMARY_ID = 431;
    int GET_SESSION_BY_ID_AND_SERIAL_NUMBER = 507;
    int GET_THRESHOLD_SESSION = 510;


    /* ~~~~~Settings Preference Container ~~~~~~*/

    int STORE_SETTINGS_PREFERENCE = 520;
    int STORE_SETTINGS_PREFERENCE_BULK = 521;
    int GET_SETTINGS_PREFERENCE_BY_PURPOSE = 522;
    int INSERT_AND_UPDATE_BRUSH_HEAD_LIST = 530;
    int DELETE_SETTINGS_PREFERENCE_BY_PURPOSE = 525;
    int UPDATE_SETTINGS_PREFERENCE = 523;
    int UPDATE_BULK_SETTINGS_PREFERENCE = 524;
    int GET_ALL_BH_MOMENTS = 537 ;
    int STORE_BASELINE_SESSION = 538;
    int GET_MOUTH_MAP_SESSIONIDS = 533;
    int UPDATE_SESSION_CACHE_TO_MAIN_TABLE = 534;
    int UPDATE_SESSION_INACTIVE = 536;
    int UPDATE_MARK_BASELINE_SESSION = 541;
    int GET_BASELINE_SESSION = 540;


    int GET_STREAKS = 544;
    int STORE_STREAK = 546;
    int DELETE_STREAK= 543;
    int GET_SESSIONS_COUNT_FOR_A_DAY=545;

    int UPDATE_BASELINE_SESSION = 539;
    int DELETE_SESSION_BY_SESSION_ID = 542;

}
