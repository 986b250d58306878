package app.ppc.api

import app.gartavik.AppInfraHolder
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.philips.platform.postpurchasecaresdk.error.PPCError
import com.philips.platform.postpurchasecaresdk.error.PPCPRGError
import com.philips.platform.postpurchasecaresdk.model.request.PPCRegistrationRequestModel
import com.philips.platform.postpurchasecaresdk.model.response.PPCProductslistModel
import com.philips.platform.postpurchasecaresdk.model.response.PPCRegistrationResponse
import com.philips.platform.postpurchasecaresdk.model.response.PPCResponseData
import com.philips.platform.postpurchasecaresdk.network.request.PPCRequestType
import org.json.JSONObject

private const val SERVICE_ID = "prg.productRegistration"

/**
 * The headers of a product registration call: the user's token (as a bearer token when it is an
 * OpenID Connect token), the app's API key and the API version.
 */
private fun registrationHeaders(accessToken: String, isOidcToken: Boolean): Map<String, String> = mapOf(
    "Authorization" to if (isOidcToken) "Bearer $accessToken" else accessToken,
    "Api-Key" to AppInfraHolder.instance.getApiKey(),
    "Api-Version" to "1",
    "Content-Type" to "application/json",
    "Accept" to "application/json",
)

/**
 * Lists the products registered to the user.
 */
class RegisteredProductsRequest(
    private val accessToken: String,
    private val isOidcToken: Boolean,
) : PpcRequest {

    override fun getServiceId(): String = SERVICE_ID

    override fun getMethod(): Int = PPCRequestType.GET.value

    override fun getHeaders(): Map<String, String> = registrationHeaders(accessToken, isOidcToken)

    override fun parseResponse(jsonObject: JsonObject): PPCResponseData =
        PPCProductslistModel().parseJsonResponseData(jsonObject)
}

/**
 * Registers one product for the user.
 */
class ProductRegistrationRequest(
    private val accessToken: String,
    private val isOidcToken: Boolean,
    private val registration: PPCRegistrationRequestModel,
) : PpcRequest {

    override fun getServiceId(): String = SERVICE_ID

    override fun getMethod(): Int = PPCRequestType.POST.value

    override fun getHeaders(): Map<String, String> = registrationHeaders(accessToken, isOidcToken)

    override fun getBody(): String = Gson().toJson(registration)

    override fun parseResponse(jsonObject: JsonObject): PPCResponseData =
        PPCRegistrationResponse().parseJsonResponseData(jsonObject)
}

/**
 * Null when the JSON does not map onto the class.
 */
fun <T> fromJson(json: JSONObject, clazz: Class<T>): T? = try {
    Gson().fromJson(json.toString(), clazz)
} catch (e: RuntimeException) {
    null
}

/**
 * The first error the service listed, with its numeric code (or HTTP status) and title; null when
 * it listed none.
 */
fun PPCPRGError.toPPCError(): PPCError? {
    val error = errors?.firstOrNull() ?: return null
    val code = error.code?.toIntOrNull() ?: error.status?.toIntOrNull() ?: 0
    return PPCError(code, error.title ?: "", error.id)
}
