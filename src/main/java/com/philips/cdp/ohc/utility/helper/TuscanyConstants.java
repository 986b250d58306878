/*
 * Holds shared constants and enums, with brush-head service-name lookup built into
 * BRUSH_HEAD_TYPES. getServiceName prefers a 1-based model index into the NebraskaBrushHead
 * entries. When that index is out of range, it falls back to a fixed name chosen by the brush-head
 * type ordinal.
 */
package com.philips.cdp.ohc.utility.helper;

import com.philips.cdp.ohc.tuscany.productconfigutil.NebraskaBrushHead;

public interface TuscanyConstants {
    int INVALID_BATTERY_LEVEL = -1;
    String UTF_8 = "UTF-8";
    int LAST_SESSION_DAY_LIMIT = 180;
    int VALID_SESSION_DURATION = 10;
    /**
     * 60 000 milliseconds.
     */
    int ONE_MIN = 1 * 60 * 1000;
    String MIN_ORION_FIRMWARE_VERSION = "2.2.1";
    String TUSCANY_DB_PASS_PHRASE = null;
    String SHARED_PREFERENCES = "TuscanyPreferences";
    int PRE_ROUTINE_TIME_LIMIT = 5;
    String DEFAULT_ALGORITHM_VERSION = "3.2.0";
    String DEFAULT_MOUTH_MAP_VERSION = "v1.0";
    String CUSTOMER_SERVICE_HOTLINE_CHINA = "4000000000";
    int ZERO = 0;
    int ONE = 1;
    int PERIOD = 30;
    int PERIOD_7_DAYS = 7;
    /**
     * 14 days is 1 209 600 000 ms, which fits in an int (maximum 2 147 483 647), so no L suffix is
     * needed. The 30-day value, 2 592 000 000, exceeds int range and needs the suffix.
     */
    long PERIOD_14_DAYS_INMILLISECONDS = 1_209_600_000;
    long PERIOD_30_DAYS_INMILLISECONDS = 2_592_000_000L;
    /**
     * 7 × 86 400 000 = 604 800 000 ms.
     */
    long PERIOD_7_DAYS_INMILLISECONDS = 604_800_000L;
    String PHILIPS_WEBSITE = "https://www.company.example";
    String DRS_BRUSH_HEAD_CHANGE_ACTION = "com.philips.cdp.ohc.drs.elvivik.change.action";
    String EMPTY_STRING = "";

    /**
     * Declaration order matters: getFallbackServiceName indexes values() by ordinal, and fromIndex
     * maps 0 to 6 in the same order.
     */
    enum BRUSH_HEAD_TYPES {
        ADAPTIVE_CLEAN,
        ADAPTIVE_WHITE,
        ADAPTIVE_GUMS,
        TONGUE_CLEAN,
        PREMIUM_ALL_IN_ONE,
        SENSITIVE,
        NON_RFID;


        /**
         * Example: with five NebraskaBrushHead entries, model 3 returns the discovery name of
         * entry index 2. Model 0 or 6 falls back to the name for brushHeadType.
         */
        public static String getServiceName(int brushHeadType, int brushHeadModel) {

            if ( isValidIndex(brushHeadModel) ) {
                return getDiscoveryName(brushHeadModel);
            } else {
                return getFallbackServiceName(brushHeadType);
            }
        }

        public static String getFallbackServiceName(int value)
        {
            // value must be 0 to 6; anything else throws ArrayIndexOutOfBoundsException.
            // PREMIUM_ALL_IN_ONE and SENSITIVE have no case of their own and return an empty
            // string.
            switch ( BRUSH_HEAD_TYPES.values()[value] ) {

                case ADAPTIVE_CLEAN:
                    return "bhm.premium.plaque.control.white";
                case ADAPTIVE_WHITE:
                    return "bhm.premium.white.white";
                case ADAPTIVE_GUMS:
                    return "bhm.premium.gum.care.white";
                case NON_RFID:
                    return "bhm.nonrfid";
                case TONGUE_CLEAN:
                    return "bhm.tonguecareplus.white";
                default:
                    return "";
            }
        }


        public static String getDiscoveryName(int brushHeadModel) {
            // Model numbers are 1-based, hence the minus one. getServiceName checks isValidIndex
            // first; a direct call with 0 or a value past the list size throws
            // IndexOutOfBoundsException.
            NebraskaBrushHead nebraskaBrushHead = NebraskaBrushHead.getEntries().get(brushHeadModel - 1);

            return nebraskaBrushHead.getServiceDiscoveryName();
        }

        public static boolean isValidIndex(int index) {
            int size = NebraskaBrushHead.getEntries().size();

            // Accepts 1 through size inclusive, matching the 1-based lookup in getDiscoveryName.
            return index > 0 && index <= size;
        }

        public static BRUSH_HEAD_TYPES fromIndex(int index) {
            // Unlike values()[index], an out-of-range index here returns null instead of throwing.
            switch (index) {
                case 0:
                    return ADAPTIVE_CLEAN;
                case 1:
                    return ADAPTIVE_WHITE;
                case 2:
                    return ADAPTIVE_GUMS;
                case 3:
                    return TONGUE_CLEAN;
                case 4:
                    return PREMIUM_ALL_IN_ONE;
                case 5:
                    return SENSITIVE;
                case 6:
                    return NON_RFID;
                default:
                    return null;
            }
        }

    }

    enum BRUSH_HEAD_STATUS {
        PRIMARY,
        SECONDARY,
        INACTIVE,
        DELETED
    }

    enum STATE_ONBOARDING_COMPLETE {
        NORMAL,
        CHOOSE_FLEXCARE_COMPLETE,
        APP_TOUR_ONE_COMPLETE,
        APP_TOUR_TWO_COMPLETE,
        PERSONAL_CONSENT,
        COOKIE_NOTICE,
        MACAU_PRIVACY,
        DATA_CORE,
        DFU_COMPLETE,
        QUESTIONNAIRE_COMPLETE

    }

    enum ONBOARDING_STATE_NEW {
        NORMAL,
        OVERVIEW,
        DEVICE_FOUND,
        DEVICE_CONNECTED_PROFILE,
        DEVICE_CONNECTED_DONE,
        MACAU_POLICY,
        DATA_CONSENT,
        DATA_RESTORE,
        QUESTIONNAIRE,
        ONBOARDING_COMPLETE,
        DELTA_DENTAL_LINK,
        DD_OVERVIEW,
        HS_OVERVIEW,
        HS_LINK
    }

    enum DELTA_DENTAL_STATE {
        CONSENT_ACCEPTED,
        UR_COMPLETE,
        REGISTRATION_NOTIFIED,
        HANDLE_RECEIVED
    }

    enum HS_STATE {
        CONSENT_ACCEPTED,
        UR_COMPLETE,
        REGISTRATION_NOTIFIED,
        HANDLE_RECEIVED
    }

    enum DELTA_DENTAL_CONSENT_STATE {
        CONSENT_REJECTED,
        CONSENT_ACCEPTED
    }

    enum HSL_CONSENT_STATE {
        CONSENT_REJECTED,
        CONSENT_ACCEPTED
    }

    enum DEFAULT_CONSENT_STATE {
        CONSENT_REJECTED,
        CONSENT_ACCEPTED
    }

    enum InAppPurchaseCategory {
        TUSCANY_CONNECTED_PRODUCTS,
        TOOTH_BRUSH_HEADS,
        FRESH_BREATH,
        ELECTRIC_TOOTH_BRUSHES,
        AIR_FLOSS,
        TEETH_WHITENING,
        ZALVORIA_FOR_KIDS

    }
}
