package condor.port.message

import android.util.Base64
import com.philips.connectivity.condor.bluetooth.communication.MessageType
import com.philips.connectivity.condor.bluetooth.communication.PortMessage
import com.philips.connectivity.condor.core.util.GsonProvider

/**
 * Utility for constructing Port Messages (Bluetooth protocol) for various operations.
 */
object PortMessageFactory {

    /**
     * Encodes byte arrays in properties map into Base64 String.
     */
    private fun encodeProperties(properties: Map<String, Any>): Map<String, Any> {
        // NO_WRAP keeps the Base64 text on one line, so no newline lands inside the JSON string.
        // Keys and non-ByteArray values pass through unchanged.
        return properties.mapValues { entry ->
            when (val value: Any = entry.value) {
                is ByteArray -> String(Base64.encode(value, Base64.NO_WRAP), Charsets.UTF_8)
                else -> value
            }
        }
    }

    /**
     * Builds a binary payload of the format: productName + 0x00 + portName + 0x00 + rawBytes.
     */
    private fun buildBinaryPayload(productName: String, portName: String, payload: ByteArray): ByteArray {
        // Only the first two fields end in 0x00. The raw bytes run to the end of the array, so
        // product "A", port "B", bytes [1, 2] give 41 00 42 00 01 02.
        return productName.toByteArray(Charsets.UTF_8) + 0x00 +
                portName.toByteArray(Charsets.UTF_8) + 0x00 +
                payload
    }

    /**
     * Builds a payload from a varargs list of strings, each terminated by a null byte (0x00).
     */
    private fun buildPayload(vararg strings: String): ByteArray =
        strings.map(String::toByteArray)
            .map { it + 0x00.toByte() }
            .concatenate()

    /**
     * Joins all byte arrays in order into one.
     */
    private fun List<ByteArray>.concatenate(): ByteArray =
        reduce { acc, bytes -> acc + bytes }

    /**
     * Creates a `GetPropsRequest` message to fetch port properties.
     */
    fun createGetPropsRequest(product: String, port: String): PortMessage =
        PortMessage(MessageType.GetPropsRequest, buildPayload(product, port))

    /**
     * Creates a `PutPropsRequest` message to update port properties.
     * Handles both JSON and binary data.
     */
    fun createPutPropsRequest(product: String, port: String, properties: Map<String, Any>): PortMessage {
        // When this key is present, every other entry in the map is ignored. A value that is not a
        // ByteArray makes the cast throw.
        val payload = if (properties.containsKey("binary_condor_port_properties_key")) {
            buildBinaryPayload(product, port, properties["binary_condor_port_properties_key"] as ByteArray)
        } else {
            // Sends three 0x00-terminated UTF-8 fields: product, port, then the JSON object with
            // byte arrays as Base64.
            buildPayload(product, port, GsonProvider.getGson().toJson(encodeProperties(properties)))
        }
        return PortMessage(MessageType.PutPropsRequest, payload)
    }

    /**
     * Creates a `SubscribeRequest` to subscribe to port data changes.
     */
    fun createSubscribeRequest(product: String, port: String, properties: Map<String, Any>): PortMessage {
        // Same three-field layout and property encoding as the JSON form of createPutPropsRequest.
        val payload = buildPayload(product, port, GsonProvider.getGson().toJson(encodeProperties(properties)))
        return PortMessage(MessageType.SubscribeRequest, payload)
    }

    /**
     * Creates a `UnsubscribeRequest` to stop receiving updates.
     */
    fun createUnsubscribeRequest(product: String, port: String, properties: Map<String, Any>): PortMessage {
        // Same layout as the subscribe request; only the message type differs.
        val payload = buildPayload(product, port, GsonProvider.getGson().toJson(encodeProperties(properties)))
        return PortMessage(MessageType.UnsubscribeRequest, payload)
    }
}
