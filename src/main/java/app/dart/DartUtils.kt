package app.dart

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build
import analytics2.AnalyticsEvents
import app.elvivik.support.AppCacheHelper
import app.di.AppKoinModules
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.RegionConfig
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.onboarding.privacySetting.AppConfigReader
import com.philips.cdp.ohc.tuscany.payers.PayersConfig
import com.philips.cdp.ohc.tuscany.productconfigutil.ProductConfigUtils
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.platform.pif.DataInterface.USR.enums.Error
import java.util.Calendar
import java.util.TimeZone
import java.util.UUID
import org.koin.java.KoinJavaComponent.inject

class DartUtils {

    companion object {
        val productConfig: ProductConfig by inject<ProductConfig>(ProductConfig::class.java)

        /**
         * Fetches the service URL from product configuration based on the provided service ID.
         *
         * @param serviceId The ID of the service to fetch the URL for.
         * @param onUrlFetch Callback to invoke once the URL is fetched.
         */
        fun fetchServiceUrl(serviceId: String, onUrlFetch: (String?) -> Unit) {
            ProductConfigUtils.getProductUrl(
                serviceId,
                { url -> invokeCallback(onUrlFetch, url) },
                null
            )
        }

        private fun invokeCallback(onUrlFetch: (String?) -> Unit, url: String?) {
            onUrlFetch(url)
        }

        private fun buildSettingsUrl(
            onUrlFetch: (String?) -> Unit,
            productConfig: ProductConfig,
            url: String?
        ) {
            url?.let {
                val settingsUrl =
                    "$it/settings?vendorCode=${getConfigValue("vendorCode")}&modelId=${getDartModelSetting(productConfig)}"
                onUrlFetch(settingsUrl)
            }
        }

        private fun buildSettingsUrlSnakeCase(
            onUrlFetch: (String?) -> Unit,
            productConfig: ProductConfig,
            url: String?
        ) {
            url?.let {
                val settingsUrl =
                    "$it/settings?vendor_code=${getConfigValue("vendorCode")}&modelId=${getDartModelSetting(productConfig)}"
                onUrlFetch(settingsUrl)
            }
        }

        fun fetchSettingsUrl(
            context: Context,
            productConfig: ProductConfig,
            onUrlFetch: (String?) -> Unit
        ) {
            if (AmazonAppChecker.isAmazonAppVersionNewer(context)) {
                fetchServiceUrl("landing.url.app") {
                    buildSettingsUrl(onUrlFetch, productConfig, it)
                }
            } else {
                fetchServiceUrl("landing.url.browser") {
                    buildSettingsUrlSnakeCase(onUrlFetch, productConfig, it)
                }
            }
        }

        /**
         * Refreshes the user session.
         *
         * @param coCoManager The CoCoManager instance.
         */
        fun refreshSession(
            coCoManager: CoCoManager,
            onAccessTokenRefreshSuccess: () -> Unit,
            onFailure: () -> Unit
        ) {
            coCoManager.plfPim.refreshSession({
                fetchUserDetailsThen(
                    coCoManager,
                    onAccessTokenRefreshSuccess,
                    onFailure
                )
            }, { onRefreshSessionFailure(onFailure) }, {
                onLogOutSuccess()
                onFailure()
            }, { onLogOutFailure(onFailure, it) })
        }

        /**
         * Sets authentication tokens for Janrain.
         *
         * @param coCoManager The CoCoManager instance.
         */
        fun setJanrainTokens(
            coCoManager: CoCoManager,
            onAuthSatkTokenRefreshSuccess: () -> Unit
        ) {
            coCoManager.plfAuthSatkJanrain.setJanrainInfo(
                coCoManager.plfPim.accessToken,
                coCoManager.plfPim.UUID
            )
            onAuthSatkTokenRefreshSuccess()
        }


        private fun queryActivities(context: Context, intent: Intent): MutableList<ResolveInfo>? {
            val packageManager = context.packageManager
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager?.queryIntentActivities(
                    intent,
                    PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong())
                )
            } else {
                @Suppress("DEPRECATION")
                packageManager?.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            }
        }

        /**
         * Checks if the Amazon Dart Skill is enabled.
         *
         * @param sharedPreferencesHelper The SharedPreferencesHelper instance.
         * @return True if Amazon Dart Skill is enabled, false otherwise.
         */

        fun isAmazonDartSkillEnabled(sharedPreferencesHelper: SharedPreferencesHelper): Boolean {
            return sharedPreferencesHelper.dartPreference.isAmazonDartSkillEnabled
        }

        /** True once the stored product status says smart reorder is subscribed. */
        fun isDartSubscribed(sharedPreferencesHelper: SharedPreferencesHelper): Boolean {
            return sharedPreferencesHelper.dartPreference.isSmartReorderSubscribed
        }

        /**
         * Checks if a Dart notification should be shown.
         *
         * @param sharedPreferencesHelper The SharedPreferencesHelper instance.
         * @return True if a Dart notification should be shown, false otherwise.
         */

        fun shouldShowDartNotification(sharedPreferencesHelper: SharedPreferencesHelper): Boolean {
            var dartNotificationStartTime =
                sharedPreferencesHelper.dartPreference.dartNotificationStartTime
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            val currentTime = calendar.timeInMillis

            if (dartNotificationStartTime <= 0) {
                sharedPreferencesHelper.dartPreference.dartNotificationStartTime = currentTime
                dartNotificationStartTime = currentTime
            }

            return currentTime - dartNotificationStartTime >= 2592000000L
        }

        /**
         * Checks if a Dart OS notification should be shown.
         *
         * @param sharedPreferencesHelper The SharedPreferencesHelper instance.
         * @return True if a Dart OS notification should be shown, false otherwise.
         */

        fun shouldShowDartOsNotification(sharedPreferencesHelper: SharedPreferencesHelper): Boolean {
            val dartOSNotificationStartTime =
                sharedPreferencesHelper.dartPreference.dartOSNotificationStartTime
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            val currentTime = calendar.timeInMillis

            return dartOSNotificationStartTime <= 0
                    || currentTime - dartOSNotificationStartTime >= 7776000000L
        }

        /**
         * Checks if the provided model number is supported for Dart.
         *
         * @param productConfig The ProductConfig instance.
         * @param handleModelNumber The model number to check for support.
         * @return True if the model number is supported for Dart, false otherwise.
         */

        fun isDartSupportedModel(
            productConfig: ProductConfig,
            handleModelNumber: String
        ): Boolean {
            if (PayersConfig.hasEnabledConfiguration() && ConnectedProductHelper.isConnected()) return false
            val countryBasedProductDetails = productConfig.countryBasedProductDetails
            return countryBasedProductDetails?.doesCountrySupportDart() == true &&
                    countryBasedProductDetails.getDartSettings()?.keys
                        ?.contains(handleModelNumber) == true
        }

        /**
         * Launches an intent for Dart.
         *
         * @param context The application context.
         * @param intent The intent to launch.
         * @param onAction Callback to perform additional actions.
         * @param onFailedAction Callback to handle action failure.
         */
        fun launchDartIntent(
            context: Context,
            intent: Intent,
            onAction: (Intent) -> Unit,
            onFailedAction: () -> Unit
        ) {
            val listOfBrowsers = queryActivities(context, intent)

            if (listOfBrowsers.isNullOrEmpty()) {
                TuscanyLog.d("BaseCoreFragment", "No suitable application found")
                onFailedAction()
            } else {
                val bestBidBrowser = listOfBrowsers.first()
                intent.component = ComponentName(
                    bestBidBrowser.activityInfo.packageName,
                    bestBidBrowser.activityInfo.name
                )
                // Track Dart Browser
                AnalyticsEvents.trackAction(
                    "DARTBrowser", bestBidBrowser.activityInfo.packageName
                )
                onAction(intent)
            }
        }


        private fun onRefreshSessionSuccess(
            onAccessTokenRefreshSuccess: () -> Unit
        ) {
            TuscanyLog.i("KMMDART", "refresh session success ")
            onAccessTokenRefreshSuccess()
        }


        private fun onFetchUserDetailsFailure(onFailure: () -> Unit, error: Error) {
            TuscanyLog.i("KMMDART", "refresh session failure ")
            onFailure()
        }

        private fun fetchUserDetailsThen(
            coCoManager: CoCoManager,
            onAccessTokenRefreshSuccess: () -> Unit,
            onFailure: () -> Unit
        ) {
            // The refreshed token goes to the Janrain info that the setup's token exchange sends.
            coCoManager.plfPim.fetchUserDetails({
                setJanrainTokens(coCoManager) { onRefreshSessionSuccess(onAccessTokenRefreshSuccess) }
            }, { onFetchUserDetailsFailure(onFailure, it) })
        }

        private fun onRefreshSessionFailure(onFailure: () -> Unit) {
            TuscanyLog.i("KMMDART", "refresh session failure ")
            onFailure()
        }

        private fun onLogOutSuccess() {
            TuscanyLog.i("KMMDART", "logOUt Success ")
        }

        private fun onLogOutFailure(onFailure: () -> Unit, error: Error) {
            TuscanyLog.i("KMMDART", "logOUt failure " + error.errCode + " ")
            onFailure()
        }


        /**
         * Fetches the URL for account linking.
         *
         * @param context The application context.
         * @param onUrlFetch Callback to invoke once the URL is fetched.
         */
        fun fetchAccountLinkingUrl(
            context: Context,
            onUrlFetch: (String?) -> Unit
        ) {
            if (AmazonAppChecker.isAmazonAppVersionNewer(context)) {
                fetchServiceUrl("account.linking.app") {
                    buildAccountLinkingAppUrl(onUrlFetch, it)
                }
            } else {
                fetchServiceUrl("account.linking.browser") {
                    buildAccountLinkingBrowserUrl(onUrlFetch, it)
                }
            }

        }

        /** A new unguessable state for each account linking request, kept for its return. */
        private fun newAccountLinkingState(): String = UUID.randomUUID().toString()
            .also { AppKoinModules.dependencies.preferences.dartPreference.accountLinkingState = it }

        private fun buildAccountLinkingAppUrl(
            onUrlFetch: (String?) -> Unit,
            url: String?
        ) {
            url?.let {
                val accountLinkingUrl =
                    "$it/spa/skill-account-linking-consent?fragment=skill-account-linking-consent" +
                            "&client_id=${getConfigValue(
                                "clientId"
                            )}&scope=alexa::skills:account_linking" +
                            "&skill_stage=${getConfigValue("skillStage")}&response_type=code" +
                            "&redirect_uri=${getDartRedirectUrl()}&state=${newAccountLinkingState()}"
                onUrlFetch(accountLinkingUrl)
            }
        }


        private fun buildAccountLinkingBrowserUrl(
            onUrlFetch: (String?) -> Unit,
            url: String?
        ) {
            url?.let {
                val accountLinkingUrl = "$it/ap/oa?fragment=skill-account-linking-consent&client_id=${getConfigValue("clientId")}&scope=alexa::skills:account_linking&skill_stage=${
                    getConfigValue(
                        "skillStage"
                    )
                }&response_type=code&redirect_uri=${getDartRedirectUrl()}&state=${newAccountLinkingState()}"
                onUrlFetch(accountLinkingUrl)
            }
        }

        private fun buildLandingUrlSnakeCase(
            onUrlFetch: (String?) -> Unit,
            productConfig: ProductConfig,
            url: String?
        ) {
            url?.let {
                val settingsUrl =
                    "$it/dart_landing?vendor_code=${getConfigValue("vendorCode")}&modelId=${
                        getDartModelSetting(
                            productConfig
                        )
                    }&exitUri=${getDartRedirectUrl()}"

                onUrlFetch(settingsUrl)
            }
        }

        private fun buildLandingAppUrl(
            onUrlFetch: (String?) -> Unit,
            productConfig: ProductConfig,
            url: String?
        ) {
            url?.let {
                val settingsUrl = "$it/dart_landing?vendorCode=${
                    getConfigValue(
                        "vendorCode"
                    )
                }&modelId=${
                    getDartModelSetting(
                        productConfig
                    )
                }&exitUri=${
                    getDartRedirectUrl()
                }"
                onUrlFetch(settingsUrl)
            }
        }


        fun fetchInventoryUrl(
            context: Context,
            productConfig: ProductConfig,
            onUrlFetch: (String?) -> Unit
        ) {
            if (AmazonAppChecker.isAmazonAppVersionNewer(context)) {
                fetchServiceUrl("landing.url.app") {
                    buildInventoryUrl(onUrlFetch, productConfig, it)
                }
            } else {
                fetchServiceUrl("landing.url.browser") {
                    buildInventoryUrlSnakeCase(onUrlFetch, productConfig, it)
                }
            }
        }

        private fun buildInventoryUrl(
            onUrlFetch: (String?) -> Unit,
            productConfig: ProductConfig,
            url: String?
        ) {
            url?.let {
                val inventoryUrl =
                    "$it/inventory_management?vendorCode=${getConfigValue(
                        "vendorCode"
                    )}&modelId=${getDartModelSetting(productConfig)}"
                onUrlFetch(inventoryUrl)
            }
        }

        private fun buildInventoryUrlSnakeCase(
            onUrlFetch: (String?) -> Unit,
            productConfig: ProductConfig,
            url: String?
        ) {
            url?.let {
                val inventoryUrl =
                    "$it/inventory_management?vendor_code=${getConfigValue("vendorCode")}&modelId=${getDartModelSetting(productConfig)}"
                onUrlFetch(inventoryUrl)
            }
        }

        /**
         * Retrieves the DART redirect URL.
         *
         * @return The DART redirect URL if available, otherwise null.
         */
        fun getDartRedirectUrl(): String? {
            val isValid =
                PayersConfig.hasEnabledConfiguration() && ConnectedProductHelper.isConnected()
            val countryBasedProductDetails = productConfig.countryBasedProductDetails
            val redirectUrl = countryBasedProductDetails?.dartRedirectURL

            return if (!isValid && redirectUrl != null) {
                TuscanyLog.i("DartUtils", "getDartDeeplinkUrl$redirectUrl")
                redirectUrl
            } else {
                null
            }
        }

        /**
         * Fetches the landing URL based on the provided parameters.
         *
         * @param context The application context.
         * @param productConfig The ProductConfig instance.
         * @param onUrlFetch Callback to invoke once the URL is fetched.
         */
        fun fetchLandingUrl(
            context: Context,
            productConfig: ProductConfig,
            onUrlFetch: (String?) -> Unit
        ) {
            if (AmazonAppChecker.isAmazonAppVersionNewer(context)) {
                fetchServiceUrl("landing.url.app") {
                    buildLandingAppUrl(
                        onUrlFetch,
                        productConfig,
                        it
                    )
                }
            } else {
                fetchServiceUrl("landing.url.browser") {
                    buildLandingUrlSnakeCase(
                        onUrlFetch,
                        productConfig,
                        it
                    )
                }
            }
        }


        /**
         * Retrieves the configuration value for the provided configuration key.
         *
         * @param configKey The key of the configuration setting to retrieve.
         * @return The configuration value for the specified key, or null if no configuration is found.
         */
        fun getConfigValue(configKey: String): String? {
            val countryCode = AppKoinModules.dependencies.preferences.generalPreference.countryCode
            val configJson = AppConfigReader.getConfigJson(configKey, "DART")
            return if (RegionConfig.pendingModels.contains(countryCode)) {
                configJson?.getString("US")
            } else {
                configJson?.getString("default")
            }
        }

        /**
         * Retrieves the Dart model setting for the provided ProductConfig.
         *
         * @param productConfig The ProductConfig instance.
         * @return The Dart model setting for the provided ProductConfig, or an empty string if not found.
         */
        fun getDartModelSetting(productConfig: ProductConfig): String {
            // Get model number
            val handleModelNumber: String? = AppCacheHelper.getCache().device?.modelNumber

            val countryBasedProductDetails = productConfig.countryBasedProductDetails

            // Retrieve DART settings based on model number
            val dartSettings = countryBasedProductDetails?.getDartSettings()

            return handleModelNumber.let {
                dartSettings?.filterKeys { key ->
                    key.equals(it, ignoreCase = true)
                }
            }?.values?.firstOrNull() ?: ""
        }

    }
}
