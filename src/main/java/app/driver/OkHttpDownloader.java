/*
 * Picasso Downloader that fetches images through an OkHttp client with a disk cache. The public
 * constructor chains through private ones, going from cache directory to computed cache size to
 * configured client. load maps Picasso's network policy flags onto HTTP cache control, throws on
 * status 300 or above, and returns the body stream with whether it came from the cache. shutdown
 * closes the cache.
 */
package app.driver;

import android.content.Context;
import android.net.Uri;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.ResponseBody;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class OkHttpDownloader
        implements Downloader {
    private final OkHttpClient client;

    public OkHttpDownloader(Context context) {
        this(CacheFiles.getCacheDir(context));
    }

    private OkHttpDownloader(File cacheDir) {
        this(cacheDir, CacheFiles.calculateDiskCacheSize(cacheDir));
    }

    private OkHttpDownloader(File cacheDir, long maxSize) {
        this(createClient(cacheDir, maxSize));
    }

    private OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    private static OkHttpClient createClient(File cacheDir, long maxSize) {
        OkHttpClient client = new OkHttpClient();
        // 15 s to connect, 20 s for each read and write.
        client.setConnectTimeout(15000, TimeUnit.MILLISECONDS);
        client.setReadTimeout(20000, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(20000, TimeUnit.MILLISECONDS);
        client.setCache(new Cache(cacheDir, maxSize));

        return client;
    }

    @Override
    public final Downloader.Response load(Uri uri, int networkPolicy) throws IOException {
        CacheControl cacheControl = null;
        // A policy of 0 sets no flags, so the request carries no explicit cache control and the
        // cache follows normal HTTP rules.
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                // FORCE_CACHE serves only from the cache. When nothing is cached OkHttp answers
                // 504, which the status check below turns into an exception.
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    // noCache skips reading the stored copy and noStore keeps the response out of
                    // the cache. Each one follows from its own flag.
                    builder.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    builder.noStore();
                }
                cacheControl = builder.build();
            }
        }

        Request.Builder builder = new Request.Builder().url(uri.toString());
        if (cacheControl != null) {
            builder.cacheControl(cacheControl);
        }

        com.squareup.okhttp.Response response = client.newCall(builder.build()).execute();
        int responseCode = response.code();
        if (responseCode >= 300) {
            // The body is closed before throwing to free the connection. For example, 404 with
            // message "Not Found" becomes a ResponseException "404 Not Found" carrying code 404.
            response.body().close();
            throw new Downloader.ResponseException(responseCode + " " + response.message(),
                    networkPolicy, responseCode);
        }

        // True whenever a cached copy took part, including a conditional request that the server
        // confirmed as unchanged.
        boolean fromCache = response.cacheResponse() != null;

        ResponseBody responseBody = response.body();
        // contentLength is -1 when the length is unknown. The stream is handed to the caller to
        // read and close.
        return new Downloader.Response(responseBody.byteStream(), fromCache, responseBody.contentLength());
    }

    /** Closes the disk cache. */
    @Override
    public final void shutdown() {
        Cache cache = client.getCache();
        if (cache != null) {
            try {
                // An IOException on close is dropped because shutdown has no way to report it.
                cache.close();
            } catch (IOException ignored) {
            }
        }
    }
}
