package com.allatec.gojek.driver.model;

/**
 * One customer rating of the driver, with its comment and time.
 */
public class DriverFeedbackModel {
    private Integer rate;
    private Long feedbackTime;
    private String feedback;

    public Integer getRate() {
        return rate;
    }

    public Long getFeedbackTime() {
        return feedbackTime;
    }

    public String getFeedback() {
        return feedback;
    }
}
