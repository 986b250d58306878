/*
 * Sets up Napier logging and builds OkHttp-backed Ktor clients with fixed connection settings.
 */
package com.philips.ohc.multiplatform

import io.github.aakira.napier.DebugAntilog
import io.github.aakira.napier.Napier
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp
import java.util.concurrent.TimeUnit

fun registerDefaults(){
    Napier.base(DebugAntilog())
}
/**
 * The caller's block runs first, then the engine block turns on retry and sets a 5-second connect
 * timeout; config is crossinline because it is invoked inside the builder lambda.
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
