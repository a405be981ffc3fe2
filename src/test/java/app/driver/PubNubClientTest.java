/*
 * Runs against a local backend stub. A client subscribes to one channel, and the test treats its
 * first warning callback as the connection being live. Two messages published through the stub
 * must then reach the event callback in order, which shows the subscription keeps listening after
 * the first message. The second test checks the client's own Sha256Digest against the platform's
 * SHA-256 on a short and a long input.
 */
package app.driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;
import backend.PubNubRoutes;

/**
 * The PubNub client hands a message published on its channel to that channel's callback, and keeps listening; its
 * cipher's key is the SHA-256 digest of the cipher key.
 */
@RunWith(RobolectricTestRunner.class)
public class PubNubClientTest {
    @Test
    public void publishedMessagesReachTheChannelCallbackInTurn() throws Exception {
        BackendStub.start();
        final CountDownLatch connected = new CountDownLatch(1);
        // A count of two, so the test waits for both messages and not just the first.
        final CountDownLatch received = new CountDownLatch(2);
        final StringBuilder messages = new StringBuilder();
        PubNubClient client = new PubNubClient("", "sub-key");
        client.setUuid("device-1");
        client.subscribe("driver-7", new ChannelCallback() {
            @Override
            public void onWarning(String channel, Object message) {
                connected.countDown();
            }

            @Override
            public void onEvent(String channel, Object message) {
                messages.append(channel).append(' ').append(message).append(';');
                received.countDown();
            }
        });
        // Publishes only after that first warning, which the test takes as the subscription being
        // live.
        assertTrue(connected.await(10, TimeUnit.SECONDS));
        PubNubRoutes.publish("driver-7", "{\"type\":\"NEW_JOB\"}");
        PubNubRoutes.publish("driver-7", "{\"type\":\"SERVER_PING\"}");
        assertTrue(received.await(10, TimeUnit.SECONDS));
        client.disconnect();
        // The exact string checks both the order and that each callback received the channel name.
        assertEquals("driver-7 {\"type\":\"NEW_JOB\"};driver-7 {\"type\":\"SERVER_PING\"};", messages.toString());
    }

    @Test
    public void cipherKeyDigestIsSha256() throws Exception {
        // "abc" fits in one 64-byte block, while 20 repeats of the 11-character text make 220
        // bytes that span several blocks.
        for (String text : new String[] {"abc", "cipher-key-".repeat(20)}) { // one block, then several
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            Sha256Digest digest = new Sha256Digest();
            digest.update(bytes, 0, bytes.length);
            // SHA-256 output is always 32 bytes.
            byte[] hash = new byte[32];
            digest.digest(hash);
            assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(bytes), hash);
        }
    }
}
