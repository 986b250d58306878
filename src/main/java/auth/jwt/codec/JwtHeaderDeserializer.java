package auth.jwt.codec;

import com.auth0.jwt.impl.JWTParser;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

import com.auth0.jwt.interfaces.Header;

class JwtHeaderDeserializer extends StdDeserializer<Header> {
    JwtHeaderDeserializer() {
        // Names Header as the handled type; JwtJsonCodec registers this for Header.
        super(Header.class);
    }

    /**
     * Reads the JSON object and hands it to the library's own parser, which builds the Header
     * with all its claims (a JSON null is rejected there).
     */
    @Override
    public Header deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonNode tree = p.getCodec().readTree(p);
        return new JWTParser().parseHeader(tree.toString());
    }
}
