/*
 * Migrates focus-area and preference data left by app versions below 9 when the database is
 * upgraded. startUpgrade stores the previous schema version and then runs three version-gated
 * steps in a fixed order, so a very old install passes through all of them. Old per-tooth and
 * per-segment bit flags, stored under tooth_ and segment_ keys, are restored, merged into one
 * comma-separated string of "position|type" entries, and then removed. The TuscanyPreferences
 * values are either copied to secure storage or decrypted and stored again. Every read and write
 * goes through the single TuscanyUpgradeHelperUtil built in init.
 */
package com.philips.cdp.ohc.utility.datamodel.model.provider.tuscanyUpgrade

import android.content.Context
import android.content.SharedPreferences

import com.philips.cdp.ohc.utility.helper.GeneralPreference
import com.philips.cdp.ohc.utility.helper.PreferenceStorage
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog

import net.zetetic.database.sqlcipher.SQLiteDatabase

class Tuscany9xUpgradeHelper(context: Context, preferenceStorage: PreferenceStorage, sharedPreferencesHelper: SharedPreferencesHelper, database: SQLiteDatabase) {

    private val PREF_TOOTH = "tooth_"

    private val PREF_SEG = "segment_"

    private val LAST_UPDATE = "last_update"

    private val SEPARATOR = ","

    private val SEPARATOR_FOR_POSITION = "|"

    private val UPGRADE_TAG = "Model"

    /**
     * Bit flags tested against the stored values: plaque, bleeding and gum are only checked on
     * segment values, and cavity only on tooth values.
     */
    private val plaque = 2

    private val bleeding = 4

    private val gum = 8

    private val cavity = 16

    private var DEVICE_ONBOARDED = "DeviceOnboarded"
    /**
     * Holds the version passed to startUpgrade; every gated step compares against it, so it must
     * be set before any step runs.
     */
    private var oldVersion: Int = -1
    private var mTuscanyUpgradeHelperUtil: TuscanyUpgradeHelperUtil

    init {
        mTuscanyUpgradeHelperUtil = TuscanyUpgradeHelperUtil(context, sharedPreferencesHelper, preferenceStorage ,database)
    }

    private fun appendPlaqueBleedingGumPosition(builder: StringBuilder, type: Int, position: Int) {
        if (builder.isNotEmpty()) {
            builder.append(SEPARATOR)
        }
        // Segments are read 0-based but written 1-based, so segment 0 with bleeding becomes "1|2";
        // a comma is only added when an earlier entry exists.
        builder.append((position + 1).toString() + SEPARATOR_FOR_POSITION + type)
        mTuscanyUpgradeHelperUtil.removePreference(PREF_SEG + position)
    }

    /**
     * Below version 3: marks the device as onboarded, drops the OnBoarding table
     * and restores the focus area data.
     */
    private fun handleOnBoardingStateForVersionBelow3() {
        if (oldVersion < 3) {
            mTuscanyUpgradeHelperUtil.updatePreferenceStorageInt(DEVICE_ONBOARDED, 1)
            mTuscanyUpgradeHelperUtil.dropTable("OnBoarding")
            restoreFocusAreasData()
        }
    }

    /**
     * Below version 8: moves the old focus area preferences to the new format.
     */
    private fun handleOnBoardingStateForVersionBelow8() {
        if (oldVersion < 8) {
            // Versions 5 to 7 read the old focus-area values in secure mode, while versions below
            // 5 read them in plain mode.
            moveOldFocusAreaPreferenceToNew(oldVersion >= 5)
        }
    }

    /**
     * Below version 9: migrates the TuscanyPreferences values. Secured keys are moved to
     * secure storage for versions below 5, other values are decrypted and stored again.
     */
    private fun handleOnBoardingStateForVersionBelow9() {
        if (oldVersion < 9) {
            TuscanyLog.d("SecurePreferencesStorageWrapper upgrade begin", System.currentTimeMillis().toString() + "")
            // A missing TuscanyPreferences file gives a null map, and the loop is skipped.
            val map: Map<String, *>? = mTuscanyUpgradeHelperUtil.getSharedPreferencesFromContext("TuscanyPreferences", Context.MODE_PRIVATE)?.all
            val securedPreferenceList = GeneralPreference.getSecuredPreferenceList()
            map?.let {
                for (entry in it.entries) {
                    TuscanyLog.d("map values", entry.key)
                    updatePreferencesForVersionBelow9(oldVersion, securedPreferenceList, entry)
                }
            }
        }
    }

    private fun getCavityPositionsFromPreferences(isSecure: Boolean): String {
        val builder = StringBuilder()
        for (i in 0..31) {
            if (mTuscanyUpgradeHelperUtil.getFocusAreaData(PREF_TOOTH + i, isSecure) and cavity != 0) {
                // Maps the 32 tooth indexes to positions that count down within each half: index 0
                // becomes 16, index 15 becomes 1, index 16 becomes 32 and index 31 becomes 17.
                val position = if (i < 16) 16 - i else 32 - (i - 16)
                if (builder.isNotEmpty()) {
                    builder.append(SEPARATOR)
                }
                // Cavities are always written with type 4 after the position, for example "16|4".
                builder.append(position.toString() + SEPARATOR_FOR_POSITION + 4)
            }
            // Each tooth key is removed whether or not it carried the cavity flag.
            mTuscanyUpgradeHelperUtil.removePreference(PREF_TOOTH + i)
        }
        return builder.toString()
    }

