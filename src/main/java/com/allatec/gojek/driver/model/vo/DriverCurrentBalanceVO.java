/*
 * Holds one BigDecimal balance. It has a getter but no setter or constructor that sets it, and
 * toString shows the value.
 */
package com.allatec.gojek.driver.model.vo;

import java.math.BigDecimal;

/**
 * The driver's current deposit balance.
 */
public class DriverCurrentBalanceVO {
    private BigDecimal currentBalance;

    public BigDecimal getCurrentBalance() {
        return currentBalance;
    }

    @Override
    public String toString() {
        return "DriverCurrentBalanceVO{currentBalance=" + currentBalance + "}";
    }
}
