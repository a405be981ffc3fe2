/*
 * A worker that handles one queued request: it builds the request's URL, executes it on the
 * inherited pool, and reports the result to the request's loader. A PubnubException is reported
 * with code 1 and any other exception with code 2. No loader callback fires once stopped is set.
 * cleanup stops the pool if one exists.
 */
package app.driver;

import com.pubnub.api.PubnubException;

import java.util.Hashtable;
import java.util.Vector;

final class PubnubFetchTask extends QueueWorker {

    @Override
    final void handle(final NamedValue.RequestUrl requestMap) {

        ApiResult resp = null;
        try {
            requestMap.buildUrl();
            resp = pool.execute(requestMap.buildUrl());
        } catch (final PubnubException pubnubError) {

            new StringBuilder("Pubnub Exception in Fetch : ").append(pubnubError.getPubnubError());
            if (!stopped)
                requestMap.getLoader().onError(PubNubStatus.create(PubNubStatus.ERROR_TYPE, 1, pubnubError.toString()));

            return;
        } catch (final Exception e) {
            if (!stopped)
                requestMap.getLoader().onError(
                        PubNubStatus.create(PubNubStatus.ERROR_TYPE, 2, e.toString()));

            return;
        }

        // Reached only when execute threw nothing, so resp has been assigned here.
        if (!stopped)
            requestMap.getLoader().onSuccess(requestMap, resp.getMessage());
    }

    PubnubFetchTask(final Vector queue, final int time, final int capacity,
                    final Hashtable loaders) {
        super(queue, time, capacity, loaders);

    }

    @Override
    public final void cleanup() {
        if (pool != null)
            pool.stop();
    }

}
