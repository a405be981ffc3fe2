package com.allatec.gojek.driver.model.vo;

import java.math.BigDecimal;

/**
 * A push closing a booking from the call centre, with the new balance.
 */
public class CloseBookingVO {
    private Integer jobId;
    private BigDecimal pulsaGojek;

    public Integer getJobId() {
        return jobId;
    }

    public BigDecimal getPulsaGojek() {
        return pulsaGojek;
    }

    @Override
    public String toString() {
        return "CloseBookingVO{jobId=" + jobId + ", pulsaGojek=" + pulsaGojek + "}";
    }
}
