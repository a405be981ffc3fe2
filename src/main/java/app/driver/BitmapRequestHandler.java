/*
 * Base for image-loading handlers used with Picasso: a subclass reports whether it accepts a
 * Request and loads it into a Result2 holding either a decoded Bitmap or a raw InputStream. The
 * static helpers support a two-pass decode. createOptions asks for bounds only when a target size
 * is set. Once the caller knows the source size, calculateInSampleSize sets the shrink factor and
 * switches the options back to a full decode.
 */
package app.driver;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import java.io.IOException;
import java.io.InputStream;

public abstract class BitmapRequestHandler {
    public abstract boolean canHandle(Request data);

    public abstract Result2 load(Request data) throws IOException;

    /**
     * Defaults for network use and retries, which subclasses can override.
     */
    public boolean supportsNetwork(NetworkInfo info) {
        return false;
    }

    public boolean canRetry() {
        return false;
    }

    public int getRetryCount() {
        return 0;
    }

    /**
     * Returns null when there is neither a target size nor a config. For example, no size but a
     * config gives options that decode fully, with only inPreferredConfig set.
     */
    protected static BitmapFactory.Options createOptions(Request data) {
        boolean calculateSize = data.targetWidth != 0 || data.targetHeight != 0;
        boolean justBounds = calculateSize;
        boolean justBounds2 = data.config != null;
        if (!justBounds2 && !justBounds) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = justBounds;
        if (justBounds2) {
            options.inPreferredConfig = data.config;
        }
        return options;
    }

    /**
     * A zero request dimension leaves that side unconstrained; otherwise the smaller floor ratio
     * keeps both sides at or above the request. Example: 1000x800 at 300x300 gives min(2, 3) = 2,
     * and 1000x800 at 200x0 gives floor(1000/200) = 5.
     */
    protected static void calculateInSampleSize(int reqWidth, int reqHeight, int width, int height, BitmapFactory.Options options) {
        int sampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            if (reqHeight == 0) {
                sampleSize = (int) Math.floor((float) width / reqWidth);
            } else if (reqWidth == 0) {
                sampleSize = (int) Math.floor((float) height / reqHeight);
            } else {
                sampleSize = Math.min((int) Math.floor((float) height / reqHeight), (int) Math.floor((float) width / reqWidth));
            }
        }
        options.inSampleSize = sampleSize;
        // Cleared so the next decode yields pixels, not just dimensions.
        options.inJustDecodeBounds = false;
    }

    public static final class Result2 {
        final Bitmap bitmap;
        final InputStream stream;
        final Picasso.LoadedFrom loadedFrom;
        final int sourceFlags;

        public Result2(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            this(CacheFiles.checkNotNull(bitmap, "bitmap == null"), null, loadedFrom, 0);
        }

        public Result2(InputStream stream, Picasso.LoadedFrom loadedFrom) {
            this(null, CacheFiles.checkNotNull(stream, "stream == null"), loadedFrom, 0);
        }

        public Result2(Bitmap bitmap, InputStream stream, Picasso.LoadedFrom loadedFrom, int sourceFlags) {
            int i;
            int i2 = 1;
            if (bitmap != null) {
                i = 1;
            } else {
                i = 0;
            }
            if (stream == null) {
                i2 = 0;
            }
            // exactly one of bitmap and stream must be set
            if ((i ^ i2) == 0) {
                // Equal flags mean both are set or both are null, e.g. 0 ^ 0 = 0 for two nulls.
                throw new AssertionError();
            }
            this.bitmap = bitmap;
            this.stream = stream;
            this.loadedFrom = CacheFiles.checkNotNull(loadedFrom, "loadedFrom == null");
            this.sourceFlags = sourceFlags;
        }
    }
}
