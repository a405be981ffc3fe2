package app.driver;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;

/** Buffers a block cipher with PKCS7 padding; update and doFinal write from the start of out. */
final class BufferedCipher extends PaddedBufferedBlockCipher {
    BufferedCipher(org.bouncycastle.crypto.BlockCipher cipher) {
        super(cipher);
    }

    int update(byte[] in, int inOff, int len, byte[] out) {
        return processBytes(in, inOff, len, out, 0);
    }

    int doFinal(byte[] out) throws InvalidCipherTextException {
        return doFinal(out, 0);
    }
}
