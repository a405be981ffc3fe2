/*
 * Computes a SHA-256 digest from words supplied by the base class. addWord packs each big-endian
 * word into messageWords, and every sixteenth word triggers processBlock, which expands the
 * schedule to 64 words, runs 64 rounds and adds the result into hash0 to hash7. digest pads with
 * 0x80 and zeros, appendLength puts the 64-bit bit count in words 14 and 15, a last block is
 * processed, and the eight hash words are written out before reset restores the starting values.
 */
package app.driver;

import org.bouncycastle.util.Pack;

/**
 An implementation of the SHA-256 digest.

 */
public final class Sha256Digest extends DigestBase
    {

    /**
     * One constant per round; processBlock reads them in order with the same index as the schedule
     * words.
     */
    private static int[] roundConstants = {
        0x428a2f98, 0x71374491, 0xb5c0fbcf, 0xe9b5dba5, 0x3956c25b, 0x59f111f1, 0x923f82a4, 0xab1c5ed5,
        0xd807aa98, 0x12835b01, 0x243185be, 0x550c7dc3, 0x72be5d74, 0x80deb1fe, 0x9bdc06a7, 0xc19bf174,
        0xe49b69c1, 0xefbe4786, 0x0fc19dc6, 0x240ca1cc, 0x2de92c6f, 0x4a7484aa, 0x5cb0a9dc, 0x76f988da,
        0x983e5152, 0xa831c66d, 0xb00327c8, 0xbf597fc7, 0xc6e00bf3, 0xd5a79147, 0x06ca6351, 0x14292967,
        0x27b70a85, 0x2e1b2138, 0x4d2c6dfc, 0x53380d13, 0x650a7354, 0x766a0abb, 0x81c2c92e, 0x92722c85,
        0xa2bfe8a1, 0xa81a664b, 0xc24b8b70, 0xc76c51a3, 0xd192e819, 0xd6990624, 0xf40e3585, 0x106aa070,
        0x19a4c116, 0x1e376c08, 0x2748774c, 0x34b0bcb5, 0x391c0cb3, 0x4ed8aa4a, 0x5b9cca4f, 0x682e6ff3,
        0x748f82ee, 0x78a5636f, 0x84c87814, 0x8cc70208, 0x90befffa, 0xa4506ceb, 0xbef9a3f7, 0xc67178f2
    };

    /*
     * Initial hash integer values stored in Hi
     */
    private int hash0;
    private int hash1;
    private int hash2;
    private int hash3;
    private int hash4;
    private int hash5;
    private int hash6;
    private int hash7;

    /**
     * Slots 0 to 15 hold the current block's input words, and processBlock fills 16 to 63 with the
     * expanded schedule; wordIndex counts how many input words are filled.
     */
    private int[] messageWords = new int[64];
    private int wordIndex;

    /**
     * Standard Constructor
     */
    public Sha256Digest() {
        reset();
    }



    @Override
    public final void reset()
        {
        super.reset();

        /*
         * Set initial hash values to h0 - h7
         */
        hash0 = 0x6a09e667;
        hash1 = 0xbb67ae85;
        hash2 = 0x3c6ef372;
        hash3 = 0xa54ff53a;
        hash4 = 0x510e527f;
        hash5 = 0x9b05688c;
        hash6 = 0x1f83d9ab;
        hash7 = 0x5be0cd19;

        /*
         * Clear Message Word Array and word index
         */
        wordIndex = 0;

        // Clears all 64 words, so appendLength can rely on zeros between the last data word and
        // word 14.
        for (int i = 0; i != messageWords.length; i++)
            {
            messageWords[i] = 0;
            }
    }

    @Override
    public final int digest(byte[] buffer) {
        // Taken before padding, because the update calls below add to the byte count. For example,
        // a 3-byte input gives 24.
        long bitLength = (byteCount << 3);

            /*
         * Add the pad bytes.
         */
        update((byte) 128);

        // Zero bytes go in until the base has no partial word pending, so padding ends on a word
        // boundary.
        while (pending != 0)
        {
            update((byte) 0);
        }

            /*
         * This adds the message size to the final message block
         */
        appendLength(bitLength);

            /*
         * Form hash value...
         */
        processBlock();

        // Writes eight words, big-endian, at offsets 0 to 28, so buffer needs at least 32 bytes.
        Pack.intToBigEndian(hash0, buffer, 0);
        Pack.intToBigEndian(hash1, buffer, 4);
        Pack.intToBigEndian(hash2, buffer, 8);
        Pack.intToBigEndian(hash3, buffer, 12);
        Pack.intToBigEndian(hash4, buffer, 16);
        Pack.intToBigEndian(hash5, buffer, 20);
        Pack.intToBigEndian(hash6, buffer, 24);
        Pack.intToBigEndian(hash7, buffer, 28);

        // Resets so the same instance can start a new message.
        reset();

        return 32;
    }

    @Override
    protected final void processBlock()
        {
        /*
         * Use 64x32-bit message array...
         */
        int t = 0;

        /*
         * Expand the message array from 16 to 64 words
         */
        for(t = 16; t <= 63; t++)
            {
            // Int overflow wraps, which gives the modulo 2^32 addition each schedule word needs.
            messageWords[t] = Theta1(messageWords[t - 2])
                + messageWords[t - 7] + Theta0(messageWords[t - 15]) + messageWords[t - 16];
            }

        /*
         * Initialize hash value for this chunk...
         */
        int a =  hash0;
        int b =  hash1;
        int c =  hash2;
        int d =  hash3;
        int e =  hash4;
        int f =  hash5;
        int g =  hash6;
        int h =  hash7;

        // i runs 0 to 63 over constants and words; each loop pass unrolls eight rounds and rotates
        // which variable plays each role instead of moving values.
        int i = 0;

        for(int j = 0; j < 8; j++)
            {
            // t = 8 * j
            h += Sum1(e) + Ch(e,f,g) + roundConstants[i] + messageWords[i]; i++;
            // Adding the round sum to d makes d the new e; h then gains Sum0 and Maj and becomes
            // the new a.
            d += h;
            h += Sum0(a) + Maj(a,b,c);

            // t = 8 * j + 1
            g += Sum1(d) + Ch(d,e,f) + roundConstants[i] + messageWords[i]; i++;
            c += g;
            g += Sum0(h) + Maj(h,a,b);

            // t = 8 * j + 2
            f += Sum1(c) + Ch(c,d,e) + roundConstants[i] + messageWords[i]; i++;
            b += f;
            f += Sum0(g) + Maj(g,h,a);

            // t = 8 * j + 3
            e += Sum1(b) + Ch(b,c,d) + roundConstants[i] + messageWords[i]; i++;
            a += e;
            e += Sum0(f) + Maj(f,g,h);

            // t = 8 * j + 4
            d += Sum1(a) + Ch(a,b,c) + roundConstants[i] + messageWords[i]; i++;
            h += d;
            d += Sum0(e) + Maj(e,f,g);

            // t = 8 * j + 5
            c += Sum1(h) + Ch(h,a,b) + roundConstants[i] + messageWords[i]; i++;
            g += c;
            c += Sum0(d) + Maj(d,e,f);

            // t = 8 * j + 6
            b += Sum1(g) + Ch(g,h,a) + roundConstants[i] + messageWords[i]; i++;
            f += b;
            b += Sum0(c) + Maj(c,d,e);

            // t = 8 * j + 7
            a += Sum1(f) + Ch(f,g,h) + roundConstants[i] + messageWords[i]; i++;
            e += a;
            a += Sum0(b) + Maj(b,c,d);
            }

            /*
         * Update final values
         */
        hash0 += a;
        // Adds the block's result into the running hash so the next block builds on it.
        hash1 += b;
        hash2 += c;
        hash3 += d;
        hash4 += e;
        hash5 += f;
        hash6 += g;
        hash7 += h;

        /*
         * Reset word index for next chunk
         */
        wordIndex = 0;

        // Clears the input words so padding and the length start from zero in the next block.
        for (i = 0; i < 16; i++)
            {
            messageWords[i] = 0;
            }
    }

    /*
     * Choice function.
     */
    private int Ch(int x, int y, int z) {
        // Takes each bit from y where x has a 1 and from z where x has a 0.
        return ((x & y) ^ ((~x) & z));
    }

    /*
     * Majority function.
     */
    private int Maj(int x, int y, int z) {
        // Each result bit is 1 when at least two of x, y and z have that bit set.
        return ((x & y) ^ (x & z) ^ (y & z));
    }

    /*
     * Round Function Sigma0.
     */
    private int Sum0(int x) {
        // Each shift pair is a right rotation, here by 2, 13 and 22 bits.
        return ((x << 30) | (x >>> 2)) ^ ((x << 19) | (x >>> 13)) ^ ((x << 10) | (x >>> 22));
    }

    @Override
    protected final void appendLength(long bitLength) {
        // Over 14 words means only slot 15 is left while the length needs 14 and 15, so the block
        // is processed first. For example, 56 bytes make 14 words, the pad word makes 15, and the
        // length goes into a fresh, zeroed block.
        if (wordIndex > 14) {
            processBlock();
        }
        // The high half of the bit count goes in word 14 and the int cast keeps the low half for
        // word 15.
        messageWords[14] = (int)(bitLength >>> 32);
        messageWords[15] = (int)(bitLength & 0xffffffff);
    }

    /*
     * Round Function Sigma1.
     */
    private int Sum1(int x) {
        // Right rotations by 6, 11 and 25 bits.
        return ((x << 26) | (x >>> 6)) ^ ((x << 21) | (x >>> 11)) ^ ((x << 7) | (x >>> 25));
    }

    /*
     * Message schedule function sigma0.
     */

    private int Theta0(int x) {
        // Right rotations by 7 and 18 bits, then a plain shift by 3.
        return ((x << 25) | (x >>> 7)) ^ ((x << 14) | (x >>> 18)) ^ (x >>> 3);
    }

    /*
     * Message schedule function sigma1.
     */
    private int Theta1(int x) {
        // Right rotations by 17 and 19 bits, then a plain shift by 10.
        return ((x << 15) | (x >>> 17)) ^ ((x << 13) | (x >>> 19)) ^ (x >>> 10);
    }

    /*
     * Stores the next big-endian word and processes the block when it is full.
     */
    @Override
    protected final void addWord(byte[] long_bytes, int offset) {
        messageWords[wordIndex] = int_Big_Endian(long_bytes, offset);

        // The sixteenth word completes a 512-bit block and starts its compression.
        if (++wordIndex == 16) {
            processBlock();
        }
    }

    /*
     * Reads four bytes at offset as a big-endian int.
     */

    private int int_Big_Endian(byte[] bytes, int offset) {
        // The top byte needs no mask since shifting by 24 drops its sign bits; the others are
        // masked so sign extension cannot set high bits. For example, bytes 61 62 63 80 in hex
        // give 0x61626380.
        int n = bytes[  offset] << 24;
        n |= (bytes[++offset] & 0xff) << 16;
        n |= (bytes[++offset] & 0xff) << 8;
        n |= (bytes[++offset] & 0xff);

        return n;
    }

}
