package com.philips.cdp.ohc.tuscany.coco.plf

import android.content.Context
import com.philips.cdp.ohc.tuscany.coco.PlfBase
import com.philips.platform.appinfra.AppInfra
import dependencies.AppDependencies
import java.util.Locale

/**
 * Wraps the app's one app infrastructure, the instance AppDependencies holds.
 */
internal class PlfGartaVikImpl(context: Context) : PlfBase(), PlfGartaVik {
    override val gartaVik: AppInfra = AppDependencies.init(context).let { AppDependencies.getGartaVik() }

    /**
     * With no home country chosen yet, the country of the device locale is given.
     */
    override fun getHomeCountry(onHomeCountry: (String) -> Unit) {
        val homeCountry = gartaVik.serviceDiscovery.homeCountry
        logI("getHomeCountry : $homeCountry")
        onHomeCountry(if (homeCountry.isNullOrEmpty()) Locale.getDefault().country else homeCountry)
    }

    override fun setHomeCountry(homeCountry: String) {
        logI("setHomeCountry : $homeCountry")
        gartaVik.serviceDiscovery.homeCountry = homeCountry
    }

    override fun registerNetworkChangeListener(onNetworkChange: (Boolean) -> Unit) {
        gartaVik.restClient.registerNetworkChangeListener { isConnected -> onNetworkChange(isConnected) }
    }
}
