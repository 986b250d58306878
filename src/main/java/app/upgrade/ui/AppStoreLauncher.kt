/*
 * Opens a package's details page in a store app that the user picks, or calls a fallback when no
 * store qualifies. launchAppStore finds the activities that handle a market details link, filters
 * them, builds one explicit intent per kept store with addStoreIntent, and starts a chooser
 * through the given launcher. isTablet separately classifies screen width.
 */
package app.upgrade.ui

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.Configuration
import android.net.Uri

import androidx.activity.result.ActivityResultLauncher

import com.philips.c2me.appupgrade.AppUpgradeConfig

import valritra.UpgradeStrings

object AppStoreLauncher {

    fun launchAppStore(
        isChinaEnabled: Boolean,
        packageName: String,
        appStorePackageNameList: List<String>?,
        context: Context,
        activityLauncher: ActivityResultLauncher<Intent>,
        showAppStoreInfo: () -> Unit,
    ) {
        val packageManager = context.applicationContext.packageManager
        val targetAppStoreIntents = mutableListOf<Intent>()

        // This intent is only resolved to find candidate store activities and is never launched
        // itself.
        val marketIntent = Intent().apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse("market://details?id=$packageName")
        }
        val resInfos = packageManager.queryIntentActivities(marketIntent, 0)
        if (resInfos.isNotEmpty()) {
            // With China enabled and a store list given, only listed stores are offered;
            // otherwise only the store the app was installed from
            for (resInfo in resInfos) {
                val appStorePackageName = resInfo.activityInfo.packageName
                if (isChinaEnabled && appStorePackageNameList.isNullOrEmpty().not()) {
                    if (appStorePackageNameList?.contains(appStorePackageName) == true) {
                        targetAppStoreIntents.addStoreIntent(
                            appStorePackageName,
                            packageName,
                            resInfo,
                        )
                    }
                } else {
                    // Checked per candidate and true only when this store's package is the
                    // installer recorded for packageName.
                    val installedFromStore = isInstalledFromStore(
                        packageManager,
                        packageName,
                        appStorePackageName,
                    )
                    if (!isChinaEnabled && installedFromStore) {
                        targetAppStoreIntents.addStoreIntent(
                            appStorePackageName,
                            packageName,
                            resInfo,
                        )
                    }
                }
            }

            if (targetAppStoreIntents.isNotEmpty()) {
                // The size is checked before the removeAt below, so the event fires only when two
                // or more stores matched.
                if (targetAppStoreIntents.size > 1) {
                    AppUpgradeConfig.configuration.iAnalytics.onNotificationEvent("inAppNotification", "Update with", null, HashMap())
                }
                // The first kept store becomes the chooser's main target and the rest go in as
                // extra initial intents. For example, stores A, B and C give target A plus [B, C].
                val chooserIntent = Intent.createChooser(
                    targetAppStoreIntents.removeAt(0),
                    context.getString(UpgradeStrings.app_upgrade_update_with),
                ).putExtra(
                    Intent.EXTRA_INITIAL_INTENTS,
                    targetAppStoreIntents.toTypedArray(),
                )
                activityLauncher.launch(chooserIntent)
            } else {
                // Reached when market links resolve but no store passed the filter.
                showAppStoreInfo()
            }
        } else {
            // No installed activity handles market links.
            showAppStoreInfo()
        }
    }

    /**
     * Any exception from the installer lookup becomes null, which never equals a non-null store
     * name, so the result is then false. With a null store name, the installer is compared with
     * the fixed package com.android.vending.
     */
    fun isInstalledFromStore(
        packageManager: PackageManager,
        packageName: String,
        appStorePackageName: String?,
    ): Boolean = runCatching {
        packageManager.getInstallSourceInfo(packageName).installingPackageName
    }.getOrNull().run {
        if (appStorePackageName != null) {
            this == appStorePackageName
        } else {
            this == "com.android.vending"
        }
    }

    /**
     * Returns true if the screen is wider than 840dp in landscape orientation,
     * or wider than 600dp otherwise.
     */
    fun isTablet(config: Configuration): Boolean =
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // widthDp is the available screen width in landscape orientation
            config.screenWidthDp > 840
        } else {
            // Non-landscape orientations use the 600dp cut, so 700dp wide counts as a tablet in
            // portrait but not in landscape.
            config.screenWidthDp > 600
        }

    /**
     * Pins the intent to the resolved activity's class and package so the chooser entry opens that
     * store directly, and returns the same list for chaining.
     */
    private fun MutableList<Intent>.addStoreIntent(
        appStorePackageName: String,
        packageName: String,
        resInfo: ResolveInfo,
    ): MutableList<Intent> {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            component = ComponentName(appStorePackageName, resInfo.activityInfo.name)
            data = Uri.parse("market://details?id=$packageName")
            setPackage(appStorePackageName)
        }
        add(intent)
        return this
    }
}
