/*
 * handle tries a request's URL through the pool until a result arrives, the attempts run out or
 * the worker is stopped, then reports once to the request's loader.
 */
package app.driver;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Worker of the subscribe queue: a failed request is tried again, maxRetries more times with
 * retryDelay ms between attempts, before its loader gets the error.
 */
final class RetryableQueueWorker extends QueueWorker {
    private final int maxRetries;
    private final int retryDelay;

    RetryableQueueWorker(Vector queue, int connectTimeout, int requestTimeout, int maxRetries,
                         int windowTimeout, int retryDelay, Hashtable headers) {
        super(queue, connectTimeout, requestTimeout, headers);
        this.maxRetries = maxRetries;
        this.retryDelay = retryDelay;
    }

    @Override
    void handle(NamedValue.RequestUrl request) {
        ApiResult result = null;
        Exception error = null;
        // There are maxRetries + 1 attempts, so maxRetries 2 gives three calls, and every failure
        // is followed by a retryDelay pause, the last one included.
        for (int attempt = 0; result == null && attempt <= maxRetries && !stopped; attempt++) {
            try {
                result = pool.execute(request.buildUrl());
            } catch (Exception e) {
                error = e;
                try {
                    Thread.sleep(retryDelay);
                } catch (InterruptedException ie) {
                    // If interrupted while waiting, the request is dropped without calling its
                    // loader.
                    return;
                }
            }
        }
        // Once stopped, neither callback runs.
        if (stopped) {
            return;
        }
        if (result != null) {
            request.getLoader().onSuccess(request, result.getMessage());
        } else {
            // The last exception's text becomes the message, and when no attempt was made
            // (maxRetries below zero) it is "null".
            request.getLoader().onError(PubNubStatus.create(PubNubStatus.ERROR_TYPE, 1, String.valueOf(error)));
        }
    }

    @Override
    public void cleanup() {
        pool.shutdown();
    }
}
