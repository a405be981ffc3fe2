package app.driver;

/**
 * Callback for a successful or failed result; also Picasso's image-load callback, which it matches.
 */
public interface ImageLoadCallback extends com.squareup.picasso.Callback {
    /**
     * Exactly one of these is expected per result: onSuccess or onError.
     */
    void onSuccess();
    void onError();
}
