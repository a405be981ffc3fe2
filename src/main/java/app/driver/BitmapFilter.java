/*
 * Contract for named filters that take a bitmap and return a processed bitmap.
 */
package app.driver;

import android.graphics.Bitmap;

public interface BitmapFilter {
    String getName();
    Bitmap apply(Bitmap bitmap);
}
