package auth.jwt.codec;

import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import s7.d_2;

class JwtHeaderDeserializer extends StdDeserializer<d_2> {
    JwtHeaderDeserializer() {
        // Names d_2 as the handled type; JwtJsonCodec registers this for d_2.
        super(d_2.class);
    }
}
