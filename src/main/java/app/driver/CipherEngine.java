package app.driver;

import org.bouncycastle.crypto.engines.AESEngine;

/** The AES block cipher. */
final class CipherEngine extends AESEngine {
}
