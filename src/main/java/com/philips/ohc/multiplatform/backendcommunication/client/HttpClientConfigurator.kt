/*
 * Installs request logging and JSON content negotiation on a Ktor client configuration supplied by
 * the caller.
 */
package com.philips.ohc.multiplatform.backendcommunication.client

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.logging.Logger
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import logging.AppLogger

object HttpClientConfigurator {

    fun configureClient(config: HttpClientConfig<*>) {
        config.install(Logging) {
            // HEADERS logs request and response lines with their headers but not bodies. Each line
            // is forwarded to AppLogger under the "HTTP Client" tag.
            level = LogLevel.HEADERS
            logger = object : Logger {
                override fun log(message: String) {
                    AppLogger.log("HTTP Client", message)
                }
            }
        }
        config.install(ContentNegotiation) {
            json(Json {
                // Unknown response keys are dropped instead of failing decoding. Lenient mode
                // accepts relaxed JSON, and encodeDefaults writes properties still at their
                // default values.
                ignoreUnknownKeys = true
                isLenient = true
                encodeDefaults = true
            })
        }
    }
}
