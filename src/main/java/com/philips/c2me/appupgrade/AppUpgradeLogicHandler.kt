package com.philips.c2me.appupgrade

import android.content.pm.PackageManager
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import com.philips.c2me.appupgrade.navgraph.NormalUpgradeDisplayHistory
import com.philips.c2me.appupgrade.navgraph.UpgradeState
import com.philips.c2me.core.storage.Storage
import app.upgrade.ui.AppStoreLauncher
import upgradeconfig.UpgradeConfiguration
import upgradeconfig.UpgradeInformation
import kotlinx.coroutines.flow.first

/**
 * Handles the logic to check app upgrades based on various configurations and device conditions.
 * This class encapsulates all the logic for determining whether an upgrade is needed,
 * just normal or mandatory, if it's supported on the device OS, and if it should be
 * shown based on the user's "remind me later" preferences.
 *
 * @param packageManager The PackageManager passed to the app store check.
 * @param storage The storage layer for persisting and retrieving user preferences.
 */
internal class AppUpgradeLogicHandler(
    private val packageManager: PackageManager,
    private val storage: Storage
) {
    companion object {}

    /**
     * Checks for available app upgrades and returns the appropriate UpgradeState.
     */
    suspend fun checkAppUpgrade(
        currentAppPackage: String,
        currentAppVersion: String,
        currentOSVersion: Int
    ): UpgradeState {
        // Read from the shared singleton, which throws if no AppUpgradeService has assigned it
        // yet.
        val configuration = AppUpgradeConfig.configuration

        // Check App Store status first.
        if (!AppStoreLauncher.isInstalledFromStore(packageManager, currentAppPackage, null)) {
            // This runs before any version check, so a non-store install with isEnableForChina off
            // gets NotEnabledForChina whatever its version.
            if (!configuration.enableForChina) {
                return UpgradeState.NotEnabledForChina
            }
        }

        // Null means there is no usable mandatory config, and UpToDate means the app meets it;
        // both fall through to the normal check.
        val mandatoryUpgradeState =
            determineUpgrade(
                configuration = configuration,
                currentAppVersion = currentAppVersion,
                currentOSVersion = currentOSVersion
            )

        // Any other mandatory result, including OSSupportMandatoryUpgrade, wins and skips the
        // normal check and its history read.
        if (mandatoryUpgradeState != null && mandatoryUpgradeState != UpgradeState.UpTODate) {
            return mandatoryUpgradeState
        }

        // No mandatory upgrade, so check for a normal upgrade.
        val normalUpgradeState = checkNormalUpgrade(
            configuration = configuration,
            currentAppVersion = currentAppVersion,
            currentOSVersion = currentOSVersion,
        )

        // Precedence is the normal result, then the mandatory UpToDate, then UpdateNotAvailable
        // when neither config is valid.
        return normalUpgradeState ?: mandatoryUpgradeState ?: UpgradeState.UpdateNotAvailable
    }

    /**
     * History only counts when it was recorded for the same offered version, so a newly offered
     * version starts a fresh reminder budget. Without matching history, any nonzero remindCount,
     * negative included, shows the upgrade, and 0 never does.
     */
    private suspend fun canLaunchNormalUpgradeOnAvailability(remindCount: Int, remindInterval: Int, versionName: String): Boolean {
        val normalUpgradeDisplayHistoryValue = storage
            .fetchData(stringPreferencesKey("NORMAL_UPGRADE_DISPLAY_HISTORY"))
            .first() // Reads the current value from DataStore
        val normalUpgradeDisplayHistory: NormalUpgradeDisplayHistory? = if (normalUpgradeDisplayHistoryValue != null) {
            Gson().fromJson(
                normalUpgradeDisplayHistoryValue,
                NormalUpgradeDisplayHistory::class.java
            )
        } else {
            null
        }

        if (normalUpgradeDisplayHistory != null && normalUpgradeDisplayHistory.versionName == versionName) {
            return shouldRemind(
                remindCount = remindCount,
                remindInterval = remindInterval,
                lastShownCount = normalUpgradeDisplayHistory.shownCount,
                lastShownTime = normalUpgradeDisplayHistory.shownTime,
                currentTime = System.currentTimeMillis(),
            )
        }

        // Scenario 4: If no history exists for this version (first time or state reset).
        return remindCount != 0
    }

    /**
     * Determines if the user should be reminded of an update.
     *
     * This function contains the logic for various "remind me later" scenarios.
     *
     * @param remindCount The total number of times to remind the user. A negative value means remind indefinitely.
     * @param remindInterval The time between reminders in seconds. A negative value means remind as often as possible.
     * @param lastShownTime The timestamp of the last reminder.
     * @param lastShownCount The number of times the user has been reminded so far.
     * @param currentTime The current timestamp.
     * @return `true` if the user should be reminded, `false` otherwise.
     */
    private fun shouldRemind(remindCount: Int, remindInterval: Int, lastShownCount: Int, lastShownTime: Long, currentTime: Long): Boolean {
        // Seconds become milliseconds as a Long, so large intervals don't overflow Int; for
        // example, 3600 gives 3,600,000 ms. The comparison is strict, so exactly one interval
        // later is not yet elapsed.
        val isIntervalElapsed = (currentTime - lastShownTime) > remindInterval * 1000L
        // With remindCount 3, shown counts 0, 1 and 2 allow a reminder, and 3 stops it.
        val isCountNotReached = lastShownCount < remindCount
        // A remindCount of 0 reaches the final branch and never reminds, whatever the interval.
        return when {
            // Scenario 3: remindCount is negative, remind indefinitely.
            remindCount < 0 -> {
                when {
                    // Scenario 2: remindInterval is negative, remind always until user installs app or changes in conf affects above values.
                    remindInterval < 0 -> true
                    // Scenario 3.1: remindCount is -ve and remindInterval is +ve, remind every `remindInterval` seconds indefinitely.
                    else -> isIntervalElapsed
                }
            }

            // Scenario 1: remindCount is positive, remind for a limited number of times.
            remindCount > 0 -> {
                // With a positive interval both limits apply: count 2 and interval 60 need more
                // than 60 s since the last showing and fewer than 2 showings.
                when {
                    // Scenario 1.1: remindInterval is zero or negative, remind until remindCount is exhausted.
                    remindInterval <= 0 -> isCountNotReached
                    // Remind the user if the interval has passed since the last notification and the count has not been reached.
                    isIntervalElapsed && isCountNotReached -> true
                    else -> false
                }
            }

            else -> false
        }
    }

    /**
     * Determines the type of mandatory upgrade required, if any.
     *
     * @param currentAppVersion The current version of the app installed on the device.
     * @param currentOSVersion The current API level of the operating system.
     * @return An [UpgradeState] indicating the result of the check, or `null` if no
     * specific state applies (e.g., configuration is invalid).
     */
    private fun determineUpgrade(
        configuration: UpgradeConfiguration,
        currentAppVersion: String,
        currentOSVersion: Int
    ): UpgradeState? {
        // Null lets checkAppUpgrade move on to the normal upgrade check.
        val mandatoryUpgradeConfig = configuration.mandatoryUpgrade ?: return null

        val mandatoryVersion = mandatoryUpgradeConfig.version
        // A blank or non x.y.z version is treated as if no mandatory upgrade were configured.
        if (mandatoryVersion.isNullOrBlank() || !isValidVersion(mandatoryVersion)) {
            return null
        }

        // The OS check runs only once a valid mandatory version exists, and it wins even if the
        // app already meets that version.
        val osSupportConfig = configuration.osSupport
        // Check if the current OS is supported.
        if (osSupportConfig != null && !isOsVersionSupported(currentOSVersion, osSupportConfig)) {
            return UpgradeState.OSSupportMandatoryUpgrade
        }

        // Compare current app version with the mandatory version.
        val isUpdateAvailable = isVersionBelow(currentAppVersion, mandatoryVersion)

        // Return a specific state based on the result.
        return if (isUpdateAvailable) {
            UpgradeState.MandatoryUpgrade
        } else {
            UpgradeState.UpTODate // App is up-to-date with the mandatory requirement.
        }
    }

    /**
     * Checks for available normal upgrades and determines the appropriate state.
     *
     * @param currentAppVersion The current version of the app installed on the device.
     * @param currentOSVersion The current API level of the operating system.
     * @return An [UpgradeState] indicating the result of the check, or `null` if
     * no normal upgrade is configured.
     */
    private suspend fun checkNormalUpgrade(
        configuration: UpgradeConfiguration,
        currentAppVersion: String,
        currentOSVersion: Int
    ): UpgradeState? {
        // Null lets checkAppUpgrade fall back to the mandatory result or UpdateNotAvailable.
        val normalUpgradeConfig = configuration.normalUpgrade ?: return null

        val upgradeInformation = normalUpgradeConfig.upgradeInformation
        val availableVersion = upgradeInformation.version
        if (availableVersion.isNullOrBlank() || !isValidVersion(availableVersion)) {
            return null
        }

        // This is reached only after a mandatory check with a valid version and the same osSupport
        // passed, or when no valid mandatory version exists, so this state only appears in the
        // latter case.
        val osSupportConfig = configuration.osSupport
        // Check if the current OS is supported for this update.
        if (osSupportConfig != null && !isOsVersionSupported(currentOSVersion, osSupportConfig)) {
            return UpgradeState.OSSupportNormalUpgrade
        }

        val isUpdateAvailable = isVersionBelow(currentAppVersion, availableVersion)

        if (isUpdateAvailable) {
            // The stored display history is read only when a newer valid version is actually
            // offered.
            val canLaunchNormalUpgradeOnAvailability = canLaunchNormalUpgradeOnAvailability(
                remindCount = normalUpgradeConfig.remindCount,
                remindInterval = normalUpgradeConfig.remindIntervalInSeconds,
                versionName = availableVersion
            )
            if (canLaunchNormalUpgradeOnAvailability) {
                return UpgradeState.NormalUpgrade
            } else {
                // The upgrade exists, but the reminder rules hold it back for now.
                return UpgradeState.NormalUpgradeSkipForNow
            }
        } else {
            return UpgradeState.UpTODate // App is up-to-date.
        }
    }

    /**
     * Checks if the current operating system version is supported by the upgrade.
     * (Private helper method for use within this handler).
     */
    private fun isOsVersionSupported(currentOSVersion: Int, osConfiguration: UpgradeInformation): Boolean {
        // The minimum OS is an integer API level, so "26" rejects SDK 24; a null or non-numeric
        // value counts as supported.
        val minOsVersion = osConfiguration.version?.toIntOrNull()
        return if (minOsVersion != null) {
            currentOSVersion >= minOsVersion
        } else {
            // If no minimum version is defined, assume it's supported.
            true
        }
    }

    /**
     * Compares two version strings.
     * (Private helper method for use within this handler).
     */
    private fun isVersionBelow(currentVersion: String, targetVersion: String): Boolean {
        // Both versions must have exactly three parts; identical or differently shaped versions
        // count as not below.
        val tParts = targetVersion.split(".")
        val cParts = currentVersion.split(".")

        // Ensure both versions are valid and have the same format.
        if (cParts == tParts || cParts.size != tParts.size || cParts.size != 3) {
            return false
        }

        // The first differing part decides numerically, so "1.2.10" is below "1.10.0" because 2 <
        // 10.
        for (i in 0..2) {
            if (cParts[i] == tParts[i] || (cParts[i].toIntOrNull() != null && cParts[i].toIntOrNull() == tParts[i].toIntOrNull())) continue

            return try {
                cParts[i].toInt() < tParts[i].toInt()
            } catch (e: NumberFormatException) {
                // Should not happen if isValidVersion passes, but a safe fallback.
                false
            }
        }
        return false // All parts are equal, so versions are the same.
    }

    /**
     * A helper function to validate if the version string has a valid format (e.g., "1.2.3").
     */
    fun isValidVersion(appVersion: String): Boolean {
        // This is public so the service can reject the installed version before the handler
        // compares it; "1.2" and "1.2.3-beta" both fail.
        val parts = appVersion.split(".")
        // Must have 3 parts (major, minor, patch) and all parts must be integers.
        return parts.size == 3 && parts.all { it.toIntOrNull() != null }
    }
}
