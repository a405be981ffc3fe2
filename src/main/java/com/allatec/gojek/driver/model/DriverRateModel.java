/*
 * Holds an average rating and a list of feedback entries. The accessors are named driverFeedback
 * while the field is feedback, so field-based JSON mapping uses the key feedback.
 */
package com.allatec.gojek.driver.model;

import java.util.List;

public class DriverRateModel {

    private Double averageRating;
    private List<DriverFeedbackModel> feedback;

    public Double getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(Double averageRating) {
        this.averageRating = averageRating;
    }

    public List<DriverFeedbackModel> getDriverFeedback() {
        return feedback;
    }

    public void setDriverFeedback(List<DriverFeedbackModel> driverFeedback) {
        this.feedback = driverFeedback;
    }
}
