/*
 * Immutable event holding the driver, bid and participant ids of a new bid, with Gson keys equal
 * to the field names.
 */
package com.allatec.gojek.driver.common.gcm.command;

import com.google.gson.annotations.SerializedName;

public class NewBidCommandEvent {

    @SerializedName("driverId")
    public final Integer driverId;
    @SerializedName("bidId")
    public final Integer bidId;
    @SerializedName("participantId")
    public final Integer participantId;

    public NewBidCommandEvent(Integer driverId, Integer bidId, Integer participantId) {
        this.driverId = driverId;
        this.bidId = bidId;
        this.participantId = participantId;
    }
}
