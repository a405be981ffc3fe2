package com.allatec.gojek.driver.model.vo;

/**
 * One entry of the driver's in-app message inbox.
 */
public class InAppMessageItemVO {
    private String messageId;
    private String subject;
    private String timestamp;

    public String getMessageId() {
        return messageId;
    }

    public String getSubject() {
        return subject;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
