package app.driver;

import android.graphics.Bitmap;

/** Receives the outcome of an image load. */
public interface ImageTarget {
    void onBitmapLoaded(Bitmap bitmap);

    void onBitmapFailed();
}
