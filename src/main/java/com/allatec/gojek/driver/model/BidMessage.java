/*
 * Carries a bid offer together with the full Job it concerns: the bid id, the start, bid and
 * waiting times as Long numbers, and the bid version. Unlike Bid, it does not extend BaseModel,
 * and it holds the Job object itself rather than a job id. Accessors store and return fields
 * unchanged.
 */
package com.allatec.gojek.driver.model;

public class BidMessage {
    /** id bid */
    private Integer bidId;
    private Long startTime;
    private Long bidTime;
    private Long waitingTime;
    /** versi bid */
    private Integer bidVersion;
    /** data job */
    private Job job;

    public Integer getBidId() {
        return bidId;
    }

    public void setBidId(Integer bidId) {
        this.bidId = bidId;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getBidTime() {
        return bidTime;
    }

    public void setBidTime(Long bidTime) {
        this.bidTime = bidTime;
    }

    public Job getJob() {
        return job;
    }

    public void setJob(Job job) {
        this.job = job;
    }

    public void setWaitingTime(Long waitingTime) {
        this.waitingTime = waitingTime;
    }

    public Long getWaitingTime() {
        return waitingTime;
    }

    public void setBidVersion(Integer bidVersion) {
        this.bidVersion = bidVersion;
    }

    public Integer getBidVersion() {
        return bidVersion;
    }

    /**
     * The output is tagged BidMessageVO rather than with the class name, and the nested job is
     * printed through Job's own toString.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BidMessageVO{");
        sb.append("bidId=").append(bidId);
        sb.append(", startTime=").append(startTime);
        sb.append(", bidTime=").append(bidTime);
        sb.append(", waitingTime=").append(waitingTime);
        sb.append(", bidVersion=").append(bidVersion);
        sb.append(", job=").append(job);
        sb.append('}');
        return sb.toString();
    }
}
