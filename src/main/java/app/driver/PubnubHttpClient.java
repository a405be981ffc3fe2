/*
 * execute opens one connection per URL, applies the stored timeouts and headers, reads the whole
 * body into memory as UTF-8 and returns it with the status code, throwing for any status but 200.
 */
package app.driver;

import com.pubnub.api.PubnubException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

/**
 * HTTP client of one worker: fetches a URL with the worker's connect and read timeouts and
 * headers. An answer other than 200 is a PubnubException.
 */
final class PubnubHttpClient {
    private final int connectTimeout;
    private final int readTimeout;
    /**
     * Keys and values must be Strings, because execute casts them and would throw
     * ClassCastException otherwise.
     */
    private final Hashtable headers;

    PubnubHttpClient(int connectTimeout, int readTimeout, Hashtable headers) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.headers = headers;
    }

    ApiResult execute(String url) throws PubnubException, IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        for (Object header : headers.entrySet()) {
            Map.Entry entry = (Map.Entry) header;
            connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
        }
        int code;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            code = connection.getResponseCode();
            // Codes under 400 read the normal stream and all others the error stream, which may be
            // null, in which case the body stays empty.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            try {
                byte[] buffer = new byte[4096];
                for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        } finally {
            // Disconnect runs even when reading fails, and by then the body has already been
            // copied into the buffer.
            connection.disconnect();
        }
        // Only 200 passes, so a 204 also throws, and a 404 with body "gone" becomes the message
        // "HTTP 404 gone".
        if (code != HttpURLConnection.HTTP_OK) {
            throw new PubnubException("HTTP " + code + " " + body.toString("UTF-8"));
        }
        return new ApiResult(code, body.toString("UTF-8"));
    }

    void shutdown() {
    }

    void stop() {
    }
}
