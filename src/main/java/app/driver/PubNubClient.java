package app.driver;

import com.pubnub.api.PubnubException;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The app's PubNub client (a random UUID unless setUuid gives one): subscribes to channels through the subscribe queue of PubnubClientBase
 * (GET {host}/subscribe/{subscribeKey}/{channels}/0/{timetoken}) and hands each message to its
 * channel's callback, then asks again from the timetoken of the answer. The server is the setting
 * Config.instance.host.
 */
public class PubNubClient extends RandomUuidClient {
    private final Hashtable<String, ChannelCallback> channels = new Hashtable<String, ChannelCallback>();
    private volatile NamedValue.RequestUrl current;

    public PubNubClient(String publishKey, String subscribeKey) {
        super(publishKey, subscribeKey, "", "");
        baseUrl = Config.instance.host;
        listener = new ClearableQueue("Subscribe-Manager-" + System.identityHashCode(this));
    }

    @Override
    protected String getSDK() {
        return "PubNub-Java-Android/" + VERSION;
    }

    /**
     * Adds the channel to the subscription; the callback's onWarning tells of the connection,
     * onEvent of each message, onEventData of a request that failed for good.
     */
    public void subscribe(String channel, ChannelCallback callback) throws PubnubException {
        if (channel == null || callback == null) {
            throw new PubnubException("Channel and callback are required");
        }
        channels.put(channel, callback);
        subscribeFrom("0");
    }

    /** Drops the subscription: an answer still on its way is not handed on. */
    public void disconnect() {
        current = null;
        channels.clear();
        listener.reset();
    }

    private void subscribeFrom(final String timetoken) {
        Hashtable query = new Hashtable(params);
        query.put("uuid", uuid);
        String[] channelNames = channels.keySet().toArray(new String[0]);
        for (int i = 0; i < channelNames.length; i++) {
            channelNames[i] = ParseUtils.urlEncode(channelNames[i]);
        }
        NamedValue.RequestUrl request = new NamedValue.RequestUrl(new String[]{buildBaseUrl(), "subscribe",
                subscribeKey, ParseUtils.parseValue(channelNames, ","), "0", timetoken}, query, new RequestCallback() {
            @Override
            public void onSuccess(NamedValue.RequestUrl request, String response) {
                if (request != current) {
                    return;
                }
                try {
                    JSONArray answer = new JSONArray(response);
                    JSONArray messages = answer.getJSONArray(0);
                    String[] from = answer.length() > 2 ? answer.getString(2).split(",") : null;
                    if ("0".equals(timetoken)) {
                        for (String channel : channels.keySet().toArray(new String[0])) {
                            ChannelCallback tracker = channels.get(channel);
                            if (tracker != null) {
                                tracker.onWarning(channel, "connected");
                            }
                        }
                    }
                    for (int i = 0; i < messages.length(); i++) {
                        String channel = from != null ? from[i] : channels.keys().nextElement();
                        ChannelCallback callback = channels.get(channel);
                        if (callback != null) {
                            callback.onEvent(channel, messages.get(i));
                        }
                    }
                    subscribeFrom(answer.getString(1));
                } catch (JSONException e) {
                    onError(PubNubStatus.create(PubNubStatus.ERROR_TYPE, 3, e.toString()));
                }
            }

            @Override
            public void onError(PubNubStatus status) {
                for (String channel : channels.keySet().toArray(new String[0])) {
                    ChannelCallback tracker = channels.get(channel);
                    if (tracker != null) {
                        tracker.onEventData(channel, status);
                    }
                }
            }
        });
        current = request;
        processRequest(request, listener, false);
    }
}
