/*
 * A request payload whose body is a weekly insight, turned into a moment and serialized to JSON.
 */
package app.pelsatia

import com.google.gson.Gson
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentRequest
import com.philips.cdp.ohc.utility.datamodel.model.pelsatia.WeeklyInsight
import java.net.HttpURLConnection

class WeeklyInsightRequest(dataCoreManager: BackendCommunicator, httpURLConnection: HttpURLConnection, weeklyInsight: WeeklyInsight) : MomentRequest(dataCoreManager, httpURLConnection) {
    private val mInsight: WeeklyInsight

    /**
     * Builds the body again on each call from the stored insight, so later changes to that object
     * appear in the JSON.
     */
    override fun getBody(): String {
        val momentBuilder = WeeklyInsightMomentBuilder()
        val insightMoment = momentBuilder.build(mInsight)
        val gson = Gson()
        return gson.toJson(insightMoment)
    }

    init {
        mInsight = weeklyInsight
    }
}
