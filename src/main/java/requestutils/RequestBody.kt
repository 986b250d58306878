package requestutils

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * Puts one key and its value on the request: on a GET, which carries no body, as a query parameter;
 * otherwise as the JSON body, e.g. {"skillId":"abc"}, which a later setBody replaces.
 */
fun HttpRequestBuilder.putJsonBody(key: String, value: String?) {
    if (method == HttpMethod.Get) {
        parameter(key, value)
        return
    }
    contentType(ContentType.Application.Json)
    setBody(buildJsonObject { put(key, JsonPrimitive(value)) }.toString())
}
