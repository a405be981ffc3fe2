/*
 * Carries the values for cancelling one booking: its ids, order number, source, reason id and
 * description.
 */
package com.allatec.gojek.driver.retromodel;

public class CancelBookingModel {

    public int activitySource;
    public int bookingId;
    public String orderNo;

    public int cancelReasonId;
    public String cancelDescription;

    /**
     * Parameter order differs from field order: orderNo comes before bookingId.
     */
    public CancelBookingModel(int activitySource, String orderNo, int bookingId, int cancelReasonId, String cancelDescription) {
        this.activitySource = activitySource;
        this.orderNo = orderNo;
        this.bookingId = bookingId;
        this.cancelReasonId = cancelReasonId;
        this.cancelDescription = cancelDescription;
    }
}
