/*
 * Passes the outcome of a Picasso image request to an ImageTarget: a loaded bitmap goes to
 * onBitmapLoaded and a failure to onBitmapFailed. Nothing is delivered once the target reference
 * no longer yields a target.
 */
package app.driver;

import android.graphics.Bitmap;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

public final class ImageTargetAction extends PicassoAction<ImageTarget>
{
    public ImageTargetAction(Picasso picasso, ImageTarget target, Request request, String key, int resourceId)
    {
        // The superclass takes the resource id before the key, which is the reverse of this
        // constructor's order.
        super(picasso, target, request, resourceId, key, false);
    }

    @Override
    public final void complete(Bitmap bitmap, Picasso.LoadedFrom loadedFrom)
    {
        if (bitmap == null)
            throw new AssertionError(String.format("Attempted to complete action with no result!\n%s", this));
        ImageTarget localImageTarget = this.target == null ? null : (ImageTarget)this.target.get();
        if (localImageTarget != null)
        {
            localImageTarget.onBitmapLoaded(bitmap);
            // The check runs after the callback returns, so a target that recycled the bitmap is
            // caught with an IllegalStateException.
            if (bitmap.isRecycled())
                throw new IllegalStateException("Target callback must not recycle bitmap!");
        }
    }

    @Override
    public final void error()
    {
        ImageTarget localImageTarget = this.target == null ? null : (ImageTarget)this.target.get();
        if (localImageTarget != null)
        {
            if (this.resourceId != 0)
            {
                localImageTarget.onBitmapFailed();
                return;
            }
            localImageTarget.onBitmapFailed();
        }
    }
}
