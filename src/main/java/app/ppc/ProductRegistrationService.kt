/*
 * Builds authenticated requests that list a user's registered products or register a new one, runs
 * them through PpcServiceRequest, and reports the outcome through caller-supplied lambdas. The
 * constructor reads the access token and the marketing-consent flag from the user data interface
 * once, and every later request reuses those cached values. Successful responses are cast to the
 * model each call expects. Failures go through wrapErrorListener, which tries to parse the
 * server's JSON error body into a PPCError and otherwise falls back to a fixed code and message
 * for that request.
 */
package app.ppc

import app.gartavik.AppInfraHolder
import app.ppc.api.ProductRegistrationRequest
import app.ppc.api.RegisteredProductsRequest
import app.ppc.api.fromJson
import app.ppc.api.toPPCError
import com.philips.platform.appinfra.logging.LoggingInterface
import com.philips.platform.pif.DataInterface.USR.UserDataInterface
import com.philips.platform.postpurchasecaresdk.error.PPCError
import com.philips.platform.postpurchasecaresdk.error.PPCPRGError
import com.philips.platform.postpurchasecaresdk.model.request.PPCRegistrationConfiguration
import com.philips.platform.postpurchasecaresdk.model.request.PPCRegistrationRequestModel
import com.philips.platform.postpurchasecaresdk.model.request.PPCUserProfile
import com.philips.platform.postpurchasecaresdk.model.response.PPCProductslistModel
import com.philips.platform.postpurchasecaresdk.model.response.PPCRegistrationResponse
import com.philips.platform.postpurchasecaresdk.model.response.PPCResponseData
import org.json.JSONObject
import ppc.request.PpcServiceRequest

class ProductRegistrationService(private val userDataInterface: UserDataInterface) {

    private val tag: String = ProductRegistrationService::class.java.simpleName
    /**
     * The logger may be null, so every log call uses a safe call and logging is skipped when there
     * is no logger.
     */
    private val logger: LoggingInterface? = AppInfraHolder.instance.getLogging()
    private val requestedKeys = ArrayList<String>()
    private val userDetails: HashMap<String, Any>
    private val accessToken: String

    init {
        requestedKeys.add("access_token")
        requestedKeys.add("consent_email_marketing.opted_in")
        // The keys must be added before this call, because only the listed keys are fetched into
        // userDetails.
        userDetails = userDataInterface.getUserDetails(requestedKeys)
        // The cast throws if the token is missing or is not a String, so constructing the service
        // fails rather than sending requests without a token.
        accessToken = userDetails["access_token"] as String
    }

    fun fetchRegisteredProducts(successListener: (PPCProductslistModel) -> Unit, errorListener: (PPCError) -> Unit) {
        val registeredProductsRequest = RegisteredProductsRequest(
            accessToken,
            userDataInterface.isOIDCToken
        )

        val ppcServiceRequest = PpcServiceRequest(
            registeredProductsRequest,
            { handleProductsSuccess(successListener, it) },
            wrapErrorListener(3016, "Fetching registered products request failed", errorListener)
        )
        ppcServiceRequest.start()
    }

    private fun handleProductsSuccess(successListener: (PPCProductslistModel) -> Unit, it: PPCResponseData) {
        logger?.log(LoggingInterface.LogLevel.DEBUG, tag, "success")
        // This cast throws if the request produced some other PPCResponseData subtype.
        var value = (it as PPCProductslistModel)
        successListener.invoke(value)
    }

    private fun handleProductsError(code: Int, description: String, errorListener: (PPCError) -> Unit, error: PPCError) {
        logger?.log(LoggingInterface.LogLevel.DEBUG, tag, "error")
        val defaultError = PPCError(code, description)
        try {
            // A null underlyingError becomes "", and JSONObject("") throws. The catch below then
            // reports defaultError, as it also does for any other parse failure; a null from
            // fromJson maps to defaultError without an exception.
            val errorList = fromJson(JSONObject(error.underlyingError ?: ""), PPCPRGError::class.java)
                                ?.toPPCError() ?: defaultError
            errorListener.invoke(errorList)
        } catch (e: Exception) {
            logger?.log(LoggingInterface.LogLevel.DEBUG, tag, e.message)
            errorListener.invoke(defaultError)
        }
    }

    /**
     * Returns a closure that captures the code and message, so each request carries its own
     * fallback error into handleProductsError.
     */
    private fun wrapErrorListener(errorCode: Int, errorMessage: String, errorListener: (PPCError) -> Unit): (PPCError) -> Unit {
        return { handleProductsError(errorCode, errorMessage, errorListener, it) }
    }

    fun registerProduct(product: PPCRegistrationConfiguration, successListener: (PPCRegistrationResponse) -> Unit, errorListener: (PPCError) -> Unit) {
        // Missing optional product fields are sent as empty strings. The opted-in flag uses a safe
        // cast, so a missing or non-Boolean value is sent as null.
        val productRegistrationRequest = ProductRegistrationRequest(
            accessToken, userDataInterface.isOIDCToken,
            PPCRegistrationRequestModel(
                PPCRegistrationRequestModel.Data(
                    PPCRegistrationRequestModel.Attributes(
                    product.catalog?.name ?: "",
                    AppInfraHolder.instance.appName,
                    AppInfraHolder.instance.micrositeId,
                    product.ctn ?: "",
                    product.purchaseDate ?: "",
                    product.sector?.name ?: "",
                    product.serialNumber ?: "",
                    PPCUserProfile(optedInMarketingCommunication = userDetails["consent_email_marketing.opted_in"] as? Boolean)),
                    "productRegistration"
                ),
                PPCRegistrationRequestModel.Meta(
                    product.sendEmail.toString()
                )
            )
        )
        val ppcServiceRequest = PpcServiceRequest(
            productRegistrationRequest,
            { handleRegistrationSuccess(successListener, it) },
            wrapErrorListener(3017, "Registering product request failed", errorListener)
        )

        ppcServiceRequest.start()
    }

    private fun handleRegistrationSuccess(successListener: (PPCRegistrationResponse) -> Unit, it: PPCResponseData) {
        logger?.log(LoggingInterface.LogLevel.DEBUG, tag, "success")
        // This cast throws if the response is not a PPCRegistrationResponse.
        var value = (it as PPCRegistrationResponse)
        successListener.invoke(value)
    }

}
