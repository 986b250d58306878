package app.serialization

import app.bluetooth.advertising.Uuid
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Writes a Uuid as its toString text and reads it back with Uuid.fromString, so a round trip needs
 * fromString to accept that text.
 */
object UuidSerializer : KSerializer<Uuid> {
	/**
	 * A primitive string kind lets formats such as JSON write a plain string.
	 */
	override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("UUID", PrimitiveKind.STRING)
	override fun serialize(encoder: Encoder, value: Uuid) = encoder.encodeString(value.toString())
	override fun deserialize(decoder: Decoder): Uuid = Uuid.fromString(decoder.decodeString())
}
