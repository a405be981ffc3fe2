/*
 * Writes a 6×4 PNG to the app cache, loads it through Picasso by file URL into an ImageView, and
 * polls until a BitmapDrawable appears. Checking the width of 6 shows that the decoded file was
 * shown, not some other drawable.
 */
package app.driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The path of the app's Picasso calls (with(ctx).load(url).into(view, null)): an image file ends up in the ImageView. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoadingTest {
    @Test
    public void localImageFileIsShownInTheImageView() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "item.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(context);
        // With a null callback, the test learns that loading finished only by polling the view's
        // drawable.
        Picasso.with(context).load("file://" + file.getAbsolutePath()).into(view, null);
        // Up to 100 rounds of a 50 ms sleep plus main-looper idling give Picasso's background
        // decode time to finish and then run its delivery on the main thread. If no bitmap ever
        // arrives, the cast and width check below fail with an exception.
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Drawable shown = view.getDrawable();
        assertEquals(6, ((BitmapDrawable) shown).getBitmap().getWidth());
    }
}
