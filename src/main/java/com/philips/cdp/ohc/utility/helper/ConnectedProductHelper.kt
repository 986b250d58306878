package com.philips.cdp.ohc.utility.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.philips.cdp.ohc.handlefeature.FeatureProvider
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead
import com.philips.cdp.ohc.utility.log.TuscanyLog

/**
 * Helpers around the connected product: which handle is onboarded and what it supports, whether it
 * is connected, the strings and asset files the product screens read, and the cleaning of values
 * read from the handle.
 *
 * The handles are told apart by the onboarded-device value (FeatureProvider): 1 is the first
 * generation (product type one), 8 and 16 the third, 32 the Xian handle (type four), 64 and 128
 * the fifth, any other value the second. The fourth and fifth generations bring adaptive intensity,
 * extended routines, on-change pressure, scrubbing feedback and feature control settings.
 */
object ConnectedProductHelper {

    private const val TAG = "ConnectedProductHelper"
    private const val XIAN = 32
    private val TYPE_THREE = setOf(8, 16)
    private val TYPE_FIVE = setOf(64, 128)

    private fun onboardedDevice(): Int = FeatureProvider.getInstance().currentOnBoardedDevice

    private fun isNewGenerationHandle(): Boolean = isProductTypeFour || isProductTypeFive

    val isProductTypeOne: Boolean
        get() = onboardedDevice() == 1

    val isProductTypeTwo: Boolean
        get() = onboardedDevice() != 0 && !isProductTypeOne && !isProductTypeThree &&
                !isProductTypeFour && !isProductTypeFive

    val isProductTypeThree: Boolean
        get() = onboardedDevice() in TYPE_THREE

    val isProductTypeFour: Boolean
        get() = onboardedDevice() == XIAN

    val isProductTypeFive: Boolean
        get() = onboardedDevice() in TYPE_FIVE

    @JvmStatic
    fun isXianHandle(): Boolean = isProductTypeFour

    /**
     * The onboarded handle has the extended routines: its mode is the routine id stored for it, and
     * its offline sessions keep the mode at the extended offset. Other handles give their mode by
     * the routine number they report.
     */
    @JvmStatic
    fun isConnectedProduct(): Boolean = isNewGenerationHandle()

    @JvmStatic
    fun hasConnectedProduct(): Boolean = isConnectedProduct()

    /** The onboarded handle is connected right now. */
    @JvmStatic
    fun isConnected(): Boolean =
        UtilityAppContext.getApplicationCache()?.zalvoriaDevice?.isConnected() == true

    @JvmStatic
    fun isDeviceConnected(): Boolean = isConnected()

    @JvmStatic
    fun isAdaptiveFeatureSupported(): Boolean = isNewGenerationHandle()

    @JvmStatic
    fun isExtendedRoutineSupported(): Boolean = isNewGenerationHandle()

    @JvmStatic
    fun isOnChangePressureSupported(): Boolean = isNewGenerationHandle()

    /** The handle reports pressure on change once feature control settings are stored for it. */
    @JvmStatic
    fun isOnChangePressureEnabled(): Boolean =
        supportsFeatureControlSettings() && SharedPreferencesHelper.getInstance(UtilityAppContext.getAppContext())
            .devicePreference.featureControlSettingsValue != -1

    @JvmStatic
    fun isScrubbingSupported(): Boolean = isNewGenerationHandle()

    @JvmStatic
    fun supportsFeatureControlSettings(): Boolean = isNewGenerationHandle()

    @JvmStatic
    fun usesUnifiedBatteryIcon(): Boolean = isNewGenerationHandle()

    /** Firmware troubleshooting is offered for every onboarded handle. */
    @JvmStatic
    fun isTroubleshootingEnabled(): Boolean = onboardedDevice() != 0

    @JvmStatic
    fun isSessionSaverSeries(): Boolean = isProductTypeFive

    @JvmStatic
    fun isSessionSaverEdition(): Boolean = isProductTypeFive

    @JvmStatic
    fun isSessionSaverVariant(): Boolean = isProductTypeFive

    @JvmStatic
    fun isSessionSaverLine(): Boolean = isProductTypeFive

    @JvmStatic
    fun isSessionSaverRange(): Boolean = isProductTypeFive

