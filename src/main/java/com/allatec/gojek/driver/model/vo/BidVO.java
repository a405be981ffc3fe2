/*
 * Records a bid's state for one job: bid, delivered, start, end and waiting times, plus status,
 * version and participant. Every field is a boxed type, so each reads null until set, and no
 * setter validates or orders the times. It extends BaseVO and has no Gson annotations.
 */
package com.allatec.gojek.driver.model.vo;

/**
 * Inherits from BaseVO the id field that toString prints; it is not declared in this class.
 */
public class BidVO extends BaseVO {

    private Integer jobId;
    private Long bidTime;
    private Long deliveredTime;
    private Long timeStart;
    private Long timeEnd;
    private Long waitingTime;
    /**
     * bidStatus is stored as a raw integer; this class gives its codes no meaning.
     */
    private Integer bidStatus;
    private Integer bidVersion;
    private Integer participantId;

    public Integer getJobId() {
        return jobId;
    }

    public void setJobId(Integer jobId) {
        this.jobId = jobId;
    }

    public Long getDeliveredTime() {
        return deliveredTime;
    }

    public void setDeliveredTime(Long deliveredTime) {
        this.deliveredTime = deliveredTime;
    }

    public Long getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(Long timeStart) {
        this.timeStart = timeStart;
    }

    public Long getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(Long timeEnd) {
        this.timeEnd = timeEnd;
    }

    public Long getWaitingTime() {
        return waitingTime;
    }

    public void setBidStatus(Integer bidStatus) {
        this.bidStatus = bidStatus;
    }

    public Integer getBidStatus() {
        return bidStatus;
    }

    public void setWaitingTime(Long waitingTime) {
        this.waitingTime = waitingTime;
    }

    public void setBidTime(Long bidTime){
        this.bidTime = bidTime;
    }

    public Long getBidTime(){
        return this.bidTime;
    }

    public void setBidVersion(Integer bidVersion){
        this.bidVersion = bidVersion;
    }

    public Integer getBidVersion(){
        return this.bidVersion;
    }

    public void setParticipantId(Integer participantId) {
        this.participantId = participantId;
    }

    public Integer getParticipantId() {
        return participantId;
    }

    /**
     * Prints id first, then every field declared here in declaration order, each null shown as the
     * text null.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BidVO{");
        sb.append(" id=").append(id);
        sb.append(", jobId=").append(jobId);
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
