/*
 * Fetches CairoIssueDevices from a remote source chosen by country and logs what it got, returning
 * null when the chosen source gives none.
 */
package talvirix

import com.philips.cdp.ohc.tuscany.config.AemCacheConfigHelper
import com.philips.cdp.ohc.tuscany.config.RemoteConfigHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import devices.CairoIssueDevices
import app.elvivik.support.CountryChecker

internal class CbtRemoteConfigSource(
    private val remoteConfig : RemoteConfigHelper,
    private val aemConfig : AemCacheConfigHelper,
    private val countryHelper : CountryChecker
) {

    companion object

    fun loadCairoIssueDevices() : CairoIssueDevices? {
        // China reads the AEM cache config and every other country reads the remote config.
        val cairoIssueDevices = if (countryHelper.isChina()) {
            aemConfig.fetchAemConfig()
        } else {
            remoteConfig.getCairoIssueDevices()
        }
        TuscanyLog.i("TalviRixRemoteSource", "getCairoIssueDevices: $cairoIssueDevices")
        return cairoIssueDevices
    }

}
