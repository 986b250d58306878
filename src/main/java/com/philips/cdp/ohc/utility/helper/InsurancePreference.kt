/*
 * Stores insurance and payer-program settings in a PreferenceStorage, one key per value, through
 * getters and setters that read and write straight through without caching. Keys are the companion
 * constants. Some keys are fixed, while others are built per record by joining a constant to an
 * insurance id or a program code, so each id or code gets its own flag. Unset numbers come back as
 * -1 and unset flags as false, so callers must treat those as "not set". The Delta Dental
 * registration flag and id go through the secure string accessors instead of the plain ones.
 */
package com.philips.cdp.ohc.utility.helper

import com.philips.platform.pif.chi.datamodel.ConsentStates

/**
 * Keeps no cached copies: every getter reads preferenceStorage on each call, and every setter
 * writes through at once.
 */
class InsurancePreference(val preferenceStorage: PreferenceStorage) {
    companion object {
        const val INSURANCE_DELTA_DENTAL_ID = "DdInsLaunch"
        const val INSURANCE_DELTA_DENTAL_NAME = "InsuranceDeltaDentalName"
        const val INSURANCE_DELTA_DENTAL_STATE = "InsuranceDeltaDentalState"
        const val INSURANCE_REFERRING_LINK = "InsuranceReferringLink"

        const val INSURANCE_DELTA_DENTAL_TABLE_ID = "InsuranceDeltaDentalTableId"
        const val INSURANCE_DELTA_DENTAL_REGISTERED = "InsuranceDeltaDentalRegistered"
        /**
         * The HC_STATUS and CO_CALL constants, including the HS need-call one, are prefixes rather
         * than whole keys. The methods below append the insurance id with no separator, so id "7"
         * gives "InsuranceDeltaDentalHCStatus7".
         */
        const val INSURANCE_DELTA_DENTAL_HC_STATUS = "InsuranceDeltaDentalHCStatus"

        const val INSURANCE_DELTA_DENTAL_CO_CALL = "InsuranceDeltaDentalCoCall"

        const val INSURANCE_BCBS_ID = "BcbsInsLaunch"
        const val INSURANCE_BCBS_NAME = "InsuranceBcbslName"

        const val INSURANCE_ONVZ_ID = "OnvzInsId"
        const val INSURANCE_ONVZ_NAME = "OnvzInsName"

        const val INSURANCE_HS_ID = "Insurancehsid"
        const val INSURANCE_HS_PARTNERNAME = "Insurancepartnername"
        const val INSURANCE_HS_SUBGROUP1 = "Insurancesungroup1"
        const val INSURANCE_HS_SUBGROUP2 = "Insurancesubgroup2"
        const val INSURANCE_HS_STATE = "InsuranceEvleFenState"
        const val INSURANCE_HS_NEED_CO_CALL = "InsuranceHsCoCall"
        const val INSURANCE_HS_TABLE_ID = "InsuranceHsTableId"
        const val INSURANCE_HS_HC_STATUS = "InsuranceHslHCStatus"

        const val INSURANCE_LAUNCH_FROM_EVLEFEN = "InsuranceLaunchFromEvleFen"
        const val INSURANCE_LAUNCH_FROM_DELTA_DENTAL = "InsuranceLaunchFromDeltaDental"
        const val INSURANCE_LAUNCH_FROM_BCBS = "InsuranceLaunchFromBcbs"

        const val INSURANCE_DD_USER_IDENTIFIED_IN_CLOUD =
            "insurance_dd_user_identified_in_cloud"
        const val INSURANCE_DD_ONBOARDED_FROM_VERSION =
            "insurance_dd_onboarded_from_version"

        const val BCBS_PROGRAM_CODE_KEY = "bcbs_program_code_KEY"
        const val ONVZ_PROGRAM_CODE_KEY = "onvz_program_code"

        /**
         * Used as a suffix after a program code and an underscore, which gives one onboarding flag
         * per program; for example, code "P1" maps to "P1_payer_onbg_state".
         */
        const val PAYER_ONBG_STATE = "payer_onbg_state"
        const val PAYERS_PROGRAM_CODE = "payers_program_code"
        const val PAYERS_ACTIVE_PROGRAM_CODE = "payers_active_program_code"
    }

    /**
     * Returns -1 when no version has been stored, so callers can tell a never-written value from
     * any real version a setter wrote.
     */
    val deltaDentalVersion: Int
        get() = preferenceStorage.getInt(INSURANCE_DD_ONBOARDED_FROM_VERSION, -1)

    fun setDeltaDentalVersion(ddVersion: Int) {
        preferenceStorage.putInt(INSURANCE_DD_ONBOARDED_FROM_VERSION, ddVersion)
    }

    var isDeltaDentalUserIdentifiedWithCloud: Boolean
        get() = preferenceStorage.getBoolean(INSURANCE_DD_USER_IDENTIFIED_IN_CLOUD, false)
        set(identified) = preferenceStorage.putBoolean(INSURANCE_DD_USER_IDENTIFIED_IN_CLOUD, identified)

