/*
 * Encrypts and decrypts PubNub payloads with a block cipher whose key is derived from a
 * passphrase. The ciphers are built lazily: process calls initCiphers on first use, which hashes
 * the passphrase and gives one encrypting and one decrypting buffered cipher the same key and IV.
 * decrypt Base64-decodes its input and streams it through process, which feeds the chosen cipher
 * in 16-byte chunks. Each library or encoding failure is rethrown as a PubnubException carrying a
 * status with its own numeric code.
 */
package app.driver;

import com.pubnub.api.PubnubException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;

abstract class CipherBase {
    private BufferedCipher encryptor = null;
    private BufferedCipher decryptor = null;
    private String passphrase;
    /**
     * Both buffers are reused across calls and shared by encryption and decryption, so process
     * calls on one instance must not overlap.
     */
    private byte inputBuffer[] = new byte[16]; //Buffer to handle incoming streams
    private byte outputBuffer[] = new byte[512]; //Buffer to handle outgoing streams.
    private byte keyBytes[] = null; //Holds the key to be used for encryption.
    private String iv = "0123456789012345"; //IV used by the cipher
    
    /**
     * Constructor for the cipher base. Stores the passphrase.
     * @param passphrase Passphrase for the cipher.
     */
    public CipherBase(String passphrase) {
        this.passphrase = passphrase;
    }

    /**
     * SHA-256 of the UTF-8 passphrase gives 32 bytes, hex encoding turns them into 64 characters,
     * and the first 32 of those, lowercased, become a 32-byte key. Calling this again replaces
     * both ciphers, discarding any partial state.
     */
    public void initCiphers() throws PubnubException {
        try {
        	//Initialize the sha256 digest function
            byte[] passBytes = passphrase.getBytes("UTF-8"); //Uses utf-8 encoding
            DigestBase sha256Digest = new Sha256Digest();

            //Digest the passphrase
            byte[] sha256Hash = new byte[32];
            sha256Digest.update(passBytes, 0, passBytes.length);
            sha256Digest.digest(sha256Hash);

            //Convert to a readable string
            byte[] hexBytes = org.bouncycastle.util.encoders.Hex.encode(sha256Hash);

            String hexString = new String(hexBytes, "UTF-8").substring(0, 32); //Take the first 32 characters.

            hexString = hexString.toLowerCase(); //Lowercase
            keyBytes = hexString.getBytes("UTF-8");

            encryptor = new BufferedCipher(new CipherMode(new CipherEngine()));
            decryptor = new BufferedCipher(new CipherMode(new CipherEngine()));
            KeyParam key = new KeyParam(keyBytes);

            // Both ciphers are initialised from this one parameter object, so encryption and
            // decryption use the same key and IV.
            IvParam params = new IvParam(key, iv.getBytes("UTF-8"));
            encryptor.init(true, params);
            decryptor.init(false, params);

        } catch ( UnsupportedEncodingException e ) {
            String info = e.toString();
            PubNubStatus pnStatus = PubNubStatus.create(PubNubStatus.CATEGORY,
                    1, info);
            throw new PubnubException(pnStatus.toString());
        }
    }
    
    /**
     * Decrypts Base64-encoded data.
     */
    public String decrypt(String data) throws PubnubException {
    	try {

			// An IllegalArgumentException from decoding or processing is reported with status code
			// 3.
			byte[] bDecoded = Base64Decoder.decode(data);
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bDecoded);
				
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			process(byteArrayInputStream, byteArrayOutputStream, false);
			byte[] bytesOutput = byteArrayOutputStream.toByteArray();

			// The plaintext bytes become a String using the platform default charset.
			return new String(bytesOutput);

		} catch (IllegalArgumentException iae) {
            String info = iae.toString();
            PubNubStatus pnStatus = PubNubStatus.create(PubNubStatus.CATEGORY,
                    3, info);
            throw new PubnubException(pnStatus.toString());
		}		
	}
    
    /**
     * Runs the input stream through the encryptor or the decryptor and writes the result out.
     */
    public void process(InputStream in, OutputStream out, boolean forEncryption) throws PubnubException {
        // The first call on an instance builds both ciphers, so callers need not call initCiphers
        // themselves.
        if (encryptor == null || decryptor == null) {
            initCiphers();
        }
        BufferedCipher bufferedCipher = forEncryption ? encryptor : decryptor;

        int inputLen=0;
        try {
            // read returns -1 only at end of stream; each chunk of up to 16 bytes goes to update,
            // which may hold part of it back and writes out whatever output is ready.
            while ((inputLen = in.read(inputBuffer)) >= 0) {
                int outputLen = bufferedCipher.update(inputBuffer, 0, inputLen, outputBuffer);
                out.write(outputBuffer, 0, outputLen);
            }
            // doFinal emits the bytes the cipher still holds; it must follow the loop or the
            // trailing data would never be written.
            int outputLen = bufferedCipher.doFinal(outputBuffer);
            out.write(outputBuffer, 0, outputLen);

            out.flush();
            // Both streams are closed here, so callers hand ownership of them to this method.
            in.close();
            out.close();

        } catch (DataLengthException e) {
            String info = e.toString();
            PubNubStatus pnStatus = PubNubStatus.create(PubNubStatus.CATEGORY,
                    4, info);
            throw new PubnubException(pnStatus.toString());
        } catch (IllegalStateException e) {
            String info = e.toString();
            PubNubStatus pnStatus = PubNubStatus.create(PubNubStatus.CATEGORY,
                    5, info);
            throw new PubnubException(pnStatus.toString());
        } catch (IOException e) {
            String info = e.toString();
            PubNubStatus pnStatus = PubNubStatus.create(PubNubStatus.CATEGORY,
                    6, info);
            throw new PubnubException(pnStatus.toString());
        } catch (InvalidCipherTextException e) {
            String info = e.toString();
            PubNubStatus pnStatus = PubNubStatus.create(PubNubStatus.CATEGORY,
                    7, info);
            throw new PubnubException(pnStatus.toString());
        }

    }
}
