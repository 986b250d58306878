package com.philips.c2me.appupgrade

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import app.log.AndroidLogger
import app.log.LoggerRegistry
import dagger.hilt.android.EntryPointAccessors
import app.storage2.StorageProvider
import com.philips.c2me.appupgrade.launch.AppUpgradeActivity
import com.philips.c2me.appupgrade.model.DlsThemeModel
import com.philips.c2me.appupgrade.model.UpgradeType
import com.philips.c2me.appupgrade.navgraph.UpgradeInfoType
import com.philips.c2me.appupgrade.navgraph.UpgradeState
import upgradeconfig.UpgradeConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger

/**
 * Service Interface for app upgrade, a single entry point for logic handling
 * and UI launch paths of the App upgrade.
 */
class AppUpgradeService(private val context: Context, configuration: UpgradeConfiguration) {
    private var logicHandler: AppUpgradeLogicHandler

    init {
        // This overwrites the process-wide configuration, so the most recently constructed service
        // decides what every check reads.
        AppUpgradeConfig.configuration = configuration
        addLogger(AndroidLogger())

        val service = EntryPointAccessors.fromApplication(context, StorageProvider::class.java)

        val applicationContext = context.applicationContext
        val packageManager = applicationContext.packageManager
        logicHandler = AppUpgradeLogicHandler(packageManager, service.getStorage())
    }

    private suspend fun checkAppUpgradeState(): UpgradeState {
        // The version checked belongs to the configured package, which need not be the host app's
        // own package.
        val packageName = AppUpgradeConfig.configuration.propositionPackageName
        val applicationContext: Context = context.applicationContext
        val packageManager = applicationContext.packageManager

        val currentAppVersion = try {
            // An unknown package yields a null version, which becomes UpdateNotAvailable below.
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            LoggerRegistry.delegates.first().error("AppUpgradeComponent", "Package name not found $e")
            null
        }

        val currentOSVersion = Build.VERSION.SDK_INT
        // Null or non x.y.z versions stop here, so the handler only ever compares valid versions.
        if (currentAppVersion == null || !logicHandler.isValidVersion(currentAppVersion)) {
            LoggerRegistry.delegates.first().error("AppUpgradeComponent", "Invalid current app version $currentAppVersion")
            return UpgradeState.UpdateNotAvailable
        }

        return logicHandler.checkAppUpgrade(
            currentAppPackage = packageName,
            currentAppVersion = currentAppVersion,
            currentOSVersion = currentOSVersion,
        )
    }

    /**
     * Only these three states open the screen; skip-for-now, OS-support-normal and up-to-date
     * results map to null.
     */
    private fun UpgradeState.toUpgradeInfoType(): UpgradeInfoType? {
        return when (this) {
            is UpgradeState.MandatoryUpgrade -> UpgradeInfoType.MANDATORY_UPGRADE
            is UpgradeState.NormalUpgrade -> UpgradeInfoType.NORMAL_UPGRADE
            is UpgradeState.OSSupportMandatoryUpgrade -> UpgradeInfoType.OS_SUPPORT
            else -> null
        }
    }

    /**
     * Domain orchestrated function to check for the upgrade state of the app and return
     * it in just upgrade types
     */
    suspend fun getUpgradeType(): UpgradeType? = checkAppUpgradeState().upgradeType

    /**
     * Launches App upgrade Activity without any implicit behavior.
     * The onboarding UI will just be shown without any preference persistence.
     *
     * @param context See [Context]
     * @param dlsThemeModel Theme model that handles launching App Upgrade Activity
     * @param launchSuccessCallBack A callback to check if the launch happened or not
     */
    fun launchAsActivity(
        context: Context,
        dlsThemeModel: DlsThemeModel,
        launchSuccessCallBack: ((shown: Boolean) -> Unit)? = null
    ) {
        // This is assigned before the coroutine starts, so it is already set when the activity is
        // launched.
        AppUpgradeConfig.dlsThemeModel = dlsThemeModel

        // A fresh scope tied to no lifecycle; the check, startActivity and the callback all run on
        // the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            val upgradeState = checkAppUpgradeState()
            val infoType = upgradeState.toUpgradeInfoType()
            if (infoType != null) {
                // Launching activity only under three conditions
                // 1. Mandatory upgrade for the app
                // 2. Mandatory OS support upgrade
                // 3. Normal Upgrade available
                // This function doesn't deal with the persistence of the launch
                val intent = Intent(context, AppUpgradeActivity::class.java)
                intent.putExtra("app_upgrade_type_key", infoType.name)
                // No FLAG_ACTIVITY_NEW_TASK is set, so the passed context should be an Activity.
                context.startActivity(intent)
                // Has launched successfully
                launchSuccessCallBack?.invoke(true)
            } else {
                // Did not launch successfully
                launchSuccessCallBack?.invoke(false)
            }
        }
    }

    /**
     * Enables SDK logging
     *
     * @param logger Logger instance
     */
    fun addLogger(logger: Logger) {
        LoggerRegistry.addDelegate(logger)
    }
}
