/*
 * Loads bitmaps from Android app resources for Picasso and reports each result as loaded from
 * disk. It accepts a request that carries a nonzero resource id or a URI with the android.resource
 * scheme.
 */
package app.driver;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import java.io.IOException;

public final class AndroidResourceRequestHandler extends BitmapRequestHandler {
  private final Context context;

  public AndroidResourceRequestHandler(Context context) {
    this.context = context;
  }

  @Override
  public final boolean canHandle(Request data) {
    if (data.resourceId != 0) {
      return true;
    }
    return "android.resource".equals(data.uri.getScheme());
  }

  @Override
  public final BitmapRequestHandler.Result2 load(Request data) throws IOException {
    Resources res = CacheFiles.getResources(context, data);
    int id = CacheFiles.getResourceId(res, data);
    BitmapFactory.Options options = createOptions(data);
    // When the options ask for bounds only, the first decode just fills outWidth and outHeight.
    // Those sizes and the target size go to calculateInSampleSize, and then the second decode
    // builds the bitmap with the same options.
    if (options != null && options.inJustDecodeBounds) {
      BitmapFactory.decodeResource(res, id, options);
      calculateInSampleSize(data.targetWidth, data.targetHeight, options.outWidth, options.outHeight, options);
    }
    Bitmap bitmap = BitmapFactory.decodeResource(res, id, options);
    return new BitmapRequestHandler.Result2(bitmap, Picasso.LoadedFrom.DISK);
  }
}
