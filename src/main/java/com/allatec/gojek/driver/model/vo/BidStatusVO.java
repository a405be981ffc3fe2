/*
 * Pairs a job id with a driver id, both serialized by Gson under keys equal to their names; the
 * only constructor sets both, and as primitives neither can be null.
 */
package com.allatec.gojek.driver.model.vo;

import com.google.gson.annotations.SerializedName;

public class BidStatusVO {

    @SerializedName("jobId")
    private int jobId;

    @SerializedName("driverId")
    private int driverId;

    public BidStatusVO(int jobId, int driverId) {
        this.jobId = jobId;
        this.driverId = driverId;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }
}
