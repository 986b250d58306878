/*
 * A Retrofit GET to any full URL with headers supplied by the caller, returning the raw, unparsed
 * response body.
 */
package com.philips.cdp.ohc.tuscany.onboarding.privacySetting

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Url

interface UrlHeaderService {
    @GET
    suspend fun fetchRaw(@Url url: String, @HeaderMap header: Map<String, String>): Response<ResponseBody>
}
