package com.allatec.gojek.driver.model;

/**
 * Body telling the in-app message server that a message reached the driver.
 */
public class DeliveredConfirmationRequest {
    private int driverId;
    private String messageId;
    private String subject;

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
