/*
 * Supplies the device info page with the OS version, app version, phone model and device version
 * as strings.
 */
package app.deviceinfo

import android.os.Build
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache

/**
 * A ViewModel for DeviceInfoFragment.
 */
class DeviceInfo(
    private val applicationCache: ApplicationCache
) : BaseViewModel() {

    private val emptyValue = "--"

    fun getOsVersion(): String = Build.VERSION.RELEASE

    fun getAppVersion(): String = "1.5.0"

    fun getModel(): String = Build.MODEL

    /**
     * Keeps the text before the first space and prefixes V, so "2.1.0 beta" gives "V2.1.0". When
     * there is no device or no version it gives "--".
     */
    fun getDeviceVersion(): String {
        return applicationCache.device?.version?.let {
            "V${it.split(" ")[0]}"
        } ?: emptyValue
    }
}