    /**
     * The consent type string is itself the key, with no prefix, so it shares the key space with
     * the constants above. Stored values are ConsentStates ordinals written by setConsentState,
     * and -1 means nothing was stored. Mapping an ordinal back relies on the enum keeping its
     * declaration order.
     */
    fun getConsentState(consentType: String): Int {
        return preferenceStorage.getInt(consentType, -1)
    }

    fun setConsentState(consentType: String, consentStates: ConsentStates) {
        preferenceStorage.putInt(consentType, consentStates.ordinal)
    }

    fun getPayersProgramCode(): String? {
        return preferenceStorage.getString(PAYERS_PROGRAM_CODE, null)
    }

    fun setPayersProgramCode(value: String?) {
        preferenceStorage.putString(PAYERS_PROGRAM_CODE, value)
    }

    fun clearPayersProgramCode() {
        preferenceStorage.remove(PAYERS_PROGRAM_CODE)
    }

    fun getActiveProgramCode(): String? {
        return preferenceStorage.getString(PAYERS_ACTIVE_PROGRAM_CODE, null)
    }

    fun setActiveProgramCode(value: String?) {
        preferenceStorage.putString(PAYERS_ACTIVE_PROGRAM_CODE, value)
    }

    /**
     * Flags are per program code: completing onboarding for one code leaves
     * isPayerOnBoardingComplete false for every other code until that code is set too.
     */
    fun setPayersOnBoardingComplete(
        programCode: String,
        state: Boolean
    ) {
        preferenceStorage.putBoolean(programCode + "_" + PAYER_ONBG_STATE, state)
    }

    fun isPayerOnBoardingComplete(programCode: String): Boolean {
        return preferenceStorage.getBoolean(programCode + "_" + PAYER_ONBG_STATE, false)
    }

    /**
     * Kotlin string concatenation turns a null insuranceId into the text "null", so all calls with
     * a null id read and write one shared key.
     */
    fun getHsHCStatus(insuranceId: String?): Boolean {
        return preferenceStorage.getBoolean(INSURANCE_HS_HC_STATUS + insuranceId, false)
    }

    fun setHsHCStatus(
        insuranceId: String?,
        isHsHandleConnected: Boolean
    ) {
        preferenceStorage.putBoolean(
            INSURANCE_HS_HC_STATUS + insuranceId,
            isHsHandleConnected
        )
    }

    fun getOnvzProgramCodeKey(): String? {
        return preferenceStorage.getString(ONVZ_PROGRAM_CODE_KEY, null)
    }

    fun setOnvzProgramCodeKey(value: String?) {
        preferenceStorage.putString(ONVZ_PROGRAM_CODE_KEY, value)
    }

    fun getBcbsProgramCodeKey(): String? {
        return preferenceStorage.getString(BCBS_PROGRAM_CODE_KEY, null)
    }

    fun setBcbsProgramCodeKey(value: String?) {
        preferenceStorage.putString(BCBS_PROGRAM_CODE_KEY, value)
    }

    /**
     * Returns -1 when no row id has been stored.
     */
    fun getHsDbId(): Long {
        return preferenceStorage.getLong(INSURANCE_HS_TABLE_ID, -1)
    }

    fun setHsDbId(hsDbId: Long?) {
        preferenceStorage.putLong(INSURANCE_HS_TABLE_ID, hsDbId!!)
    }

    /**
     * Values are kept per insurance id, and the getter returns -1 for an id that was never set.
     */
    fun setDeltaDentalNeedCoCall(insuranceId: String?, value: Int) {
        preferenceStorage.putInt(INSURANCE_DELTA_DENTAL_CO_CALL + insuranceId, value)
    }

    fun getDeltaDentalNeedCoCall(insuranceId: String?): Int {
        return preferenceStorage.getInt(
            INSURANCE_DELTA_DENTAL_CO_CALL + insuranceId,
            -1
        )
    }

    fun getHsNeedUserDetailsCall(insuranceId: String?): Int {
        return preferenceStorage.getInt(INSURANCE_HS_NEED_CO_CALL + insuranceId, -1)
    }

    fun setHsNeedUserDetailsCall(insuranceId: String?, value: Int) {
        preferenceStorage.putInt(INSURANCE_HS_NEED_CO_CALL + insuranceId, value)
    }

    fun getDeltaDentalHCStatus(insuranceId: String?): Boolean {
        return preferenceStorage.getBoolean(INSURANCE_DELTA_DENTAL_HC_STATUS + insuranceId, false)
    }

    fun setDeltaDentalHCStatus(
        insuranceId: String?,
        isDeltaDentalHandleConnected: Boolean
    ) {
        preferenceStorage.putBoolean(
            INSURANCE_DELTA_DENTAL_HC_STATUS + insuranceId,
            isDeltaDentalHandleConnected
        )
    }

    fun getDeltaDentalDbId(): Long {
        return preferenceStorage.getLong(INSURANCE_DELTA_DENTAL_TABLE_ID, -1)
    }

    fun setDeltaDentalDbId(deltaDentalDbId: Long?) {
        preferenceStorage.putLong(INSURANCE_DELTA_DENTAL_TABLE_ID, deltaDentalDbId!!)
    }

