package com.allatec.gojek.driver.model.vo;

/**
 * Confirms to the server that a bid broadcast reached this driver.
 */
public class BroadcastConfirmationVO {
    private Integer driverId;
    private Integer bidId;
    private Integer jobId;
    private Integer participantId;

    public BroadcastConfirmationVO(Integer driverId, Integer bidId, Integer jobId, Integer participantId) {
        this.driverId = driverId;
        this.bidId = bidId;
        this.jobId = jobId;
        this.participantId = participantId;
    }
}
