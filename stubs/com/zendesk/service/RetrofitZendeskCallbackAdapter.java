// Stand-in for the Zendesk SDK's RetrofitZendeskCallbackAdapter (com.zendesk.service), not served here: a
// Retrofit 1 callback that hands the extracted body, or the error, to a ZendeskCallback.
package com.zendesk.service;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RetrofitZendeskCallbackAdapter<E, F> implements Callback<E> {

    public interface RequestExtractor<E, F> {
        F extract(E data);
    }

    private final ZendeskCallback<F> callback;
    private final RequestExtractor<E, F> extractor;

    public RetrofitZendeskCallbackAdapter(ZendeskCallback<F> callback, RequestExtractor<E, F> extractor) {
        this.callback = callback;
        this.extractor = extractor;
    }

    @Override
    public void success(E data, Response response) {
        if (callback != null) {
            callback.onSuccess(extractor.extract(data));
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (callback != null) {
            callback.onError(new ErrorResponseAdapter(error.getMessage()));
        }
    }
}
