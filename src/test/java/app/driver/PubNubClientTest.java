package app.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;
import backend.PubNubRoutes;

/** The PubNub client hands a message published on its channel to that channel's callback, and keeps listening. */
@RunWith(RobolectricTestRunner.class)
public class PubNubClientTest {
    @Test
    public void publishedMessagesReachTheChannelCallbackInTurn() throws Exception {
        BackendStub.start();
        final CountDownLatch connected = new CountDownLatch(1);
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
        assertTrue(connected.await(10, TimeUnit.SECONDS));
        PubNubRoutes.publish("driver-7", "{\"type\":\"NEW_JOB\"}");
        PubNubRoutes.publish("driver-7", "{\"type\":\"SERVER_PING\"}");
        assertTrue(received.await(10, TimeUnit.SECONDS));
        client.disconnect();
        assertEquals("driver-7 {\"type\":\"NEW_JOB\"};driver-7 {\"type\":\"SERVER_PING\"};", messages.toString());
    }
}
