/*
 * Holds the app and device facts and an OkHttpClient with 30-second connect and read timeouts. The
 * inner HeaderInterceptor keeps its own copy of the same facts and adds them as X-* headers to
 * each request that passes through it. Because HeaderInterceptor is a non-static inner class,
 * creating one needs an enclosing builder instance.
 */
package app.driver;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Builds the OkHttp client behind the backend RestAdapter. Its HeaderInterceptor marks every
 * request with the app's version, the device's ids and the app's signatures.
 */
public final class ApiHttpClientBuilder {
    public final String versionName;
    public final String deviceId;
    public final String androidId;
    public final String signatures;
    public final int versionCode;
    public final PreferencesStore preferenceHelper;
    /**
     * One client is made per builder, and the constructor sets its timeouts.
     */
    public final OkHttpClient okHttpClient = new OkHttpClient();

    public ApiHttpClientBuilder(String versionName, String deviceId, String androidId, String signatures,
            int versionCode, PreferencesStore preferenceHelper) {
        this.versionName = versionName;
        this.deviceId = deviceId;
        this.androidId = androidId;
        this.signatures = signatures;
        this.versionCode = versionCode;
        this.preferenceHelper = preferenceHelper;
        okHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
    }

    public final class HeaderInterceptor implements Interceptor {
        private final String versionName;
        private final String deviceId;
        private final String androidId;
        private final String signatures;
        private final int versionCode;

        public HeaderInterceptor(String versionName, String deviceId, String androidId, String signatures,
                int versionCode, PreferencesStore preferenceHelper) {
            this.versionName = versionName;
            this.deviceId = deviceId;
            this.androidId = androidId;
            this.signatures = signatures;
            this.versionCode = versionCode;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            // header() replaces any existing value of the same name instead of adding a second
            // one. String.valueOf turns a null field into the text "null" instead of failing.
            Request request = chain.request().newBuilder()
                    .header("X-AppVersion", String.valueOf(versionName))
                    .header("X-AppVersionCode", String.valueOf(versionCode))
                    .header("X-DeviceId", String.valueOf(deviceId))
                    .header("X-AndroidId", String.valueOf(androidId))
                    .header("X-Signature", String.valueOf(signatures))
                    .build();
            // The rewritten request continues down the chain, and its response is returned
            // unchanged.
            return chain.proceed(request);
        }
    }
}
