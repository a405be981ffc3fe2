/*
 * Retrofit callback that relays the outcome of a bid reject request to the activity held in the
 * given BidRequest. Success passes on only the Response, and failure passes the RetrofitError.
 */
package app.driver;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class BidRejectCallback
        implements Callback
{
    private BidRequest holder;
    public BidRejectCallback(BidRequest paramBidRequest)
    {
        this.holder = paramBidRequest;
    }

    @Override
    public final void success(Object paramObject, Response paramResponse){
        this.holder.activity.onRejectSuccess(paramResponse);
    }

    @Override
    public final void failure(RetrofitError retrofitError){
        this.holder.activity.onRejectFailure(retrofitError);
    }
}