    /**
     * Kept as text in secure storage. The getter parses it with Boolean.parseBoolean, so only
     * "true" in any letter case reads as true, and a missing value falls back to "false".
     */
    var deltaDentalRegistered: Boolean
        get() = java.lang.Boolean.parseBoolean(
            preferenceStorage.getStringSecure(
                INSURANCE_DELTA_DENTAL_REGISTERED,
                "false"
            )
        )
        set(isDeltaDentalRegistered) = preferenceStorage.putStringSecure(
            INSURANCE_DELTA_DENTAL_REGISTERED,
            isDeltaDentalRegistered.toString()
        )

    var onvzInsuranceId: String?
        get() = preferenceStorage.getString(INSURANCE_ONVZ_ID, null)
        set(value) = preferenceStorage.putString(INSURANCE_ONVZ_ID, value)

    var onvzInsuranceName: String?
        get() = preferenceStorage.getString(INSURANCE_ONVZ_NAME, null)
        set(value) = preferenceStorage.putString(INSURANCE_ONVZ_NAME, value)

    /*bcbs-Insurance-details*/

    var bcbsInsuranceId: String?
        get() = preferenceStorage.getString(INSURANCE_BCBS_ID, null)
        set(value) = preferenceStorage.putString(INSURANCE_BCBS_ID, value)

    var bcbsInsuranceName: String?
        get() = preferenceStorage.getString(INSURANCE_BCBS_NAME, null)
        set(value) = preferenceStorage.putString(INSURANCE_BCBS_NAME, value)

    var evleFenId: String?
        get() = preferenceStorage.getString(INSURANCE_HS_ID, null)
        set(value) = preferenceStorage.putString(INSURANCE_HS_ID, value)

    var evleFenPartnerName: String?
        get() = preferenceStorage.getString(INSURANCE_HS_PARTNERNAME, null)
        set(value) = preferenceStorage.putString(INSURANCE_HS_PARTNERNAME, value)

    var insuranceSubgroup1: String?
        get() = preferenceStorage.getString(INSURANCE_HS_SUBGROUP1, null)
        set(subgroup1) = preferenceStorage.putString(INSURANCE_HS_SUBGROUP1, subgroup1)

    var insuranceSubgroup2: String?
        get() = preferenceStorage.getString(INSURANCE_HS_SUBGROUP2, null)
        set(subgroup2) = preferenceStorage.putString(INSURANCE_HS_SUBGROUP2, subgroup2)

    /**
     * Returns -1 when unset; the setter stores whatever Int it is given, with no range check.
     */
    var hsInsuranceState: Int
        get() = preferenceStorage.getInt(INSURANCE_HS_STATE, -1)
        set(value) = preferenceStorage.putInt(INSURANCE_HS_STATE, value)


    /**
     * The id goes through the secure string accessors, while the Delta Dental name and state next
     * to it use the plain ones.
     */
    var deltaDentalInsuranceId: String?
        get() = preferenceStorage.getStringSecure(INSURANCE_DELTA_DENTAL_ID, null)
        set(value) = preferenceStorage.putStringSecure(INSURANCE_DELTA_DENTAL_ID, value)

    var deltaDentalInsuranceName: String?
        get() = preferenceStorage.getString(INSURANCE_DELTA_DENTAL_NAME, null)
        set(value) = preferenceStorage.putString(INSURANCE_DELTA_DENTAL_NAME, value)

    var deltaDentalInsuranceState: Int
        get() = preferenceStorage.getInt(INSURANCE_DELTA_DENTAL_STATE, -1)
        set(value) = preferenceStorage.putInt(INSURANCE_DELTA_DENTAL_STATE, value)

    /**
     * The three launch-source flags are independent keys, so nothing here stops more than one of
     * them from being true at once.
     */
    var isLaunchedFromEvleFen: Boolean
        get() = preferenceStorage.getBoolean(INSURANCE_LAUNCH_FROM_EVLEFEN, false)
        set(value) = preferenceStorage.putBoolean(INSURANCE_LAUNCH_FROM_EVLEFEN, value)

    var isLaunchedFromDeltaDental: Boolean
        get() = preferenceStorage.getBoolean(INSURANCE_LAUNCH_FROM_DELTA_DENTAL, false)
        set(value) = preferenceStorage.putBoolean(INSURANCE_LAUNCH_FROM_DELTA_DENTAL, value)

    var isLaunchedFromBcbs: Boolean
        get() = preferenceStorage.getBoolean(INSURANCE_LAUNCH_FROM_BCBS, false)
        set(value) = preferenceStorage.putBoolean(INSURANCE_LAUNCH_FROM_BCBS, value)

    /**
     * Unlike the other string getters here, an unset referring link falls back to an empty default
     * rather than null.
     */
    fun getReferringLink(): String? {
        return preferenceStorage.getString(
            INSURANCE_REFERRING_LINK,
            ""
        )
    }

    fun setReferringLink(value: String?) {
        preferenceStorage.putString(INSURANCE_REFERRING_LINK, value)
    }

}
