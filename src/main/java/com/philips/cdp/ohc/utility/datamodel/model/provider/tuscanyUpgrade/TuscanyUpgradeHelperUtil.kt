/*
 * Gathers the database and preference operations used while migrating stored data, working on a
 * context, two preference helpers and an open SQLCipher database that are all passed in by the
 * caller. Most public methods are thin getters and setters over sharedPreferencesHelper or
 * preferenceStorage. The database methods drop tables, run raw queries and rewrite week-year
 * values in two insight tables. moveTheContentsFromCacheToMainTable passes cache contents to the
 * task handler's container helpers and drops each cache table from inside the completion callback,
 * so each drop waits on its result.
 */
package com.philips.cdp.ohc.utility.datamodel.model.provider.tuscanyUpgrade

import android.content.Context
import android.content.SharedPreferences

import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.datamodel.model.BaseTable
import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead
import com.philips.cdp.ohc.utility.datamodel.model.pelsatia.WeeklyInsightTable
import com.philips.cdp.ohc.utility.datamodel.model.insightweeklybrushingsummarymap.WeeklyInsightBrushingSummaryMapTable
import com.philips.cdp.ohc.utility.helper.PreferenceStorage
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog

import net.zetetic.database.sqlcipher.SQLiteDatabase

/**
 * Tuscany upgrade helper util, to mitigate migration work
 */
