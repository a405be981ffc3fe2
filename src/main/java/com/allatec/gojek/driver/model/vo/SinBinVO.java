package com.allatec.gojek.driver.model.vo;

/**
 * A sinbin (suspension) notice pushed to the driver.
 */
public class SinBinVO {
    private String title;
    private String message;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
