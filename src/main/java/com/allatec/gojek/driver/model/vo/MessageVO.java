package com.allatec.gojek.driver.model.vo;

/**
 * A common text message pushed to the driver.
 */
public class MessageVO {
    private String title;
    private String message;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
