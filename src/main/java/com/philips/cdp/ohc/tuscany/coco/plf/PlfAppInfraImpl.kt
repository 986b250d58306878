package com.philips.cdp.ohc.tuscany.coco.plf

import android.content.Context
import com.philips.cdp.ohc.tuscany.coco.PlfBase
import com.philips.platform.appinfra.AppInfra
import dependencies.AppDependencies
import java.util.Locale

/**
 * Wraps the app's one app infrastructure, the instance AppDependencies holds.
 */
internal class PlfAppInfraImpl(context: Context) : PlfBase(), PlfAppInfra {
    override val appInfra: AppInfra = AppDependencies.init(context).let { AppDependencies.getAppInfra() }

    /**
     * With no home country chosen yet, the country of the device locale is given.
     */
    override fun getHomeCountry(onHomeCountry: (String) -> Unit) {
        val homeCountry = appInfra.serviceDiscovery.homeCountry
        logI("getHomeCountry : $homeCountry")
        onHomeCountry(if (homeCountry.isNullOrEmpty()) Locale.getDefault().country else homeCountry)
    }

    override fun setHomeCountry(homeCountry: String) {
        logI("setHomeCountry : $homeCountry")
        appInfra.serviceDiscovery.homeCountry = homeCountry
    }

    override fun registerNetworkChangeListener(onNetworkChange: (Boolean) -> Unit) {
        appInfra.restClient.registerNetworkChangeListener { isConnected -> onNetworkChange(isConnected) }
    }
}
