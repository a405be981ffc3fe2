/*
 * Supplies PubnubClientBase with a fresh random UUID from getKey(), so each instance gets a new
 * uuid when it is constructed.
 */
package app.driver;

import java.util.UUID;

abstract class RandomUuidClient extends PubnubClientBase {

    public RandomUuidClient(final String publishKey, final String subscribeKey, final String secretKey, final String cipherKey) {
        super(publishKey, subscribeKey, secretKey, cipherKey);
    }

    @Override
    public String getKey() {
        return UUID.randomUUID().toString();
    }

}
