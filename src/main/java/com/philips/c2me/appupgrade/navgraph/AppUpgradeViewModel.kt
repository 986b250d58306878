/*
 * Links stored configuration and persistence to the upgrade screens. upgradeStateFor wraps the
 * matching entry of AppUpgradeConfig.configuration in an UpgradeState. saveRemindInformation keeps
 * one normal-upgrade display record as JSON under a fixed preferences key, then reports completion
 * through a callback.
 */
package com.philips.c2me.appupgrade.navgraph

import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.philips.c2me.appupgrade.AppUpgradeConfig
import com.philips.c2me.appupgrade.composeviews.UpgradeState
import com.philips.c2me.core.storage.Storage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class AppUpgradeViewModel(private val storage: Storage) : ViewModel() {

    /**
     * Returns null when the configuration has no entry for the requested kind.
     */
    fun upgradeStateFor(upgradeType: UpgradeInfoType): UpgradeState? {
        val configuration = AppUpgradeConfig.configuration
        // The when covers all three constants, so adding a constant requires a new branch here.
        return when (upgradeType) {
            UpgradeInfoType.MANDATORY_UPGRADE -> configuration.mandatoryUpgrade
                ?.let { UpgradeState.MandatoryUpgrade(it) }

            UpgradeInfoType.NORMAL_UPGRADE -> configuration.normalUpgrade
                ?.let { UpgradeState.NormalUpgrade(it) }

            UpgradeInfoType.OS_SUPPORT -> configuration.osSupport?.let { UpgradeState.OsSupport(it) }
        }
    }

    // For the same version the shown count is increased, otherwise a new history entry is created
    fun saveRemindInformation(versionName: String, onSaveSuccess: () -> Unit) {
        // Runs in viewModelScope, so it is cancelled if the ViewModel is cleared; the callback
        // then never fires.
        viewModelScope.launch {
            // first() reads the current stored value once; nothing stored gives null.
            val normalUpgradeDisplayHistory =
                storage.fetchData(stringPreferencesKey("NORMAL_UPGRADE_DISPLAY_HISTORY"))
                    .first()
                    ?.let { Gson().fromJson(it, NormalUpgradeDisplayHistory::class.java) }

            // Example: stored version "2.1" with count 2 and versionName "2.1" gives count 3;
            // versionName "2.2" replaces the record with count 1.
            val normalUpgradeDisplayPresent = if (normalUpgradeDisplayHistory != null &&
                normalUpgradeDisplayHistory.versionName == versionName
            ) {
                normalUpgradeDisplayHistory.copy(
                    shownCount = normalUpgradeDisplayHistory.shownCount + 1,
                    shownTime = System.currentTimeMillis()
                )
            } else {
                NormalUpgradeDisplayHistory(
                    versionName = versionName,
                    shownCount = 1,
                    shownTime = System.currentTimeMillis()
                )
            }

            // Overwrites the single record, so only the latest version's history is kept.
            storage.put(
                stringPreferencesKey("NORMAL_UPGRADE_DISPLAY_HISTORY"),
                Gson().toJson(normalUpgradeDisplayPresent)
            )

            // Called inside the coroutine once put has returned, so callers see the record saved.
            onSaveSuccess.invoke()
        }
    }

}
