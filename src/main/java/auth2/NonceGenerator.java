/*
 * Returns a fresh random nonce: 16 SecureRandom bytes, Base64-encoded URL-safe without wrapping or
 * padding, which gives 22 characters.
 */
package auth2;

import android.util.Base64;

import java.security.SecureRandom;

public class NonceGenerator {
    public static String generate() {
        final SecureRandom RANDOM = new SecureRandom();
        byte[] nonceBytes = new byte[16];
        RANDOM.nextBytes(nonceBytes);
        return Base64.encodeToString(nonceBytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
