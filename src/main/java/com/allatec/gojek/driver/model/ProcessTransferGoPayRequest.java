/*
 * Immutable transfer request: all four fields are final and set once in the constructor, and their
 * JSON keys equal the field names. The constructor takes driver id, customer id, amount and pin in
 * that order and checks none of them.
 */
package com.allatec.gojek.driver.model;

import com.google.gson.annotations.SerializedName;

public class ProcessTransferGoPayRequest {

    @SerializedName("driverId")
    private final int driverId;

    @SerializedName("customerId")
    private final int customerId;

    @SerializedName("amount")
    private final double amount;

    @SerializedName("pin")
    private final String pin;

    public ProcessTransferGoPayRequest(int inDriverId, int inCustomerId, double inAmount, String inPin) {
        this.driverId = inDriverId;
        this.customerId = inCustomerId;
        this.amount = inAmount;
        this.pin = inPin;
    }

    public int getDriverId() {
        return driverId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public double getAmount() {
        return amount;
    }

    public String getPin() {
        return pin;
    }
}
