package auth.jwt.codec;

import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import com.auth0.jwt.interfaces.Header;

class JwtHeaderDeserializer extends StdDeserializer<Header> {
    JwtHeaderDeserializer() {
        // Names Header as the handled type; JwtJsonCodec registers this for Header.
        super(Header.class);
    }
}
