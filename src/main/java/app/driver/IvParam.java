package app.driver;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.ParametersWithIV;

/** A key with its initialisation vector. */
final class IvParam extends ParametersWithIV {
    IvParam(CipherParameters key, byte[] iv) {
        super(key, iv);
    }
}
