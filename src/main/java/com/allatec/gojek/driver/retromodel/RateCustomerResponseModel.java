/*
 * Wraps a response made of a status code, a status message and a DataEntity holding an order
 * number and a rate. Fields are private and reached only through the plain getters and setters.
 */
package com.allatec.gojek.driver.retromodel;

public class RateCustomerResponseModel {

    /**
     * data : {"orderNo":"","rate":""}
     * statusCode :
     * statusMessage :
     */

    private DataEntity data;
    private int statusCode;
    private String statusMessage;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * DataEntity is static, so unlike the inner classes in the other models it can be created
     * without an outer instance.
     */
    public static class DataEntity {
        /**
         * orderNo :
         * rate :
         */

        private String orderNo;
        private int rate;

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public int getRate() {
            return rate;
        }
    }
}
