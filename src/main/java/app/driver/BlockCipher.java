/*
 * Declares a block cipher: init takes a direction flag and a Marker2, processBlock transforms one
 * block between buffers at offsets, and reset restores state.
 */
package app.driver;

import org.bouncycastle.crypto.DataLengthException;

public interface BlockCipher {
    void init(boolean forEncryption, Marker2 params)
            throws IllegalArgumentException;

    int getBlockSize();

    int processBlock(byte[] in, int inOff, byte[] out, int outOff)
            throws DataLengthException, IllegalStateException;

    void reset();
}
