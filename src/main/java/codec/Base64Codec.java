/*
 * Thin wrapper over Android Base64: encode uses flag 2 and decode uses flag 0. Malformed input's
 * IllegalArgumentException becomes a checked BadPaddingException with the same message. A null
 * argument to decode fails before decoding.
 */
package codec;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;

public class Base64Codec {
    private static final char[] HEX_CHAR_TABLE = "0123456789ABCDEF".toCharArray();
    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] decode(String base64Text) throws BadPaddingException {
        try {
            return Base64.decode(base64Text.getBytes(Charset.defaultCharset()), 0);
        } catch (IllegalArgumentException ex) {
            BadPaddingException padding = new BadPaddingException(ex.getMessage());
            throw padding;
        }
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, 2);
    }
}
