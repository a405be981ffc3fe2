/*
 * Immutable amount moving between a driver id and a customer id; all three fields are set once in
 * the constructor.
 */
package com.allatec.gojek.driver.model;

public class ConfirmGoPayTransfer {

    private final int driverId;
    private final int customerId;
    private final double amount;

    public ConfirmGoPayTransfer(int driverId, int customerId, double amount) {
        this.driverId = driverId;
        this.customerId = customerId;
        this.amount = amount;
    }
}
