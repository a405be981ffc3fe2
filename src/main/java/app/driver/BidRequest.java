package app.driver;

import com.allatec.gojek.driver.common.api.retrointerfaces.IWebService;
import com.allatec.gojek.driver.common.gokilat.GoKilatBidActivity;

/**
 * Carries the web service and the bid activity to BidRejectCallback.
 */
public final class BidRequest {
    public GoKilatBidActivity activity;
    public IWebService service;

    public BidRequest(IWebService paramIWebService, GoKilatBidActivity activity) {
        this.service = paramIWebService;
        this.activity = activity;
    }
}
