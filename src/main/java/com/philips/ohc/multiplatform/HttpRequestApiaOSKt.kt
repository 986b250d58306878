package com.philips.ohc.multiplatform

import et.b_2
import et.c_2
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp
import java.util.concurrent.TimeUnit

fun registerDefaults(){
    c_2.a(b_2())
}
/**
 * Caller config runs first, and the engine block below is applied after any engine settings it
 * makes.
 */
inline fun getHttpClient(crossinline config: HttpClientConfig<*>.() -> Unit) = HttpClient(OkHttp) {
    config(this)

    engine {
        config {
            retryOnConnectionFailure(true)
            connectTimeout(5, TimeUnit.SECONDS)
        }
    }
}
