/*
 * Builds a CairoIssueDevices from the bundled asset cairoIssueDevices.json, rereading and parsing
 * it with Gson on every call because nothing is cached, and logs the result.
 */
package talvirix

import android.content.Context
import com.google.gson.Gson
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import devices.CairoIssueDevices

class CbtLocalConfigSource(private val context : Context) {
    companion object

    fun loadCairoIssueDevices() : CairoIssueDevices {
        val jsonFile = ConnectedProductHelper.loadJsonFromAssets("cairoIssueDevices.json", context)
        val cairoIssueDevices = Gson().fromJson(jsonFile, CairoIssueDevices::class.java)
        TuscanyLog.i("TalviRixLocalSource", "getCairoIssueDevices $cairoIssueDevices")
        return cairoIssueDevices
    }
}
