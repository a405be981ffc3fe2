/*
 * Pairs a message id and body with the row id inherited from BaseModel, so one object maps to one
 * stored row.
 */
package com.allatec.gojek.driver.model;

/**
 * An in-app message kept in the in_app_message table.
 */
public class InAppMessageData extends BaseModel {
    /**
     * The message's own id as text, separate from the numeric row id.
     */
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
