/*
 * Fetches the PIL config through a dispatched request once locale, site and API key are set. It
 * also fetches service settings for a fixed list of keys through the appInfra service discovery.
 */
package app.ecs.api

import com.philips.platform.ecs.microService.error.ECSException
import com.philips.platform.ecs.microService.manager.APIType
import com.philips.platform.ecs.microService.model.config.ECSConfig
import com.philips.platform.ecs.microService.model.config.ECSPILConfig
import com.philips.platform.ecs.microService.request.EcsPilConfigRequest
import app.error.EcsError
import callback.EcsCallback
import callback.ServiceDiscoveryCallback
import util.ECSServiceRegistry

internal class PilConfigApi {
    private val dispatcher = ServiceRequestDispatcher()

    fun fetchPilConfig(ECSPILCallback: EcsCallback<ECSPILConfig, EcsError>,) {
        val error: ECSException? = InputValidator().validateForApi(APIType.LocaleAndHybris)
        if (error != null) {
            throw error
        } else {
            dispatcher.dispatch(EcsPilConfigRequest(ECSPILCallback))
        }
    }

    /**
     * Builds a new list on each call holding the two keys iap.baseurl and ecs.siteId, in that
     * order.
     */
    fun getRequiredConfigKeys(): ArrayList<String> {
        val configKeysToBeFetched = ArrayList<String>()
        configKeysToBeFetched.add("iap.baseurl")
        configKeysToBeFetched.add("ecs.siteId")
        return configKeysToBeFetched
    }

    fun fetchServiceConfig(ecsCallback: EcsCallback<ECSConfig, EcsError>) {
        val configKeysToBeFetched = getRequiredConfigKeys()

        // No validation runs here. If appInfra or its serviceDiscovery is null, the safe calls
        // skip the lookup and ecsCallback is never invoked.
        ECSServiceRegistry.appInfra?.serviceDiscovery?.getServicesWithCountryPreference(
            configKeysToBeFetched, ServiceDiscoveryCallback(ecsCallback), null
        )
    }
}
