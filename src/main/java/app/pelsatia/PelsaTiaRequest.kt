package app.pelsatia

import com.google.gson.Gson
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentRequest
import com.philips.cdp.ohc.utility.datamodel.model.pelsatia.PelsaTia
import java.net.HttpURLConnection

class PelsaTiaRequest(dataCoreManager: BackendCommunicator, httpURLConnection: HttpURLConnection, weeklyInsight: PelsaTia) : MomentRequest(dataCoreManager, httpURLConnection) {
    private val mInsight: PelsaTia

    /**
     * Builds a new moment on every call, so its timestamp is taken when the body is serialised,
     * not when the request is created.
     */
    override fun getBody(): String {
        val momentBuilder = PelsaTiaMomentBuilder()
        val insightMoment = momentBuilder.build(mInsight)
        val gson = Gson()
        return gson.toJson(insightMoment)
    }

    init {
        mInsight = weeklyInsight
    }
}
