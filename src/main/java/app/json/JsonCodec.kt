package app.json

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.StringFormat
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonConfiguration
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule

/**
 * The constructor is private, so only the nested Default companion can extend this class.
 */
abstract class JsonCodec private constructor(
    val configuration: JsonConfiguration,
    override val serializersModule: SerializersModule
) : StringFormat {
  /**
   * One cache per codec instance: a Json of this codec's module, which keeps its own descriptor
   * schema cache.
   */
  val schemaCache: Json = Json { serializersModule = this@JsonCodec.serializersModule }

  final override fun <T> decodeFromString(deserializer: DeserializationStrategy<T>, string: String): T {
    // Json reads the whole string as one value and then expects the end of the input; the end is
    // not checked when decoding throws.
    return schemaCache.decodeFromString(deserializer, string)
  }

  final override fun <T> encodeToString(serializer: SerializationStrategy<T>, value: T): String {
    return schemaCache.encodeToString(serializer, value)
  }

  /**
   * Default configuration with an empty serializers module.
   */
  companion object Default : JsonCodec(Json.Default.configuration, EmptySerializersModule())
}
