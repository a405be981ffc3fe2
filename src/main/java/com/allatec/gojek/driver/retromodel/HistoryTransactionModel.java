/*
 * Records one transaction log entry for a driver and booking: amounts, balance, customer cash and
 * credit parts, order number, notes and a nested LogType giving the entry's kind. All values are
 * public fields matching the keys listed in the class comment.
 */
package com.allatec.gojek.driver.retromodel;

public class HistoryTransactionModel {

    /**
     * bookingId :
     * driverId :
     * driverName :
     * driverPhone :
     * userName :
     * amount :
     * currentDriverDepositBalance :
     * creationDate :
     * logType : {"id":"","code":"","name":"","status":"","auto":""}
     * multiplication :
     * customerCashAmount :
     * customerCreditAmount :
     * id :
     * orderNo :
     * totalBookingPrice :
     * notes :
     */

    public int bookingId;
    public int driverId;
    public String driverName;
    public String driverPhone;
    public String userName;
    public int amount;
    public int currentDriverDepositBalance;
    public String creationDate;
    public LogType logType;
    public int multiplication;
    public int customerCashAmount;
    public int customerCreditAmount;
    public int id;
    public String orderNo;
    public int totalBookingPrice;
    public String notes;

    /**
     * LogType is an inner class, so creating one directly needs an enclosing instance; its auto
     * flag is a Boolean and can be null.
     */
    public class LogType {
        /**
         * id :
         * code :
         * name :
         * status :
         * auto :
         */

        public int id;
        public String code;
        public String name;
        public int status;
        public Boolean auto;
    }
}
