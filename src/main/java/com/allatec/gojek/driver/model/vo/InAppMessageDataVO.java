package com.allatec.gojek.driver.model.vo;

/**
 * An in-app message received by push, as the queue screen shows it.
 */
public class InAppMessageDataVO extends BaseVO {
    private String messageId;
    private String message;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
