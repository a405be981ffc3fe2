/*
 * Receives PubNub channel callbacks and routes them: message events are handed, as text, to
 * GCMCommand together with the service, while the other four callbacks log a line and pass on to
 * ChannelCallback.
 */
package app.driver;

import android.util.Log;

import com.allatec.gojek.driver.common.gcm.command.GCMCommand;
import com.allatec.gojek.driver.service.PubNubService;

/**
 * <p>Acts as a wrapper for the PubNub callback handler.</p>
 *
 */
public class PubNubCallback extends ChannelCallback {
    private static final String tag = PubNubCallback.class.getSimpleName();
    /**
     * Given to GCMCommand with every message this callback receives.
     */
    private PubNubService service;

    public PubNubCallback(PubNubService service) {
        this.service = service;
    }

    @Override
    public final void onEvent(String channel, Object message) {
        Log.i(tag, "Received PubNub message");
        GCMCommand.processMessage(service, message.toString());
    }

    @Override
    public final void onEventData(String channel, PubNubStatus message) {
        // Logs only the status category before passing the full status to the parent.
        Log.i(tag, "Received PubNub error - " + message.category);
        super.onEventData(channel, message);
    }

    @Override
    public final void onInfo(String channel, Object message) {
        Log.i(tag, "Reconnected to PubNub");
        super.onInfo(channel, message);
    }

    @Override
    public final void onWarning(String channel, Object message) {
        Log.i(tag, "Connected to channel - " + channel);
        super.onWarning(channel, message);
    }

    @Override
    public final void onError(String channel, Object message) {
        Log.i(tag, "Disconnected from PubNub");
        super.onError(channel, message);
    }

}
