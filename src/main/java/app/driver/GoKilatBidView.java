package app.driver;

import retrofit.RetrofitError;
import retrofit.client.Response;

/** The GoKilat bid screen as BidRequest and BidRejectCallback report to it. */
public interface GoKilatBidView {
    void onRejectSuccess(Response response);

    void onRejectFailure(RetrofitError error);

    void loadMap(String url);
}
