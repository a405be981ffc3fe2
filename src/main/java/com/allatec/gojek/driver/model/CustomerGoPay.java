package com.allatec.gojek.driver.model;

/**
 * A customer GO-PAY top-up message, kept under customer_gopay until the driver has seen it.
 */
public class CustomerGoPay {
    private String title;
    private String message;
    private boolean show;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
