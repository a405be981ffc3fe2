/*
 * Carries one bid offer as a plain bean: the bid id, its start, bid and waiting times, a version
 * number, the participant and the JobVO it concerns. It has no Gson annotations, so any JSON
 * mapping goes by field names, and every field is a reference type that stays null until set.
 */
package com.allatec.gojek.driver.model.vo;

public class BidMessageVO  {
    private Integer bidId;

    private Long startTime;
    private Long bidTime;
    private Long waitingTime;
    private Integer bidVersion;
    /**
     * Nested job object; toString prints it through JobVO's own toString.
     */
    private JobVO job;

    private Integer participantId;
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

    public JobVO getJob() {
        return job;
    }

    public void setJob(JobVO job) {
        this.job = job;
    }

    public void setWaitingTime(Long waitingTime){
        this.waitingTime = waitingTime;
    }

    public Long getWaitingTime(){
        return this.waitingTime;
    }

    public void setBidVersion(Integer bidVersion){
        this.bidVersion = bidVersion;
    }

    public Integer getBidVersion(){
        return this.bidVersion;
    }

    public Integer getParticipantId() {
        return participantId;
    }

    public void setParticipantId(Integer participantId) {
        this.participantId = participantId;
    }

    @Override
    public String toString() {
        // StringBuffer.append writes a null field as the text null; participantId is the one field
        // not printed.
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
