/*
 * Reads and writes a user's status with the insurance payer backend, through a GET that returns a
 * PayersResponse and a PUT that sends a StatusBody. Each request first looks up the backend base
 * URL from product config, then builds a Retrofit service for that URL and sends headers taken
 * from the insurance and the current Janrain session. If a request fails with HTTP 401, the access
 * token is refreshed once through the BackendCommunicator and the whole chain, URL lookup
 * included, is subscribed again. Any other error, or a failure after that one refresh, reaches the
 * subscriber unchanged.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.onvz

import auth.TokenRefreshListener
import com.google.gson.annotations.Expose
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.coco.plf.errorCode
import com.philips.cdp.ohc.tuscany.payers.PayersResponse
import com.philips.cdp.ohc.tuscany.productconfigutil.ProductConfigUtils
import com.philips.cdp.ohc.utility.datamodel.model.insurance.Insurance
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.platform.authsatk.AuthSatkException
import app.di.AppKoinModules
import app.helpers.RetrofitFactory
import okhttp3.ResponseBody
import org.apache.commons.lang3.mutable.MutableInt
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Observable
import retrofit2.HttpException

class PayersApiRequest(private val dataCoreManager: BackendCommunicator) {

    private fun coCoManager(): CoCoManager = AppKoinModules.dependencies.coCoManager

    private fun getBaseUrl(): Observable<String> {
        // A null URL from the config callback becomes an error, so no request is built without a
        // base URL.
        return Observable.create { emitter ->
            ProductConfigUtils.getProductUrl("insurance.backend", { s ->
                s?.let {
                    emitter.onNext(it)
                } ?: run {
                    emitter.onError(Throwable("No Service url"))
                }
            }, null)
        }
    }

    /**
     * Values may be null when the insurance fields are null, which is why the map allows String?.
     */
    private fun getHeaders(insurance: Insurance): Map<String, String?> {
        return hashMapOf<String, String?>().apply {
            put("insurance-provider", insurance.insuranceName)
            put("Program-Code", insurance.programCode)
            put(
                "Authorization",
                "Bearer ${coCoManager().plfAuthSatkJanrain.accessToken}"
            )
            put("api-version", API_VERSION)
            put("userId", coCoManager().plfAuthSatkJanrain.userId)
            put("Content-Type", "application/json; charset=UTF-8")
        }
    }

    private fun getRequest(baseUrl: String): PayersApiInterface {
        return RetrofitFactory().createService(baseUrl)
            .create(PayersApiInterface::class.java)
    }

    private fun getUserStatusResponse(insurance: Insurance): Observable<PayersResponse> {
        return getBaseUrl().flatMap { baseUrl ->
            TuscanyLog.v(TAG, "getUserStatusResponse : baseUrl  $baseUrl")
            // Headers are built inside flatMap, so each resubscription after a token refresh reads
            // the new access token, not the one from the first attempt.
            getRequest(baseUrl).getRequest(insurance.insuranceId, getHeaders(insurance))
        }
    }

    /**
     * Only an HttpException with code 401 starts a refresh; any other throwable is re-emitted as
     * an error, which stops retryWhen. A successful refresh emits true, and that emission makes
     * retryWhen resubscribe the request.
     */
    private fun refreshAccessToken(exception: Throwable): Observable<Boolean> {
        TuscanyLog.v(TAG, "refreshAccessToken : ... ")
        return Observable.create { emitter: ObservableEmitter<Boolean> ->
            if (exception is HttpException && exception.code() == 401) {
                TuscanyLog.v(TAG, "refreshAccessToken : responseCode ${exception.code()} ")
                dataCoreManager.refreshAccessToken(object : TokenRefreshListener {
                    override fun onError(exception: AuthSatkException) {
                        TuscanyLog.v(TAG, "refreshAccessToken : ... refreshSessionFailed ")
                        val errorCode = exception.errorCode
                        // Auth error code 1151 is turned into the "error_user_logged_out" message
                        // so callers can tell a logged-out user from other refresh failures.
                        if (errorCode != null && errorCode == 1151) {
                            emitter.onError(Exception("error_user_logged_out"))
                        } else {
                            emitter.onError(Exception(exception.message))
                        }
                    }

                    override fun onSuccess() {
                        TuscanyLog.v(TAG, "refreshAccessToken : ... refreshSessionSuccess ")
                        emitter.onNext(true)
                    }
                })
            } else {
                emitter.onError(exception)
            }
        }
    }

    // Tries one token refresh; after that the original error is passed on.
    private fun retryRefreshToken(
        retryCount: MutableInt,
        throwable: Throwable
    ): Observable<Boolean> {
        // The counter starts at 0, so a first failure sets it to MAX_RETRIES and tries a refresh.
        // For example, a 401, then a successful refresh, then a second 401 finds the value 1 and
        // ends the chain with that second error.
        if (retryCount.value != MAX_RETRIES) {
            retryCount.value = MAX_RETRIES
            return refreshAccessToken(throwable)
        }
        return Observable.error(throwable)
    }

    private fun setUserStatusResponse(
        insurance: Insurance,
        body: StatusBody
    ): Observable<ResponseBody> {
        return getBaseUrl().flatMap { baseUrl ->
            TuscanyLog.v(TAG, "setUserStatusResponse : body  $body")
            getRequest(baseUrl).putRequest(insurance.insuranceId, body, getHeaders(insurance))
        }
    }

    fun getUserStatus(insurance: Insurance?): Observable<PayersResponse> {
        // A null insurance fails at once with "invalid request" and sends nothing.
        if (insurance == null) return Observable.error(Throwable(INVALID_REQUEST_ERROR))

        // The counter is captured by the retry lambda, so it is shared by every subscription to
        // the returned Observable.
        val retryCount = MutableInt(0)
        return getUserStatusResponse(insurance).retryWhen { observable ->
            return@retryWhen observable.flatMap { throwable ->
                retryRefreshToken(retryCount, throwable)
            }
        }
    }

    fun setUserStatus(insurance: Insurance?, body: StatusBody?): Observable<ResponseBody> {
        // Both arguments are required; either being null gives the same "invalid request" error
        // with no network call.
        if (insurance == null || body == null)
            return Observable.error(Throwable(INVALID_REQUEST_ERROR))
        val retryCount = MutableInt(0)
        return setUserStatusResponse(insurance, body).retryWhen { observable ->
            return@retryWhen observable.flatMap { throwable ->
                retryRefreshToken(retryCount, throwable)
            }
        }
    }

    data class StatusBody(@Expose val status: String)

    companion object {
        private const val API_VERSION = "1"
        private const val INVALID_REQUEST_ERROR = "invalid request"
        /**
         * Used as a marker value: once the counter equals it, no further refresh is attempted.
         */
        private const val MAX_RETRIES = 1
        private const val TAG = "PayersApiRequest"
    }
}
