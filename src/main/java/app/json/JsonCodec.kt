package app.json

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.StringFormat
import kotlinx.serialization.json.internal.WriteMode
import kotlinx.serialization.json.internal.DescriptorSchemaCache
import kotlinx.serialization.json.internal.StreamingJsonDecoder
import kotlinx.serialization.json.internal.StringJsonLexer
import kotlinx.serialization.json.internal.StringJsonWriter
import kotlinx.serialization.json.internal.encodeByWriter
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
   * One cache per codec instance.
   */
  val schemaCache: DescriptorSchemaCache = DescriptorSchemaCache()

  final override fun <T> decodeFromString(deserializer: DeserializationStrategy<T>, string: String): T {
    val lexer = StringJsonLexer(this, string)
    return StreamingJsonDecoder(
        this, WriteMode.OBJ, lexer,
        deserializer.descriptor, null
    ).decodeSerializableValue(deserializer).also {
      // Runs only after decodeSerializableValue returns; it is skipped when decoding throws.
      lexer.expectEof()
    }
  }

  final override fun <T> encodeToString(serializer: SerializationStrategy<T>, value: T): String {
    val output = StringJsonWriter()
    try {
      encodeByWriter(this, output, serializer, value)
      return output.toString()
    } finally {
      output.release()
    }
  }

  /**
   * Default configuration with an empty serializers module.
   */
  companion object Default : JsonCodec(JsonConfiguration(), EmptySerializersModule())
}
