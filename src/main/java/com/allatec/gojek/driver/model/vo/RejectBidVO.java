/*
 * Carries the driver, job, bid and participant ids plus a location string for a bid rejection,
 * with a toString listing all five.
 */
package com.allatec.gojek.driver.model.vo;

public class RejectBidVO {
    /**
     * Every field is a boxed type, so a value that was never set stays null rather than 0.
     */
    private Integer driverId;
    private Integer jobId;
    private Integer bidId;
    private String rejectBidLocation;
    private Integer participantId;

    public Integer getDriverId() {
        return driverId;
    }

    public void setDriverId(Integer driverId) {
        this.driverId = driverId;
    }

    public Integer getJobId() {
        return jobId;
    }

    public void setJobId(Integer jobId) {
        this.jobId = jobId;
    }

    public Integer getBidId() {
        return bidId;
    }

    public void setBidId(Integer bidId) {
        this.bidId = bidId;
    }

    public void setRejectBidLocation(String rejectBidLocation) {
        this.rejectBidLocation = rejectBidLocation;
    }

    public String getRejectBidLocation() {
        return rejectBidLocation;
    }

    public Integer getParticipantId() {
        return participantId;
    }

    public void setParticipantId(Integer participantId) {
        this.participantId = participantId;
    }

    @Override
    public String toString() {
        // A null field prints as the word null. rejectBidLocation is wrapped in single quotes, so
        // an unset location shows as 'null'.
        final StringBuffer sb = new StringBuffer("RejectBidVO{");
        sb.append("driverId=").append(driverId);
        sb.append(", jobId=").append(jobId);
        sb.append(", bidId=").append(bidId);
        sb.append(", rejectBidLocation='").append(rejectBidLocation).append('\'');
        sb.append(", participantId=").append(participantId);
        sb.append('}');
        return sb.toString();
    }
}
