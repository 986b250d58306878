/*
 * Base class for requests served through the PRX client. It owns a RequestManager, initialises it
 * with PRXDependencies tagged "ecs" when an app infra context exists, and maps PRX errors to
 * EcsError.
 */
package com.philips.platform.ecs.microService.request

import callback.EcsCallback
import com.philips.cdp.prxclient.PRXDependencies
import com.philips.cdp.prxclient.RequestManager
import com.philips.cdp.prxclient.error.PrxError
import com.philips.cdp.prxclient.response.ResponseListener
import app.error.EcsError
import util.ECSServiceRegistry

abstract class PrxRequestBase(private val ecsCallback: EcsCallback<*, EcsError>) : ResponseListener {
    var requestManager: RequestManager = RequestManager()
        private set

    abstract val callback: EcsCallback<*, EcsError>

    init {
        // Initialise the PRX request manager only when the app infra context is available
        ECSServiceRegistry.appInfra?.appInfraContext
                ?.let { PRXDependencies(it, ECSServiceRegistry.appInfra, "ecs") }
                ?.let { requestManager.init(it) }
    }

    override fun onResponseError(error: PrxError?) {
        // Failures go to the abstract callback property, not the constructor argument. A missing
        // description becomes an empty string.
        callback.onFailure(EcsError(error?.description ?: "", error?.statusCode, null))
    }

}
