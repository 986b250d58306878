package com.philips.cdp.ohc.tuscany.data_extraction

import android.content.Context
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import handle.models.HandleAssetFactory

object DataExtractionUtils {
    
    /**
     * Retrieves the device model name from shared preferences or falls back to the handle name
     * 
     * @param sharedPreferencesHelper The SharedPreferencesHelper instance
     * @param context The context used for fallback string retrieval
     * @return The device model name
     */
    fun getDeviceModelName(sharedPreferencesHelper: SharedPreferencesHelper, context: Context): String {
        // A stored non-empty name always wins. An empty value falls back to the current handle's
        // name resource.
        val deviceModelName = sharedPreferencesHelper.onboardingPreference.deviceModelName
        return if (deviceModelName.isNotEmpty()) {
            deviceModelName
        } else {
            context.getString(HandleAssetFactory.createCurrentHandle().name)
        }
    }
    
    /**
     * Determines the data type number based on the data size.
     *
     * @param dataSize The size of the data collection
     * @return The data type number (1, 2 or 3), or 0 for any other size
     */
    fun getDataTypeForSize(dataSize: Int): Int {
        // Only exact sizes match. For example, 13 gives 1 and 14 gives 0.
        return when (dataSize) {
            13 -> 1
            16 -> 2
            18 -> 3
            else -> 0
        }
    }
}
