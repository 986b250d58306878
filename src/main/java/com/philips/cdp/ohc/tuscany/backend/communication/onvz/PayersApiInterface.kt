/*
 * Retrofit declarations for reading and updating one resource under the same path, with the id
 * segment filled from action and the headers supplied per call; both calls return RxJava
 * Observables.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.onvz

import com.philips.cdp.ohc.tuscany.payers.PayersResponse

import io.reactivex.rxjava3.core.Observable
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.PUT
import retrofit2.http.Path

interface PayersApiInterface {

    /**
     * With encoded set to true, action is inserted as given, without URL-encoding, so any slash or
     * reserved character in it reaches the path unchanged.
     */
    @GET("/api/HecUser/{id}")
    fun getRequest(@Path(value = "id", encoded = true) action: String,
                   @HeaderMap header: Map<String, String?>): Observable<PayersResponse>


    @PUT("/api/HecUser/{id}")
    fun putRequest(@Path(value = "id", encoded = true) action: String, @Body status: PayersApiRequest.StatusBody,
                   @HeaderMap header: Map<String, String?>): Observable<ResponseBody>

    companion object {
        const val SERVICE: String = "insurance.backend"
        const val PATH: String ="/api/HecUser/"
    }
}
