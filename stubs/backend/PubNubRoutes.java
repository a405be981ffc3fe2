// Stand-in for the driver backend server (IWebService, InAppMessageAPI, GoKilatAPI) and the PubNub network: part of BackendStub.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * STAND-IN for the PubNub network's REST interface, part of BackendStub: publish keeps a message on
 * its channel, subscribe hands back what was published after the given timetoken in PubNub's
 * answer form {@code [[messages...],"timetoken","channel of each message"]}. Tests publish with {@link #publish}.
 */
public final class PubNubRoutes {
    private PubNubRoutes() {
    }

    static void register(BackendStub stub) {
        // GET /publish/<pubkey>/<subkey>/<signature>/<channel>/<callback>/<message json>
        stub.route("GET", "/publish/{pub}/{sub}/{sig}/{channel}/{callback}/{message}", call -> {
            long timetoken = publish(stub, call.param("channel"), JsonParser.parseString(BackendStub.decode(call.param("message"))));
            return BackendStub.Reply.json("[1,\"Sent\",\"" + timetoken + "\"]");
        });
        // GET /subscribe/<subkey>/<channels>/<callback>/<timetoken>: timetoken 0 answers the latest
        // timetoken at once; later calls wait up to a second (long poll) for messages after it.
        // The handler runs holding the store's lock; wait() lets publishers in meanwhile.
        stub.route("GET", "/subscribe/{sub}/{channel}/{callback}/{timetoken}", call -> {
            long since = Long.parseLong(call.param("timetoken"));
            JsonArray messages = new JsonArray();
            StringBuilder channels = new StringBuilder();
            long latest = latest(stub);
            if (since != 0) {
                // counted waits, not clock reads: under Robolectric the clock may stand still
                for (int waits = 0; ; waits++) {
                    for (String channel : call.param("channel").split(",")) {
                        for (JsonElement entry : stub.store.array("pubnub_" + channel)) {
                            if (entry.getAsJsonArray().get(0).getAsLong() > since) {
                                messages.add(entry.getAsJsonArray().get(1));
                                channels.append(channels.length() > 0 ? "," : "").append(channel);
                            }
                        }
                    }
                    if (messages.size() > 0 || waits == 10) {
                        break;
                    }
                    stub.store.wait(100);
                }
                latest = messages.size() > 0 ? latest(stub) : since;
            }
            JsonArray answer = new JsonArray();
            answer.add(messages);
            answer.add(String.valueOf(latest));
            if (messages.size() > 0) {
                answer.add(channels.toString());
            }
            return BackendStub.Reply.json(answer);
        });
    }

    private static long latest(BackendStub stub) {
        return stub.store.data.has("pubnub_timetoken") ? stub.store.data.get("pubnub_timetoken").getAsLong() : 1;
    }

    /** Keeps a message on a channel and gives its timetoken. */
    static long publish(BackendStub stub, String channel, JsonElement message) {
        synchronized (stub.store) {
            long timetoken = latest(stub) + 1;
            stub.store.data.addProperty("pubnub_timetoken", timetoken);
            JsonArray entry = new JsonArray();
            entry.add(timetoken);
            entry.add(message);
            stub.store.array("pubnub_" + channel).add(entry);
            stub.store.notifyAll();
            return timetoken;
        }
    }

    /** For tests: publish a message (JSON text) to a channel. */
    public static long publish(String channel, String messageJson) {
        return publish(BackendStub.get(), channel, JsonParser.parseString(messageJson));
    }
}
