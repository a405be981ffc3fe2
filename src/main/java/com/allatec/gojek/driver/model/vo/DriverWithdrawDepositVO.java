package com.allatec.gojek.driver.model.vo;

import java.math.BigDecimal;

/**
 * A withdrawal from the driver's deposit: the request and the server's answer.
 */
public class DriverWithdrawDepositVO {
    private Integer driverId;
    private BigDecimal amount;
    private String message;

    public void setDriverId(Integer driverId) {
        this.driverId = driverId;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getMessage() {
        return message;
    }
}