    /**
     * Appends segment entries after any cavity entries, so teeth are listed first. Each segment
     * adds up to three entries, one per set flag, with type 1 for plaque, 2 for bleeding and 3 for
     * gum.
     */
    private fun getPlaqueBleedingAndGumPositionsFromPreferences(isSecure: Boolean, cavityPositions: String?): String {
        val builder = StringBuilder()
        if (!cavityPositions.isNullOrEmpty()) builder.append(cavityPositions)
        for (i in 0..5) {
            val value: Int = mTuscanyUpgradeHelperUtil.getFocusAreaData(PREF_SEG + i, isSecure)
            if (plaque and value != 0) {
                appendPlaqueBleedingGumPosition(builder, 1, i)
            }
            if (bleeding and value != 0) {
                appendPlaqueBleedingGumPosition(builder, 2, i)
            }
            if (value and gum != 0) {
                appendPlaqueBleedingGumPosition(builder, 3, i)
            }
            mTuscanyUpgradeHelperUtil.removePreference(PREF_SEG + i)
        }
        return builder.toString()
    }

    private fun moveOldFocusAreaPreferenceToNew(isSecure: Boolean) {
        val builder = StringBuilder()
        val cavityPositions = getCavityPositionsFromPreferences(isSecure)
        if (cavityPositions.isNotEmpty()) {
            builder.append(getPlaqueBleedingAndGumPositionsFromPreferences(isSecure, cavityPositions))
        } else {
            builder.append(getPlaqueBleedingAndGumPositionsFromPreferences(isSecure, null))
        }
        TuscanyLog.d(UPGRADE_TAG, "Focus area upgraded :  $builder")
        // The string may be empty when no flags were set; it is still written and replaces the
        // stored focus-area info.
        mTuscanyUpgradeHelperUtil.updateFocusAreaInfoInSharedPreference(builder.toString())
    }

    /**
     * Scans the preference files 'a' to 'z' for focus area data, copies the first data found
     * to the preference storage and clears the file it was found in.
     */
    private fun restoreFocusAreasData() {
        // Tries preference files named by single letters in alphabetical order and stops at the
        // first one that holds any focus-area key.
        var x = 'a'
        while (x <= 'z') {
            val preferences: SharedPreferences? = mTuscanyUpgradeHelperUtil.getSharedPreferencesFromContext(x.toString(), Context.MODE_PRIVATE)
            TuscanyLog.d("DBTaskHandler", "x:$x")
            if (null == preferences) {
                continue
            }
            if (checkFocusAreaDataAndUpdatePreferenceStorage(preferences)) {
                break
            }
            x++
        }
        // Clears the file where the loop stopped, so the source is emptied once its values have
        // been copied to preference storage.
        val preferences = mTuscanyUpgradeHelperUtil.getSharedPreferencesFromContext(x.toString(), 0)
        preferences?.let {
            val editor = preferences.edit()
            editor?.clear()
            editor?.apply()
        }
    }

    /**
     * Copies last_update, tooth_0 to tooth_31 and segment_0 to segment_5 into preference storage
     * when present, and returns true if at least one of these keys was found.
     */
    private fun checkFocusAreaDataAndUpdatePreferenceStorage(preferences: SharedPreferences): Boolean {
        var isDataFound = false
        var i = 0
        while (i < 32) {
            if (preferences.contains(LAST_UPDATE)) {
                mTuscanyUpgradeHelperUtil.updatePreferenceStorageLong(LAST_UPDATE, preferences.getLong(LAST_UPDATE, 0))
                isDataFound = true
            }

            if (preferences.contains(PREF_TOOTH + i)) {
                mTuscanyUpgradeHelperUtil.updatePreferenceStorageInt(PREF_TOOTH + i, preferences.getInt(PREF_TOOTH + i, 0))
                isDataFound = true
            }

            // Only six segments exist, so segment keys are checked just for indexes 0 to 5.
            if (i < 6 && preferences.contains(PREF_SEG + i)) {
                mTuscanyUpgradeHelperUtil.updatePreferenceStorageInt(PREF_SEG + i, preferences.getInt(PREF_SEG + i, 0))
                isDataFound = true
            }
            i++
        }
        return isDataFound
    }

    private fun updatePreferencesForVersionBelow9(oldVersion: Int, securedPreferenceList: Array<String>, entryData: Map.Entry<String, *>) {
        // Secured keys are moved as they are into secure storage only when coming from below
        // version 5; from version 5 on they are left untouched.
        if (oldVersion < 5 && entryData.key in securedPreferenceList) {
            mTuscanyUpgradeHelperUtil.updatePreferenceStorageStringSecure(entryData.key, entryData.value.toString())
            return
        } else if (entryData.key !in securedPreferenceList) {
            val encryptedValue = entryData.value.toString()
            // Empty values are skipped rather than passed to decryption.
            if (encryptedValue.isEmpty()) return

            val nonEncryptedValue = mTuscanyUpgradeHelperUtil.decryptData(encryptedValue)
            mTuscanyUpgradeHelperUtil.updatePreference(entryData.key, nonEncryptedValue)
        }
    }

    /**
     * Takes the version the database had before upgrading. The steps run in the order below 3,
     * below 8, below 9, because the step below 3 restores the tooth_ and segment_ keys that the
     * step below 8 then converts.
     */
    fun startUpgrade(oldVersion: Int) {
        this.oldVersion = oldVersion
        handleOnBoardingStateForVersionBelow3()
        handleOnBoardingStateForVersionBelow8()
        handleOnBoardingStateForVersionBelow9()
    }

}
