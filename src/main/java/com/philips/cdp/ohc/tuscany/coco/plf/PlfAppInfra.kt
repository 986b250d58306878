package com.philips.cdp.ohc.tuscany.coco.plf

import com.philips.platform.appinfra.AppInfra

/**
 * The app infrastructure the platform components share, with the home country and network state
 * the app reads from it.
 */
interface PlfAppInfra {
    val appInfra: AppInfra

    /**
     * Answers with the home country code of service discovery.
     */
    fun getHomeCountry(onHomeCountry: (String) -> Unit)

    fun setHomeCountry(homeCountry: String)

    /**
     * onNetworkChange gets true when the network comes back and false when it is lost.
     */
    fun registerNetworkChangeListener(onNetworkChange: (Boolean) -> Unit)
}
