/*
 * Bundles a driver's performance figures: counts of bids and bookings, today's points and bonus,
 * the acceptance rate and its bonus threshold, overall totals, and a title and a warning text. A
 * nested bonus configuration travels with the figures. Every number is boxed, so a field that was
 * never set stays null. No method computes one value from another; getters and setters only copy
 * values and references.
 */
package com.allatec.gojek.driver.model;

public class DriverPerformaModel {

    /**
     * Held as a nested object and returned as stored, so changes made through the getter reach
     * this model.
     */
    private DriverBonusConfigurationModel driverBonusConfiguration;
    private String titleText;
    private String warningText;
    /**
     * Counts are Integer, while todayPoint and acceptanceRate are Double. Callers unboxing any of
     * them must guard against null first.
     */
    private Integer bidSents;
    private Integer bookingsCompleted;
    private Integer bookingsNeeded;
    private Double todayPoint;
    private Integer todayBonus;
    /**
     * The rate and its bonus threshold sit side by side, but comparing them is left to callers,
     * and this class checks neither against any range.
     */
    private Double acceptanceRate;
    private Double acceptanceRateBonusThreshold;
    private Integer totalEarned;
    private Integer totalCompleted;
    private Integer totalCancelled;

    public Integer getBidSents() {
        return bidSents;
    }

    public void setBidSents(Integer bidSents) {
        this.bidSents = bidSents;
    }

    public Integer getBookingsCompleted() {
        return bookingsCompleted;
    }

    public void setBookingsCompleted(Integer bookingsCompleted) {
        this.bookingsCompleted = bookingsCompleted;
    }

    public Integer getBookingsNeeded() {
        return bookingsNeeded;
    }

    public void setBookingsNeeded(Integer bookingsNeeded) {
        this.bookingsNeeded = bookingsNeeded;
    }

    public Double getTodayPoint() {
        return todayPoint;
    }

    public void setTodayPoint(Double todayPoint) {
        this.todayPoint = todayPoint;
    }

    public Integer getTodayBonus() {
        return todayBonus;
    }

    public void setTodayBonus(Integer todayBonus) {
        this.todayBonus = todayBonus;
    }

    public Double getAcceptanceRate() {
        return acceptanceRate;
    }

    public void setAcceptanceRate(Double acceptanceRate) {
        this.acceptanceRate = acceptanceRate;
    }

    public Integer getTotalEarned() {
        return totalEarned;
    }

    public void setTotalEarned(Integer totalEarned) {
        this.totalEarned = totalEarned;
    }

    public Integer getTotalCompleted() {
        return totalCompleted;
    }

    public void setTotalCompleted(Integer totalCompleted) {
        this.totalCompleted = totalCompleted;
    }

    public Integer getTotalCancelled() {
        return totalCancelled;
    }

    public void setTotalCancelled(Integer totalCancelled) {
        this.totalCancelled = totalCancelled;
    }

    public DriverBonusConfigurationModel getDriverBonusConfiguration() {
        return driverBonusConfiguration;
    }

    public void setDriverBonusConfiguration(DriverBonusConfigurationModel driverBonusConfiguration) {
        this.driverBonusConfiguration = driverBonusConfiguration;
    }

    public Double getAcceptanceRateBonusThreshold() {
        return acceptanceRateBonusThreshold;
    }

    public void setAcceptanceRateBonusThreshold(Double acceptanceRateBonusThreshold) {
        this.acceptanceRateBonusThreshold = acceptanceRateBonusThreshold;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getWarningText() {
        return warningText;
    }

    public void setWarningText(String warningText) {
        this.warningText = warningText;
    }
}
