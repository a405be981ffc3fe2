package app.driver;

/**
 * Base of a message digest working on 4-byte words: bytes are gathered into a word, each full
 * word goes to addWord, and digest pads, appends the length and writes the hash out.
 */
abstract class DigestBase {
    private final byte[] word = new byte[4];
    protected int pending;
    protected long byteCount;

    public void update(byte in) {
        word[pending++] = in;
        if (pending == word.length) {
            addWord(word, 0);
            pending = 0;
        }
        byteCount++;
    }

    public void update(byte[] in, int inOff, int len) {
        for (int i = 0; i < len; i++) {
            update(in[inOff + i]);
        }
    }

    public void reset() {
        byteCount = 0;
        pending = 0;
        for (int i = 0; i < word.length; i++) {
            word[i] = 0;
        }
    }

    public abstract int digest(byte[] out);

    protected abstract void addWord(byte[] in, int inOff);

    protected abstract void appendLength(long bitLength);

    protected abstract void processBlock();
}
