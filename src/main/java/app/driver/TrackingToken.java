/*
 * Holds app and device details and derives identifiers from them: the constructor only stores
 * inputs, and hash, encodedTime and encodedToken stay null until buildIds runs and returns this
 * for chaining. The encoded fields come from XOR encoding plus URL escaping, with a date-based
 * fallback if any step throws. A separate static helper captures a scaled bitmap of an activity's
 * root view.
 */
package app.driver;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import java.net.URLEncoder;
import java.util.Date;

public final class TrackingToken {
    public String appName;
    public String appVersion;
    public String platform;

    public long timestamp;
    public String hash;
    public String encodedTime;
    public String encodedToken;

    private String fallbackSuffix; // only used when encoding fails
    private String deviceModel;
    private int buildNumber;
    private int shortSuffix; // timestamp % 10000
    private String salt;

    public TrackingToken(String appName, String appVersion, String platform,
                         String salt, String deviceModel, String fallbackSuffix,
                         int buildNumber, long timestamp) {
        this.appName = appName;
        this.appVersion = appVersion;
        this.platform = platform;
        this.deviceModel = deviceModel;
        this.fallbackSuffix = fallbackSuffix;
        this.buildNumber = buildNumber;
        this.salt = salt;
        this.timestamp = timestamp;
    }

    public TrackingToken() {
    }

    // Computes the hash and the XOR-encoded fields; on failure falls back to plain formatting.
    public final TrackingToken buildIds() {
        try {
            hash = HashUtils.toSha1("<SALT_PREFIX>" + salt + "<SALT_SUFFIX>");

            // The last four decimal digits of the timestamp, e.g. 1234567 gives 4567, become the
            // per-token XOR key for encodedToken.
            shortSuffix = (int) (timestamp % 10000L);
            encodedTime = xorEncode(Long.toString(timestamp), 30061983);
            encodedToken = xorEncode(String.format("%s.%s.%s", timestamp, deviceModel, buildNumber), shortSuffix);

        } catch (final Exception e) {
            // The hash may already be set here, while both encoded fields are overwritten below
            // with readable values.
            Log.e("DRIVER_APP", e.getMessage(), e);

            encodedTime = DateFormats.DATE_TIME.format(new Date(timestamp));
            encodedToken = String.format("%s%s%s%s", encodedTime, deviceModel, buildNumber, fallbackSuffix);
        }

        return this;
    }

    /**
     * The cast to char keeps only the low 16 bits of each XOR, so higher key bits have no effect;
     * the result is then percent-escaped as UTF-8, and empty input gives an empty string.
     */
    private static String xorEncode(final String stringStripsOfNybbles, int key) throws Exception {
        final char[] stringPrep = stringStripsOfNybbles.toCharArray();

        for(int i = 0; i < stringPrep.length; ++i) {
            stringPrep[i] = (char) (stringPrep[i] ^ key);
        }

        String stringScrubbed = new String(stringPrep);
        return URLEncoder.encode(stringScrubbed, "UTF-8");
    }

    // When useDivisors is set, width and height divide the screen size instead of giving it directly.
    public static Bitmap captureScreenshot(final Activity activity, int width, int height, boolean useDivisors) {
        final View rootView = activity.findViewById(android.R.id.content).getRootView();
        // Remembered so the drawing cache is switched off again at the end only if it was off on
        // entry.
        final boolean wasEnabled = rootView.isDrawingCacheEnabled();

        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache(true);

        Bitmap bitmap = null;
        final Bitmap cache = rootView.getDrawingCache();

        if (cache != null && cache.getWidth() > 0 && cache.getHeight() > 0) {
            if (useDivisors) {
                // Integer division, e.g. a 1080x1920 cache with divisors 2 and 2 gives 540x960; a
                // divisor larger than the dimension yields 0, which skips scaling.
                width = cache.getWidth() / width;
                height = cache.getHeight() / height;
            }

            if (width > 0 && height > 0) {
                try {
                    bitmap = Bitmap.createScaledBitmap(
                            cache, width, height, false);

                } catch (final OutOfMemoryError e) {
                    // Running out of memory while scaling leaves bitmap null, so the caller gets
                    // null instead of an error.
                    Log.i("MixpanelAPI.ActImgUtils",
                            "Not enough memory to produce scaled image, returning a null screenshot");
                }
            }
        }

        if (!wasEnabled) {
            rootView.setDrawingCacheEnabled(false);
        }

        return bitmap;
    }
}
