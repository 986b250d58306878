package requestutils

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * Sends one key and its value as the JSON body, e.g. {"skillId":"abc"}; a later setBody replaces it.
 */
fun HttpRequestBuilder.putJsonBody(key: String, value: String?) {
    contentType(ContentType.Application.Json)
    setBody(buildJsonObject { put(key, JsonPrimitive(value)) }.toString())
}
