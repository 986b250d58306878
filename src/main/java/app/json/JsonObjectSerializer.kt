/*
 * Serializes JsonObject values as maps from string keys to JsonElementSerializer values, calling
 * assertJson on the decoder or encoder before any map work.
 */
package app.json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedSerializationApi
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject

/**
 * Serializer for [JsonObject], backed by a map of strings to JSON elements.
 */
object JsonObjectSerializer : KSerializer<JsonObject> {

    /**
     * Takes every descriptor property from the string-to-element map descriptor but overrides
     * serialName, giving objects a name distinct from a plain map.
     */
    @OptIn(SealedSerializationApi::class)
    private object JsonObjectDescriptor : SerialDescriptor by MapSerializer(String.serializer(), JsonElementSerializer).descriptor {
        override val serialName: String = "kotlinx.serialization.json.JsonObject"
    }

    override val descriptor: SerialDescriptor = JsonObjectDescriptor

    override fun deserialize(decoder: Decoder): JsonObject {
        decoder.assertJson()
        return JsonObject(MapSerializer(String.serializer(), JsonElementSerializer).deserialize(decoder))
    }

    override fun serialize(encoder: Encoder, value: JsonObject) {
        encoder.assertJson()
        // The JsonObject goes straight to the map serializer, since it is itself a Map of string
        // keys to elements.
        MapSerializer(String.serializer(), JsonElementSerializer).serialize(encoder, value)
    }
}
