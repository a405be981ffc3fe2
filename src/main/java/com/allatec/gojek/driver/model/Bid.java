/*
 * Records one bid on a job as a mutable bean: the job and participant ids, the bid version and
 * status, and a set of times. The time fields mix types. bidTime and waitingTime are Long numbers,
 * while deliveredTime, timeStart and timeEnd are Date objects, and no method converts between them
 * or checks their order. toString prints every field, with the Dates shown through Date.toString.
 */
package com.allatec.gojek.driver.model;

import java.util.Date;

public class Bid extends BaseModel {

    /** id job */
    private Integer jobId;
    /**
     * A Long with no unit stated here; BidMessage holds a bidTime of the same name and type.
     */
    private Long bidTime;
    /**
     * The getters and setters pass the same mutable Date object in and out, so changing a returned
     * Date also changes this bid.
     */
    private Date deliveredTime;
    private Date timeStart;
    private Date timeEnd;
    private Long waitingTime;
    /**
     * Printed through BidStatus.toString, i.e. its label such as Bidding, not the constant name.
     */
    private BidStatus bidStatus;
    /** versi bid */
    private Integer bidVersion;
    private Integer participantId;

    public Integer getJobId() {
        return jobId;
    }

    public void setJobId(Integer jobId) {
        this.jobId = jobId;
    }

    public Date getDeliveredTime() {
        return deliveredTime;
    }

    public void setDeliveredTime(Date deliveredTime) {
        this.deliveredTime = deliveredTime;
    }

    public Date getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(Date timeStart) {
        this.timeStart = timeStart;
    }

    public Date getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(Date timeEnd) {
        this.timeEnd = timeEnd;
    }

    public Long getWaitingTime() {
        return waitingTime;
    }

    public void setWaitingTime(Long waitingTime) {
        this.waitingTime = waitingTime;
    }

    public void setBidTime(Long bidTime) {
        this.bidTime = bidTime;
    }

    public Long getBidTime() {
        return bidTime;
    }

    public void setBidStatus(BidStatus bidStatus) {
        this.bidStatus = bidStatus;
    }

    public BidStatus getBidStatus() {
        return bidStatus;
    }

    public void setBidVersion(Integer bidVersion) {
        this.bidVersion = bidVersion;
    }

    public Integer getBidVersion() {
        return bidVersion;
    }

    public void setParticipantId(Integer participantId) {
        this.participantId = participantId;
    }

    public Integer getParticipantId() {
        return participantId;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("Bid{");
        sb.append("jobId=").append(jobId);
        sb.append(", bidTime=").append(bidTime);
        sb.append(", deliveredTime=").append(deliveredTime);
        sb.append(", timeStart=").append(timeStart);
        sb.append(", timeEnd=").append(timeEnd);
        sb.append(", waitingTime=").append(waitingTime);
        sb.append(", bidStatus=").append(bidStatus);
        sb.append(", bidVersion=").append(bidVersion);
        sb.append(", participantId=").append(participantId);
        sb.append('}');
        return sb.toString();
    }

}