class TuscanyUpgradeHelperUtil(
    private val context: Context,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val preferenceStorage: PreferenceStorage,
    private val database: SQLiteDatabase
) {

    /**
     * Ends with a space so a table name can be appended directly; IF EXISTS makes dropping an
     * absent table a no-op instead of an error.
     */
    private val dropTableCommand = "DROP TABLE IF EXISTS "

    /**
     * Delete Cache table if exists
     */
    private fun deleteBHCacheTableIfExists() {
        // Reached only from the brush-head callbacks, after the cache rows have been read.
        dropTable("ElviVikCache")
    }

    /**
     * Delete Cache tables if exists
     */
    private fun deleteCacheTablesIfExists() {
        // Called from the session callback whether or not the cache held rows; the three drops run
        // one after another on the same database.
        dropTable("SessionsCache")
        dropTable("PelveRixScoresCache")
        dropTable("OfflineSessionSummaryCache")
    }

    /**
     * move all brush heads cache db content to main table, in case cache table contains data
     */
    private fun moveAllBrushHeadsFromCacheToMainTable() {
        // With no task handler the method returns at once, and the cache table and its rows stay
        // in place.
        val taskHandler = UtilityAppContext.getTaskHandler()
        if (taskHandler == null)
            return

        var brushHeads: List<BrushHead>? = null

        // The empty string and false are passed through unchanged to the cache helper.
        taskHandler.brushHeadCacheContainerHelper.getAllBHMoments("", object : CallerDataCallback {
            override fun onContainerResponse(
                requestId: Int,
                response: Any?,
            ) {
                // A null response skips both the insert and the drop, so the cache table stays in
                // place.
                if (response != null) {
                    // filterIsInstance drops any element that is not a BrushHead, so a list of 3
                    // items with one other object yields 2 brush heads.
                    brushHeads = (response as List<*>).filterIsInstance<BrushHead>()

                    if (brushHeads!!.isNotEmpty()) {
                        // All rows go to the main table in one bulk call, and the cache table is
                        // dropped inside its callback whatever the response, so the drop always
                        // follows the insert.
                        taskHandler.brushHeadContainerHelper.insertAndUpdateStatusBulkBrushHeads(brushHeads, object : CallerDataCallback {
                            override fun onContainerResponse(
                                requestId: Int,
                                response: Any?,
                            ) {
                                if (response != null) {
                                    // The response is logged as the number of inserted entries.
                                    TuscanyLog.i("Update", " the number of entries inserted $response")
                                }
                                deleteBHCacheTableIfExists()
                            }
                        }, context.contentResolver)
                    } else {
                        // An empty cache needs no insert, so the table is dropped directly.
                        deleteBHCacheTableIfExists()
                    }
                }
            }
        }, context.contentResolver, false)
    }

    /**
     * Move all sessions from cache tables to main table
     */
    private fun moveAllSessionsFromCacheToMainTable() {
        val taskHandler = UtilityAppContext.getTaskHandler()
        // The response is cast to ArrayList, so a null or differently typed response throws here
        // before any table is dropped.
        taskHandler.sessionCacheContainerHelper.updateTheCacheTable(CallerDataCallback { requestId, response ->
            val response = response as java.util.ArrayList<*>
            run {
                if(!response.isEmpty()){
                    // A response holding at least one session sets the weekly-rules-complete flag
                    // to false; an empty one leaves the flag untouched.
                    sharedPreferencesHelper.dynamicStreamPreference.setWeeklyRulesComplete(false)
                }
                // The three session cache tables are dropped in both cases.
                deleteCacheTablesIfExists()
            }
        }, context.contentResolver)
    }

    /**
     * set On boarding current path as device-connection when only one solution is removed
     */
    private fun setOnBoardingCurrentPath() {
        sharedPreferencesHelper.onboardingPreference.onBoardingCurrentPath =
            "DEVICE_CONNECTION"
    }

    // ------ General preference migration ------ //
    fun decryptData(value: String): String {
        return preferenceStorage.decryptData(value, "")
    }

    /**
     * drop table from tuscany db
     */
    fun dropTable(tableName: String) {
        // The bare table name is concatenated, not bound, because SQL identifiers cannot be passed
        // as bind arguments.
        database.execSQL(dropTableCommand + tableName)
    }

    /**
     * execute given SQLite query
     */
    fun executeRawQuery(query: String): android.database.Cursor {
        // The cursor is returned open and no bind arguments are used, so the whole query must be
        // built by the caller, who must also close the cursor.
        return database.rawQuery(query, null)
    }

    fun fixInsightWeekYearDB() {
        // First pass: the query from BaseTable.getFutureInsights for the WeeklyInsight table must
        // return _id and newData columns, which the loop reads by name.
        val cursor: android.database.Cursor? =
            database.rawQuery(BaseTable.getFutureInsights("WeeklyInsightBrushingWeekID", "WeeklyInsight"), null)
        // A null or empty cursor skips the loop. moveToFirst is needed because the do-while reads
        // the current row before advancing.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst()
            do {
                val _id = cursor.getInt(cursor.getColumnIndex("_id"))
                val newData = cursor.getString(cursor.getColumnIndex("newData"))
                // Each row runs its own UPDATE, so 5 matching rows give 5 separate statements,
                // with no transaction opened in this method.
                database.execSQL(WeeklyInsightTable.updateWeekYearOnly(_id, newData))
            } while (cursor.moveToNext())
        }
        // The cursor is closed even when the loop was skipped.
        cursor?.close()
        // Second pass repeats the same steps for WeeklyInsightsBrushingSummaryMap with that
        // table's own update builder.
        val cursor2: android.database.Cursor? =
            database.rawQuery(BaseTable.getFutureInsights(
                "WeeklyInsightBrushingWeekID",
                "WeeklyInsightsBrushingSummaryMap"
            ), null)
        if (cursor2 != null && cursor2.getCount() > 0) {
            cursor2.moveToFirst()
            do {
                val _id = cursor2.getInt(cursor2.getColumnIndex("_id"))
                val newData = cursor2.getString(cursor2.getColumnIndex("newData"))
                database.execSQL(WeeklyInsightBrushingSummaryMapTable.updateWeekYearOnly(_id, newData))
            } while (cursor2.moveToNext())
        }
        cursor2?.close()
    }

    fun getDataFromPreferenceStorage(key: String): Int {
        // 0 is passed as the second argument to getInt.
        return preferenceStorage.getInt(key, 0)
    }

    fun getFocusAreaData(key: String, isSecured: Boolean): Int {
        return sharedPreferencesHelper.getFocusedAreaData(key, isSecured)
    }

    fun getNewOnBoardingState(): Int {
        return sharedPreferencesHelper.onboardingPreference.onboardingStateNew
    }

    fun getOnBoardingCurrentPath(): String {
        // A null stored path comes back as an empty string, so callers never receive null.
        return sharedPreferencesHelper.onboardingPreference.onBoardingCurrentPath ?: ""
    }

    fun getOnBoardingNewCurrentState(): Int {
        return sharedPreferencesHelper.onboardingPreference.onboardingNewCurrentState
    }

    fun getPrivacyVersion(): Double {
        return sharedPreferencesHelper.generalPreference.privacyVersion
    }

    fun getSharedPreferencesFromContext(name: String, mode: Int): SharedPreferences {
        return context.getSharedPreferences(name, mode)
    }

    fun getStateOnBoarding(): Int {
        return sharedPreferencesHelper.onboardingPreference.stateOnboarding
    }

    fun getTermsAndConditionsVersion(): Double {
        return sharedPreferencesHelper.generalPreference.termsAndConditionsVersion
    }

    fun isOnBoardingComplete(): Boolean {
        return sharedPreferencesHelper.onboardingPreference.isOnboardingComplete()
    }

    fun isPersonalConsentHandled(): Boolean {
        return sharedPreferencesHelper.consentPreference.isPersonalConsentHandled
    }
    // ------------------------------------------ //

    // ------ Sync preference migration ------ //
    fun migrateSyncPreference() {
        // Without an active profile id nothing is migrated.
        val uuid: String? = sharedPreferencesHelper.generalPreference.activeProfileId
        if (uuid != null) {
            sharedPreferencesHelper.syncPreference.migrateSyncPreference(uuid)
        }
    }
    // --------------------------------------- //

    /**
     * if data present in cache tables, move all contents to main tables
     */
    fun moveTheContentsFromCacheToMainTable() {
        // Move all the New sessions created from cache table to the main table
        moveAllSessionsFromCacheToMainTable()
        // Sessions are requested first, then brush heads. Each drops its own cache tables in its
        // own callback, so neither migration waits on the other's result.
        moveAllBrushHeadsFromCacheToMainTable()
    }

    fun removePreference(key: String) {
        sharedPreferencesHelper.remove(key)
    }

    /**
     * set Consent current version
     */
    fun setConsentCurrentVersion(consentCurrentVersion: Int) {
        sharedPreferencesHelper.consentPreference.setConsentCurrentVersion(
            consentCurrentVersion)
    }

    fun setDataRestoreUiDisplayed(isDataRestoredUIDisplayed: Boolean) {
        sharedPreferencesHelper.onboardingPreference.isDataRestoreUiDisplayed =
            isDataRestoredUIDisplayed

    }

    fun setHomeScreenFirstLandingTimeStamp(value: String) {
        sharedPreferencesHelper.dynamicStreamPreference.setHomeScreenFirstLandingTimeStamp(value)
    }

    fun setIsShowProgReportAppUpgradeScreen(isShowScreen: Boolean) {
        sharedPreferencesHelper.generalPreference.setIsShowProgReportAppUpgradeScreen(
            isShowScreen
        )
    }

    /**
     * set ONVZ Consent State
     */
    fun setONVZConsentState(state: Int) {
        sharedPreferencesHelper.consentPreference.setOnvzConsentState(state)
    }

    fun setOnBoardingCompleteStatus(isOnboardingComplete: Boolean) {
        sharedPreferencesHelper.onboardingPreference.setOnBoardingComplete(
            isOnboardingComplete
        )
    }

    fun setOnBoardingNewCurrentState(state: Int) {
        sharedPreferencesHelper.onboardingPreference.onboardingNewCurrentState = state
    }

    /**
     * After this call, getOnBoardingCurrentPath returns DEVICE_CONNECTION and
     * getOnBoardingNewCurrentState returns 1.
     */
    fun setOnBoardingPreferenceForSolutionRemoval() {
        setOnBoardingCurrentPath()
        setOnBoardingNewCurrentState(1)
    }

    fun setOnBoardingStateNew(onboardingState: Int) {
        sharedPreferencesHelper.onboardingPreference.onboardingStateNew =
            onboardingState
    }

    fun setPrivacyVersion(version: Double) {
        sharedPreferencesHelper.generalPreference.privacyVersion = version
    }

    fun setTermsAndConditionsVersion(version: Double) {
        sharedPreferencesHelper.generalPreference.termsAndConditionsVersion = version
    }

    fun setTimeZoneFetchPendingFlag() {
        // Always writes true; no method in this class clears the flag.
        sharedPreferencesHelper.generalPreference.setTimeZoneFetchPendingFlag(true)
    }

    fun updateFocusAreaInfoInSharedPreference(focusAreaInfo: String) {
        sharedPreferencesHelper.brushingPreference.setFocusAreaInfo(focusAreaInfo)
    }

    fun updatePreference(key: String, value: String) {
        // Goes through the static SharedPreferencesHelper.setPreference instead of calling
        // preferenceStorage directly.
        SharedPreferencesHelper.setPreference(preferenceStorage, key, value)
    }

    fun updatePreferenceStorageInt(key: String, value: Int) {
        preferenceStorage.putInt(key, value)
    }

    fun updatePreferenceStorageLong(key: String, value: Long) {
        preferenceStorage.putLong(key, value)
    }

    fun updatePreferenceStorageStringSecure(key: String, value: String) {
        preferenceStorage.putStringSecure(key, value)
    }
}
