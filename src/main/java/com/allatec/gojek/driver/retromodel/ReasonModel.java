/*
 * Holds one reason with its notes, service type and driver state, plus a needText flag and a
 * selected flag, all set by one constructor.
 */
package com.allatec.gojek.driver.retromodel;

public class ReasonModel {

    public int id;

    public String reason;

    public String notes;

    public int serviceType;

    public int driverState;

    /**
     * needText is a boolean here but an int in CancelReasonServiceTypeVO.
     */
    public boolean needText;

    public boolean selected;

    public ReasonModel(int id, String reason, String notes, int serviceType, int driverState, boolean needText, boolean selected) {
        this.id = id;
        this.reason = reason;
        this.notes = notes;
        this.serviceType = serviceType;
        this.driverState = driverState;
        this.needText = needText;
        this.selected = selected;
    }
}
