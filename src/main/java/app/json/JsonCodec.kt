package app.json

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.StringFormat
import kotlinx.serialization.json.internal.WriteMode
import kotlinx.serialization.json.internal.c0_2
import kotlinx.serialization.json.internal.g0_2
import kotlinx.serialization.json.internal.n_2
import kotlinx.serialization.json.internal.w_2
import kotlinx.serialization.json.internal.x_2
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
  val schemaCache: n_2 = n_2()

  final override fun <T> decodeFromString(deserializer: DeserializationStrategy<T>, string: String): T {
    val lexer = g0_2.a(this, string)
    return c0_2(
        this, WriteMode.OBJ, lexer,
        deserializer.descriptor, null
    ).B(deserializer).also {
      // Runs only after B returns; it is skipped when decoding throws.
      lexer.x()
    }
  }

  final override fun <T> encodeToString(serializer: SerializationStrategy<T>, value: T): String {
    val output = x_2()
    try {
      w_2.a(this, output, serializer, value)
      return output.toString()
    } finally {
      output.g()
    }
  }

  /**
   * Default configuration with an empty serializers module.
   */
  companion object Default : JsonCodec(JsonConfiguration(), EmptySerializersModule())
}
