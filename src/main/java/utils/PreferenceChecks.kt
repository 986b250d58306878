package utils

import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper

/**
 * Handle and feature checks the home screen makes. Connection and pairing come from the onboarded
 * handle; syncing and searching are states of a live connection that the stored preferences do not
 * record, so they read false when nothing is connected and follow the connection otherwise.
 */
object PreferenceChecks {

    fun isDeviceConnected(sharedPreferencesHelper: SharedPreferencesHelper): Boolean =
        ConnectedProductHelper.isConnected()

    fun isDevicePaired(sharedPreferencesHelper: SharedPreferencesHelper): Boolean =
        isHandleOnboarded(sharedPreferencesHelper)

    fun isDeviceSyncing(sharedPreferencesHelper: SharedPreferencesHelper): Boolean =
        ConnectedProductHelper.isConnected()

    fun isDeviceSearching(sharedPreferencesHelper: SharedPreferencesHelper): Boolean =
        isHandleOnboarded(sharedPreferencesHelper) && !ConnectedProductHelper.isConnected()

    fun isDartEnabled(sharedPreferencesHelper: SharedPreferencesHelper): Boolean =
        sharedPreferencesHelper.dartPreference.isAmazonDartSkillEnabled

    fun isDeviceRegistered(sharedPreferencesHelper: SharedPreferencesHelper): Boolean =
        isHandleOnboarded(sharedPreferencesHelper)

    private fun isHandleOnboarded(sharedPreferencesHelper: SharedPreferencesHelper): Boolean =
        sharedPreferencesHelper.onboardingPreference.devicesOnboarded != 0
}
