/*
 * Turns the JSON text of a JWT header or payload into the library's Header and Payload objects.
 * One static mapper is built when the class loads, with deserializers that pass each object to the
 * library's parser. Readers bound to each type are taken from that mapper once and shared by every
 * instance. Both decode methods reject null input, and turn a JSON null or any read failure into a
 * JWTDecodeException that quotes the input.
 */
package auth.jwt.codec;

import com.auth0.jwt.exceptions.JWTDecodeException;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

import com.auth0.jwt.interfaces.Header;
import com.auth0.jwt.interfaces.Payload;

/**
 * Decodes a Json representation of a JWT.
 */
public class JwtJsonCodec {
    /**
     * Must stay declared before the two readers below, because static initializers run in order
     * and readerFor would otherwise be called on a null mapper.
     */
    private static final ObjectMapper mapper = createMapper();

    private static final ObjectReader headerReader2 = mapper.readerFor(Header.class);
    private static final ObjectReader payloadReader2 = mapper.readerFor(Payload.class);

    private final ObjectReader headerReader = headerReader2;
    private final ObjectReader payloadReader = payloadReader2;


    /**
     * Ties Header and Payload to the deserializers in this package, so reading either type goes
     * through the library's parser rather than plain bean binding.
     */
    static void registerDeserializers(ObjectMapper mapper) {
        SimpleModule module = new SimpleModule();
        module.addDeserializer(Header.class, new JwtHeaderDeserializer());
        module.addDeserializer(Payload.class, new JwtPayloadDeserializer());
        mapper.registerModule(module);
    }

    private static ObjectMapper createMapper() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
        // These two settings only change how objects are written; decoding here depends only on
        // the registered deserializers.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
        registerDeserializers(mapper);
        return mapper;
    }

    /**
     * String.format prints a null argument as null, so the message reads "The string 'null'
     * doesn't have a valid JSON format."
     */
    private static JWTDecodeException nullTokenException() {
        return invalidFormatException(null);
    }

    private static JWTDecodeException invalidFormatException(String token) {
        return new JWTDecodeException(String.format("The string '%s' doesn't have a valid JSON format.", token));
    }

    public Payload decodePayload(String json) throws JWTDecodeException {
        if (json == null) {
            throw nullTokenException();
        }

        try {
            Payload payload = payloadReader.readValue(json);
            // Jackson returns null for the JSON literal null, for example the input "null", so
            // this check is what rejects it.
            if (payload == null) {
                throw invalidFormatException(json);
            }
            return payload;
        } catch (IOException e) {
            // The IOException cause is dropped; the thrown exception carries only the input text.
            throw invalidFormatException(json);
        }
    }

    public Header decodeHeader(String json) throws JWTDecodeException {
        if (json == null) {
            throw nullTokenException();
        }

        try {
            Header header = headerReader.readValue(json);
            if (header == null) {
                throw invalidFormatException(json);
            }
            return header;
        } catch (IOException e) {
            throw invalidFormatException(json);
        }
    }
}
