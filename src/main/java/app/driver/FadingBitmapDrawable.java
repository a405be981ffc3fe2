/*
 * Shows a loaded bitmap in an ImageView and fades it in over the view's previous drawable for 200
 * ms, unless it came from Picasso's memory cache or fading is turned off. show builds the drawable
 * with the view's current drawable as placeholder. On each frame, draw computes progress from
 * uptime, paints the placeholder underneath and the bitmap at a growing alpha, and drops the
 * placeholder once the fade completes. While a placeholder is held, changes to alpha, color filter
 * and bounds are mirrored onto it so both layers line up.
 */
package app.driver;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

final class FadingBitmapDrawable extends BitmapDrawable {
  /**
   * Stops an animating placeholder so it does not keep running underneath, then wraps the bitmap
   * with the view's current drawable as the image to fade from.
   */
  static void show(ImageView target, Context context, Bitmap bitmap, Picasso.LoadedFrom source,
      boolean noFade) {
    Drawable placeholder = target.getDrawable();
    if (placeholder instanceof AnimationDrawable) {
      ((AnimationDrawable) placeholder).stop();
    }
    FadingBitmapDrawable drawable =
        new FadingBitmapDrawable(context, bitmap, placeholder, source, noFade, false);
    target.setImageDrawable(drawable);
  }

  /**
   * Sets a ready drawable directly and starts it if it is an AnimationDrawable, the counterpart to
   * the stop in show.
   */
  static void showDrawable(ImageView target, Drawable drawable) {
    target.setImageDrawable(drawable);
    if (target.getDrawable() instanceof AnimationDrawable) {
      ((AnimationDrawable) target.getDrawable()).start();
    }
  }

  /**
   * Fade length in milliseconds; draw divides elapsed uptime by it to get progress running from 0
   * to 1.
   */
  private static final int FADE_DURATION = 200;

  private static final Paint debugPaint = new Paint();
  private final Picasso.LoadedFrom loadedFrom;
  private final boolean debugOutline;
  private final float density;

  /**
   * Drawable painted under the fading bitmap; null when no fade started, and cleared once the fade
   * ends.
   */
  private Drawable placeholder;
  private long startTimeMillis;
  private boolean animating;
  /**
   * Alpha last set by callers, 255 by default; the fade scales toward this value rather than
   * toward full opacity.
   */
  private int alpha = 0xFF;

  private FadingBitmapDrawable(Context context, Bitmap bitmap, Drawable placeholder,
      Picasso.LoadedFrom loadedFrom, boolean noFade, boolean isFlat) {
    super(context.getResources(), bitmap);

    debugOutline = false;

    density = context.getResources().getDisplayMetrics().density;

    this.loadedFrom = loadedFrom;

    // Images from the memory cache, or callers passing noFade, skip the fade: animating stays
    // false and placeholder stays null, so draw paints only the bitmap.
    final boolean fade = loadedFrom != Picasso.LoadedFrom.MEMORY && !noFade;
    if (fade) {
      this.placeholder = placeholder;
      animating = true;
      // The uptime clock marks the fade start and is unaffected by wall-clock changes.
      startTimeMillis = SystemClock.uptimeMillis();
    }
  }

  @Override public void draw(Canvas canvas) {
    if (!animating) {
      super.draw(canvas);
    } else {
      // Progress since the start; for example, 50 ms in gives 50 / 200 = 0.25.
      float normalized = (SystemClock.uptimeMillis() - startTimeMillis) / (float) FADE_DURATION;
      if (normalized >= 1f) {
        // Once the fade is done, the placeholder is released, and later calls take the plain
        // branch and stop forwarding to it.
        animating = false;
        placeholder = null;
        super.draw(canvas);
      } else {
        if (placeholder != null) {
          placeholder.draw(canvas);
        }

        // Bitmap opacity scales with progress: at 0.25 with alpha 255, (int) 63.75 gives 63.
        int partialAlpha = (int) (alpha * normalized);
        super.setAlpha(partialAlpha);
        super.draw(canvas);
        // Restores the stored alpha so the temporary fade value does not carry into later draws.
        super.setAlpha(alpha);

        // On API level 10 and lower, draw invalidates itself to request the next frame while the
        // fade runs.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
          invalidateSelf();
        }
      }
    }

    if (debugOutline) {
      debugPaint.setColor(Color.WHITE);
      Path path = buildTrianglePath(new Point(0, 0), (int) (16 * density));
      canvas.drawPath(path, debugPaint);

      debugPaint.setColor(loadedFrom == Picasso.LoadedFrom.MEMORY ? Color.GREEN : loadedFrom == Picasso.LoadedFrom.DISK ? Color.BLUE : Color.RED);
      path = buildTrianglePath(new Point(0, 0), (int) (15 * density));
      canvas.drawPath(path, debugPaint);
    }
  }

  /**
   * Stores the value as the fade target and passes it on to the placeholder while one is held.
   */
  @Override public void setAlpha(int alpha) {
    this.alpha = alpha;
    if (placeholder != null) {
      placeholder.setAlpha(alpha);
    }
    super.setAlpha(alpha);
  }

  @Override public void setColorFilter(ColorFilter cf) {
    if (placeholder != null) {
      placeholder.setColorFilter(cf);
    }
    super.setColorFilter(cf);
  }

  /**
   * Gives the placeholder the same bounds so it sits exactly under the bitmap during the fade.
   */
  @Override protected void onBoundsChange(Rect bounds) {
    if (placeholder != null) {
      placeholder.setBounds(bounds);
    }
    super.onBoundsChange(bounds);
  }

  /**
   * Builds a right-triangle path from origin, with legs of length size along the x and y
   * directions.
   */
  private static Path buildTrianglePath(Point origin, int size) {
    Point p2 = new Point(origin.x + size, origin.y);
    Point p3 = new Point(origin.x, origin.y + size);

    Path path = new Path();
    path.moveTo(origin.x, origin.y);
    path.lineTo(p2.x, p2.y);
    path.lineTo(p3.x, p3.y);
    return path;
  }
}
