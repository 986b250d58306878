package auth.jwt.codec;

import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import s7.c_2;

class JwtPayloadDeserializer extends StdDeserializer<c_2> {
    JwtPayloadDeserializer() {
        // Names c_2 as the handled type; JwtJsonCodec registers this for c_2.
        super(c_2.class);
    }
}
