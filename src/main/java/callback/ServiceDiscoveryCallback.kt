/*
 * Turns service discovery's answer for the shop into either an ECSConfig, passed to onResponse, or
 * an EcsError, passed to onFailure.
 */
package callback

import app.error.EcsError
import com.philips.platform.appinfra.servicediscovery.ServiceDiscoveryInterface.OnErrorListener.ERRORVALUES
import com.philips.platform.appinfra.servicediscovery.ServiceDiscoveryInterface.OnGetServiceUrlMapListener
import com.philips.platform.appinfra.servicediscovery.model.ServiceDiscoveryService
import com.philips.platform.ecs.microService.error.ECSErrorType
import com.philips.platform.ecs.microService.model.config.ECSConfig

/**
 * Turns service discovery's answer for the shop keys ("iap.baseurl", "ecs.siteId") into the
 * shop's configuration for the given callback.
 */
class ServiceDiscoveryCallback(private val ecsCallback: EcsCallback<ECSConfig, EcsError>) : OnGetServiceUrlMapListener {

    override fun onSuccess(urlMap: Map<String, ServiceDiscoveryService>) {
        val baseUrl = urlMap["iap.baseurl"]
        // A missing key leaves its lookup null, so the matching config fields stay null instead of
        // the call failing.
        val siteId = urlMap["ecs.siteId"]
        ecsCallback.onResponse(
            ECSConfig(
                locale = baseUrl?.locale ?: siteId?.locale,
                baseUrl = baseUrl?.configUrls,
                siteId = siteId?.configUrls,
            )
        )
    }

    override fun onError(error: ERRORVALUES, message: String?) {
        // Only no-network and timeout get their own error types; every other discovery error
        // becomes the generic type.
        val errorType = when (error) {
            ERRORVALUES.NO_NETWORK -> ECSErrorType.ECSNoConnection
            ERRORVALUES.CONNECTION_TIMEOUT -> ECSErrorType.ECSTimeoutError
            else -> ECSErrorType.ECSsomethingWentWrong
        }
        // A null message is replaced by the chosen error type's own message, so the error always
        // carries some text.
        ecsCallback.onFailure(EcsError(message ?: errorType.errorMessage, errorType.errorCode, errorType))
    }
}