    /**
     * The onboarded handle's model name, or an empty string without one.
     */
    @JvmStatic
    fun getConnectedProductName(context: Context?): String =
        UtilityAppContext.getApplicationCache()?.zalvoriaDevice?.deviceModelName
            ?: UtilityAppContext.getApplicationCache()?.device?.modelNumber ?: ""

    @JvmStatic
    fun getString(context: Context, resId: Int): String = context.getString(resId)

    @JvmStatic
    fun getStringById(context: Context?, resId: Int): String? = context?.getString(resId)

    @JvmStatic
    fun getLocalizedString(context: Context?, resId: Int): String = context?.getString(resId) ?: ""

    @JvmStatic
    fun getTagString(context: Context, resId: Int): String = context.getString(resId)

    @JvmStatic
    fun getNotificationMessage(context: Context, resId: Int): String = context.getString(resId)

    /**
     * The string resource named prefix + version with dots as underscores, e.g. "FWUP_X_" and
     * "1.2.3" look up FWUP_X_1_2_3; 0 when there is none.
     */
    @JvmStatic
    fun getStringIdentifier(context: Context?, prefix: String, versionName: String?): Int {
        if (context == null || versionName == null) return 0
        val name = prefix + versionName.replace('.', '_')
        return context.resources.getIdentifier(name, "string", context.packageName)
    }

    /** Whether the stored int under key equals value; an unset key reads 0, as preferences do. */
    @JvmStatic
    fun hasPreferenceValue(context: Context, key: String, value: Int): Boolean {
        return PreferenceStorage(context).getInt(key, 0) == value
    }

    /** Opens [message], a link the callers hand on, in the phone's browser, as [openUrl] does. */
    @JvmStatic
    fun showMessage(context: Context?, message: String) = openUrl(context, message)

    @JvmStatic
    fun openUrl(context: Context?, url: String) {
        context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * A WhatsApp link that shares the video URL as its text.
     */
    @JvmStatic
    fun buildShareUrl(videoUrl: String?, context: Context): String =
        "https://wa.me/?text=" + Uri.encode(videoUrl ?: "")

    /** The host of an external link, the name analytics reports it under. */
    @JvmStatic
    fun getExitLinkName(url: String, context: Context?): String = Uri.parse(url).host ?: url

    @JvmStatic
    fun loadJsonFromAsset(fileName: String, context: Context): String? =
        AssetFileReader.readAsset(context, fileName)

    /** An asset that is missing or empty reads as an empty string. */
    @JvmStatic
    fun loadJsonFromAssets(fileName: String, context: Context): String =
        AssetFileReader.readAsset(context, fileName) ?: ""

    @JvmStatic
    fun readAsset(fileName: String, context: Context): String? = AssetFileReader.readAsset(context, fileName)

    @JvmStatic
    fun readAssetFile(fileName: String, context: Context): String? = AssetFileReader.readAsset(context, fileName)

    /** Serial numbers of the brush heads, comma separated. */
    @JvmStatic
    fun getSerialNumbers(brushHeads: List<BrushHead>): StringBuilder =
        StringBuilder(brushHeads.joinToString(",") { "'" + (it.serialNumber ?: "") + "'" })

    /** Appends value to a comma-separated list. */
    @JvmStatic
    fun joinValues(data: String, value: String?): String =
        if (value.isNullOrEmpty()) data else if (data.isEmpty()) value else "$data,$value"

    /** Drops the NUL and blank characters a handle pads its strings with. */
    @JvmStatic
    fun removeUnusedCharAtEnd(value: String): String = value.trimEnd { it == '\u0000' || it.isWhitespace() }

    @JvmStatic
    fun sanitize(value: String?): String? = value?.let { removeUnusedCharAtEnd(it).trim() }

    /** The firmware version as the handle reports it, without padding. */
    @JvmStatic
    fun formatFirmwareVersion(value: String): String = removeUnusedCharAtEnd(value).trim()

    /**
     * Nothing of the connected product is stored in a form that changes between app versions, so
     * an update only records which handle was onboarded.
     */
    @JvmStatic
    fun handleAppUpdate(context: Context) {
        TuscanyLog.i(TAG, "App updated, onboarded device: " + onboardedDevice())
    }
}
