/*
 * Holds one piece of feedback for a driver: the customer's name, a numeric rate, the feedback text
 * and its time, as boxed fields that are null until set.
 */
package com.allatec.gojek.driver.model.vo;

public class DriverFeedbackVO {
    private String customerName;
    /**
     * No range is enforced on rate; any Integer, including null, is accepted.
     */
    private Integer rate;
    private String feedback;
    private Long feedbackTime;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public Integer getRate() {
        return rate;
    }

    public void setRate(Integer rate) {
        this.rate = rate;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public Long getFeedbackTime() {
        return feedbackTime;
    }

    public void setFeedbackTime(Long feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    @Override
    public String toString() {
        // Wraps the two text fields in single quotes, so a null name prints as 'null'.
        final StringBuffer sb = new StringBuffer("DriverFeedbackVO{");
        sb.append("customerName='").append(customerName).append('\'');
        sb.append(", rate=").append(rate);
        sb.append(", feedback='").append(feedback).append('\'');
        sb.append(", feedbackTime=").append(feedbackTime);
        sb.append('}');
        return sb.toString();
    }
}
