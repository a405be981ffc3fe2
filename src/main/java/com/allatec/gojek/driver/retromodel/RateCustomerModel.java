package com.allatec.gojek.driver.retromodel;

/**
 * The driver's rating of the customer of a finished order.
 */
public class RateCustomerModel {
    private String orderNo;
    private int rating;

    public RateCustomerModel(String orderNo, int rating) {
        this.orderNo = orderNo;
        this.rating = rating;
    }
}
