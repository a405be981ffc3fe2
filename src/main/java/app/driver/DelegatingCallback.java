package app.driver;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

/**
 * A {@link ZendeskCallback} that forwards errors to a delegate callback, if one is set.
 *
 * @param <E> The result type of the callback.
 */
public abstract class DelegatingCallback<E> extends ZendeskCallback<E> {

    private final ZendeskCallback delegate;

    protected DelegatingCallback(ZendeskCallback callback) {
        this.delegate = callback;
    }

    @Override
    public void onError(ErrorResponse error) {
        // A null delegate is allowed; errors are then dropped and only the subclass handles
        // results.
        if (delegate != null) {
            delegate.onError(error);
        }
    }
}
