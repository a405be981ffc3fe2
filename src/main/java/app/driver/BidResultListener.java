package app.driver;

/**
 * Callback for a successful or failed result.
 */
public interface BidResultListener {
    /**
     * Exactly one of these is expected per result: onSuccess or onError.
     */
    void onSuccess();
    void onError();
}
