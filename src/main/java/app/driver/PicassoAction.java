package app.driver;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/** An action with a target. */
public abstract class PicassoAction<T> {

    /**
     * Weak reference to the target that remembers its action.
     */
    public static final class TargetReference<M> extends WeakReference<M> {

        /**
         * A strong link back to the action, so a target reference taken from the queue still leads
         * to its action.
         */
        public final PicassoAction action;

        public TargetReference(PicassoAction action, M r, ReferenceQueue<? super M> q) {
            super(r, q);
            this.action = action;
        }
    }

    private int placeholderResourceId;
    private int errorResourceId;
    private Drawable placeholder;
    final PicassoAction self = this;
    final int resourceId;
    final Request dispatcher;
    final boolean skipMemoryCache;
    public boolean cancelled;
    public boolean willReplay;
    public final Picasso picasso;
    public final TargetReference target;
    public final String key;

    PicassoAction(Picasso picasso, T target, Request dispatcher, int resourceId, String id, boolean noCache) {
        this.picasso = picasso;
        this.dispatcher = dispatcher;
        // A null target leaves no reference. Picasso keeps its reference queue to itself, so the
        // reference is on no queue.
        this.target = target == null ? null : new TargetReference<T>(this,target,null);
        this.errorResourceId = 0;
        this.placeholderResourceId = 0;
        this.skipMemoryCache = noCache;
        this.resourceId = resourceId;
        this.placeholder = null;
        this.key = id;
    }

    /**
     * Only sets the flag. Code that handles the action has to check it.
     */
    public void cancel() {
        cancelled = true;
    }

    public abstract void complete(Bitmap result, Picasso.LoadedFrom from);

    public abstract void error();
}
