/*
 * Hashes text, encoded as UTF-8, with SHA-1 and returns the digest as 40 lowercase hex characters.
 */
package app.driver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Hex digests for TrackingToken. */
public final class HashUtils {
    private HashUtils() {
    }

    public static String toSha1(String text) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // %02x always gives two digits: byte 10 gives "0a", and byte -1 gives "ff".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
