/*
 * Holds the outcome of a bid for one job: the bid and job ids, a Boolean result and a selfKill
 * flag, with plain getters and setters and no checks.
 */
package com.allatec.gojek.driver.model.vo;

import com.google.gson.annotations.SerializedName;

public class BidResultVO {

	@SerializedName("bidId")
    private Integer bidId;

	@SerializedName("jobId")
	private Integer jobId;
	
	@SerializedName("result")
	private Boolean result;

	private Boolean selfKill;

    public Integer getBidId() {
        return bidId;
    }

    public void setBidId(Integer bidId) {
        this.bidId = bidId;
    }

    public void setJobId(Integer jobId){
        this.jobId = jobId;
    }

    public Integer getJobId(){
        return this.jobId;
    }

	public void setResult(Boolean result) {
		this.result = result;
	}

	public Boolean getResult() {
		return result;
	}

	public void setSelfKill(Boolean selfKill) {
		this.selfKill = selfKill;
	}

	public Boolean getSelfKill() {
		return selfKill;
	}

	@Override
	public String toString() {
		return "BidResultVO [bidId=" + bidId + ", jobId=" + jobId + ", result=" + result + "]";
	}
}
