/*
 * Serializes JsonArray values as lists of JsonElementSerializer items, calling assertJson on the
 * decoder or encoder before each read or write.
 */
package app.json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedSerializationApi
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray

/**
 * Serializer for [JsonArray], backed by a list of JSON elements.
 */
object JsonArraySerializer : KSerializer<JsonArray> {

    /**
     * Borrows every descriptor property from the list serializer's descriptor except serialName,
     * which is replaced so the array has its own name.
     */
    @OptIn(SealedSerializationApi::class)
    private object JsonArrayDescriptor : SerialDescriptor by ListSerializer(JsonElementSerializer).descriptor {
        override val serialName: String = "kotlinx.serialization.json.JsonArray"
    }

    override val descriptor: SerialDescriptor = JsonArrayDescriptor

    override fun deserialize(decoder: Decoder): JsonArray {
        decoder.assertJson()
        // The decoded list is wrapped in a new JsonArray.
        return JsonArray(ListSerializer(JsonElementSerializer).deserialize(decoder))
    }

    override fun serialize(encoder: Encoder, value: JsonArray) {
        encoder.assertJson()
        ListSerializer(JsonElementSerializer).serialize(encoder, value)
    }
}
