package com.allatec.gojek.driver.model.vo;

import java.math.BigDecimal;

/**
 * A reward pushed to the driver with the new balance (saldo).
 */
public class DriverRewardVO {
    private String message;
    private BigDecimal saldo;

    public String getMessage() {
        return message;
    }

    public BigDecimal getSaldo() {
        return saldo;
    }
}
