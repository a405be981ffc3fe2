/*
 * Shared base for a PubNub client that keeps the account keys, a uuid and a params table, and
 * builds the base host URL. Requests run either queued on a ThreadPool or synchronously over HTTP.
 * Subclasses supply getKey() for the uuid and getSDK() for the params entry, and the constructor
 * calls both.
 */
package app.driver;

import com.pubnub.api.PubnubException;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;

abstract class PubnubClientBase implements KeyProvider {

    private static long seed = 7592921476842922201L;
    protected static String VERSION = "3.7.8";
    protected ClearableQueue listener;
    protected StringHolderCache callback;
    private volatile boolean useInstanceId = true;
    private String pathPrefix = "pubsub";
    protected int instanceCount = 1;
    private String authToken = "";
    protected String baseUrl = null;
    private String publishKey = "";
    protected String subscribeKey = "";
    private String secretKey = "";
    protected String cipherKey = "";
    private String sessionToken = null;
    private volatile String sessionUuid = null;
    Random random = new Random();
    private boolean needsInit = true;
    protected String uuid = null;
    ChannelCallback logger = new ChannelCallback() {
        @Override
        public final void onEvent(String name, Object value) {
        }
    };
    protected Hashtable params;

    private static String decodeString(char[] encoded) {
        char key = encoded[0];
        char[] decoded = new char[8];
        for (int i = 1; i < 9; i++) {
            decoded[i - 1] = (char) (int) (encoded[i] ^ i * key ^ seed);
        }
        return new String(decoded);
    }

    public PubnubClientBase(final String publishKey, final String subscribeKey, final String secretKey, final String cipherKey) {
        this.publishKey = publishKey;
        this.subscribeKey = subscribeKey;
        this.secretKey = secretKey;
        this.cipherKey = cipherKey;
        this.needsInit = false;
        if (this.uuid == null) {
            this.uuid = this.getKey();
        }
        if (this.params == null) {
            this.params = new Hashtable();
        }
        this.params.put("", this.getSDK());
    }

    /**
     * Hands the request to the given handler, or runs it synchronously when there is none.
     */
    protected static Object processRequest(final NamedValue.RequestUrl request, final ThreadPool pool, boolean register_uuid) {
        // With register_uuid set, the pool is reset and restarted before the request is queued.
        if (register_uuid) {
            pool.reset();
            pool.restart();
        }

        Object jsonObject = null;

        // asynchronous. jsonObject is always null in this case.
        if (pool != null) {
            pool.enqueue(request);
        }
        // synchronous else.
        else {
            try {
                // Each synchronous call builds its own PubnubHttpClient. An IOException prints its
                // trace and returns null, while a PubnubException returns its error JSON object.
                ApiResult message = new PubnubHttpClient(10000, 10000, new Hashtable()).execute(request.buildUrl());
                request.buildUrl();
                jsonObject = ParseUtils.parseValue(message.getMessage());
            }
            // catch I/O error.
            catch (IOException excp) {
                excp.printStackTrace();
            }
            // catch pubnub error.
            catch (PubnubException excpPub) {
                jsonObject = excpPub.getErrorJsonObject();
            }
        }
        return jsonObject;
    }

    /**
     * Delegates with register_uuid false, so the pool is left as it is.
     */
    protected static Object processRequest(NamedValue.RequestUrl request, StringHolderCache callback) {
        return processRequest(request, callback, false);
    }

    /**
     * Built on the first call and cached, so later changes to pathPrefix, instanceCount or
     * authToken are ignored. With useInstanceId on, instanceCount 1 gives the host part pubsub-1,
     * followed by a dot and authToken.
     */
    protected final String buildBaseUrl() {
        // built once, then reused
        if (baseUrl == null) {
            if (needsInit) {
                baseUrl = decodeString(new char[]{}).intern();
            } else {
                baseUrl = "https://";
            }
            baseUrl = baseUrl + pathPrefix;
            baseUrl = baseUrl + (useInstanceId ? ("-" + String.valueOf(instanceCount)) : "");
            baseUrl = baseUrl + "." + authToken;
        }
        return baseUrl;
    }

    /**
     * Only the uuid field changes; params and any cached baseUrl stay as they were.
     */
    public void setUuid(final String uuid) {
        this.uuid = uuid;
    }

    protected abstract String getSDK();

}
