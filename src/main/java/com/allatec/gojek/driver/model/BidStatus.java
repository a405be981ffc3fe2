/*
 * Bid stages, each mapped to a display label that toString returns in place of the constant name,
 * e.g. WIN prints Win.
 */
package com.allatec.gojek.driver.model;

public enum BidStatus {

    RECEIVED("Recived"),
    BIDDING("Bidding"),
    CANCEL("Cancel"),
    REJECT("Reject"),
    LOST("Lost"),
    WIN("Win"),
    DONE("Done");

    private String value;

    BidStatus(String value){
        this.value = value;
    }

    @Override
    public final String toString() {
        return this.value;
    }

}
