package app.json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder

/**
 * Serializer for any [JsonElement]; the JSON library's own.
 */
internal object JsonElementSerializer : KSerializer<JsonElement> by JsonElement.serializer()

/**
 * JSON elements can only be read by the JSON format; any other decoder is refused.
 */
internal fun Decoder.assertJson() {
    if (this !is JsonDecoder) {
        throw IllegalStateException("This serializer can be used only with Json format. Expected Decoder to be JsonDecoder, got ${this::class}")
    }
}

/**
 * JSON elements can only be written by the JSON format; any other encoder is refused.
 */
internal fun Encoder.assertJson() {
    if (this !is JsonEncoder) {
        throw IllegalStateException("This serializer can be used only with Json format. Expected Encoder to be JsonEncoder, got ${this::class}")
    }
}
