/*
 * Turns one JSON bid message into a BidMessageVO, its JobVO and a BidVO. The constructor runs two
 * steps in a fixed order. First, jsonConvert parses the text and sets the message, job, type and
 * sent time. Then constructBidVO reads that message to build the bid. Callers read the results
 * through the getters.
 */
package com.allatec.gojek.driver.model.vo.converter;

import com.google.gson.JsonObject;
import com.allatec.gojek.driver.common.json.GsonFactory;
import com.allatec.gojek.driver.model.BidStatus;
import com.allatec.gojek.driver.model.JobType;
import com.allatec.gojek.driver.model.vo.BidMessageVO;
import com.allatec.gojek.driver.model.vo.BidVO;
import com.allatec.gojek.driver.model.vo.JobVO;

import java.util.Date;

public class BidMessageVoConverter {

    private static final String TAG = BidMessageVoConverter.class.getSimpleName();

    private BidMessageVO bidMessageVO;
    private BidVO bidVO;

    private String json;
    private String type;
    private JobVO jobVO;

    private Long sentTime;

    private int jobType = JobType.UNSET.ordinal();

    public BidMessageVoConverter(String json) {
        this.json = json;
        // jsonConvert must run first, because constructBidVO reads bidMessageVO and only
        // jsonConvert sets it.
        jsonConvert();
        constructBidVO();
    }

    protected void jsonConvert() {
        // The JSON must hold type, sentTime and a model object. Gson's JsonObject.get returns null
        // for a missing member, so a missing key fails here with a NullPointerException.
        JsonObject jsonObject = GsonFactory.convertToObject(JsonObject.class, json);
        type = jsonObject.get("type").getAsString();
        sentTime = jsonObject.get("sentTime").getAsLong();

        bidMessageVO = GsonFactory.convertToObject(BidMessageVO.class, jsonObject.get("model"));
        JobVO temJobVO = GsonFactory.convertToObject(JobVO.class, jsonObject.get("model").getAsJsonObject().get("job"));

        if (temJobVO != null) {
            // The job payload's jobId is copied into id, which constructBidVO later reads as the
            // bid's job id.
            temJobVO.setId(temJobVO.getJobId());
            bidMessageVO.setJob(temJobVO);
            this.jobVO = temJobVO;
        }
    }

    protected void constructBidVO() {

        // Without a job there is no bid: bidVO stays null, so callers must check getBidVO for
        // null.
        if (bidMessageVO.getJob() == null) {
            bidVO = null;
            return;
        }

        if (bidVO == null) {
            bidVO = new BidVO();
        }

        bidVO.setId(bidMessageVO.getBidId());
        bidVO.setJobId(bidMessageVO.getJob().getId());
        bidVO.setBidTime(bidMessageVO.getBidTime());

        bidVO.setTimeStart(bidMessageVO.getStartTime());
        bidVO.setWaitingTime(bidMessageVO.getWaitingTime());
        // The delivered time is the local clock at parse time, in epoch milliseconds, not the
        // sender's sentTime.
        bidVO.setDeliveredTime(new Date().getTime());
        // The status is stored as the ordinal of BidStatus.RECEIVED.
        bidVO.setBidStatus(BidStatus.RECEIVED.ordinal());

        bidVO.setBidVersion(bidMessageVO.getBidVersion());
        bidVO.setParticipantId(bidMessageVO.getParticipantId());

        bidMessageVO.setWaitingTime(bidMessageVO.getWaitingTime());
    }

    public void setBidMessageVO(BidMessageVO bidMessageVO) {

        this.bidMessageVO = bidMessageVO;
    }

    public BidMessageVO getBidMessageVO() {
        return bidMessageVO;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }

    public void setSentTime(Long sentTime) {
        this.sentTime = sentTime;
    }

    public Long getSentTime() {
        return sentTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public BidVO getBidVO() {
        return bidVO;
    }

    public JobVO getJobVO() {
        return jobVO;
    }

    public int getJobType() {
        return jobType;
    }

    public void setJobType(int jobType) {
        this.jobType = jobType;
    }
}
