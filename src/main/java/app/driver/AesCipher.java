package app.driver;

/**
 * Passphrase-based cipher for PubNub messages.
 */
public final class AesCipher extends CipherBase {

    /**
     * @param passphrase Passphrase for the cipher.
     */
    public AesCipher(String passphrase) {
        super(passphrase);
    }
}
