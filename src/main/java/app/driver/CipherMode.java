package app.driver;

import org.bouncycastle.crypto.modes.CBCBlockCipher;

/** Cipher-block chaining over the given block cipher. */
final class CipherMode extends CBCBlockCipher {
    CipherMode(org.bouncycastle.crypto.BlockCipher cipher) {
        super(cipher);
    }
}
