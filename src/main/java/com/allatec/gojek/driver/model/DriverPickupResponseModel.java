/*
 * Holds a status code and message as strings plus three BigDecimal money amounts. There is no
 * @SerializedName here, so field-based JSON mapping uses the camelCase field names as keys.
 */
package com.allatec.gojek.driver.model;

import java.math.BigDecimal;

public class DriverPickupResponseModel {
    /**
     * statusCode is a String, so compare it with equals rather than == and not as a number.
     */
    private String statusCode;
    private String statusMessage;
    private BigDecimal voucherAmountCut;
    private BigDecimal totalCustomerPrice;
    private BigDecimal totalDriverCut;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public BigDecimal getVoucherAmountCut() {
        return voucherAmountCut;
    }

    public void setVoucherAmountCut(BigDecimal voucherAmountCut) {
        this.voucherAmountCut = voucherAmountCut;
    }

    public BigDecimal getTotalCustomerPrice() {
        return totalCustomerPrice;
    }

    public void setTotalCustomerPrice(BigDecimal totalCustomerPrice) {
        this.totalCustomerPrice = totalCustomerPrice;
    }

    public BigDecimal getTotalDriverCut() {
        return totalDriverCut;
    }

    public void setTotalDriverCut(BigDecimal totalDriverCut) {
        this.totalDriverCut = totalDriverCut;
    }
}
