package auth.jwt.codec;

import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import com.auth0.jwt.interfaces.Payload;

class JwtPayloadDeserializer extends StdDeserializer<Payload> {
    JwtPayloadDeserializer() {
        // Names Payload as the handled type; JwtJsonCodec registers this for Payload.
        super(Payload.class);
    }
}
