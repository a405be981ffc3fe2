/*
 * Wraps raw key bytes as a Bouncy Castle key parameter.
 */
package app.driver;

import org.bouncycastle.crypto.params.KeyParameter;

/** A cipher key. */
final class KeyParam extends KeyParameter {
    KeyParam(byte[] key) {
        super(key);
    }
}
