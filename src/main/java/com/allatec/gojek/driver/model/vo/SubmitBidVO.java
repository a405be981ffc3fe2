/*
 * Carries one bid on a job, keyed by driver, job and bid ids, and can be passed between Android
 * components as a Parcelable. The public constructor fills driverId, jobId and deltaTime and sets
 * bidVersion to 0; the other fields come from setters. writeToParcel flattens all nine fields. The
 * Parcel constructor, reached through CREATOR, reads them back in the same sequence to rebuild the
 * object on the receiving side.
 */
package com.allatec.gojek.driver.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class SubmitBidVO implements Parcelable {
    private int driverId;
    private int jobId;
    private int bidId;
    private long deltaTime;
    private String submitBidLocation;
    private Integer driverAppVersion;
    private Integer bidVersion;
    /**
     * Unlike the boxed fields, participantId, serviceType and bidId are primitives, so an unset
     * value is 0 rather than null.
     */
    private int participantId;
    private int serviceType;

    public SubmitBidVO(int driverId, int jobId, long deltaTime) {
        bidVersion = 0;
        this.driverId = driverId;
        this.jobId = jobId;
        this.deltaTime = deltaTime;
    }

    /**
     * Parcel values carry no tags, and each read takes the next value in the stream. deltaTime
     * must be read with readLong because a long takes more space than an int, and a readInt there
     * would shift every later field.
     */
    protected SubmitBidVO(Parcel in) {
        bidVersion = 0;
        driverId = in.readInt();
        jobId = in.readInt();
        deltaTime = in.readLong();
        submitBidLocation = in.readString();
        // readInt returns a plain int that is boxed here, so after a round trip driverAppVersion
        // is never null.
        driverAppVersion = in.readInt();
        bidId = in.readInt();
        bidVersion = in.readInt();
        participantId = in.readInt();
        serviceType = in.readInt();
    }

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public long getDeltaTime() {
        return deltaTime;
    }

    public void setSubmitBidLocation(String submitBidLocation) {
        this.submitBidLocation = submitBidLocation;
    }

    public String getSubmitBidLocation() {
        return submitBidLocation;
    }

    public void setDeltaTime(long deltaTime) {
        this.deltaTime = deltaTime;
    }

    public void setDriverAppVersion(Integer driverAppVersion) {
        this.driverAppVersion = driverAppVersion;
    }

    public Integer getDriverAppVersion() {
        return driverAppVersion;
    }

    public void setBidId(int bidId) {
        this.bidId = bidId;
    }

    public int getBidId() {
        return bidId;
    }

    public void setBidVersion(Integer bidVersion) {
        this.bidVersion = bidVersion;
    }

    public Integer getBidVersion() {
        return bidVersion;
    }

    public void setParticipantId(int participantId) {
        this.participantId = participantId;
    }

    public int getParticipantId() {
        return participantId;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel. newArray
     * returns an array of the requested size filled with nulls.
     */
    public static final Creator<SubmitBidVO> CREATOR = new Creator<SubmitBidVO>() {
        @Override
        public SubmitBidVO createFromParcel(Parcel in) {
            return new SubmitBidVO(in);
        }

        @Override
        public SubmitBidVO[] newArray(int size) {
            return new SubmitBidVO[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 means no file descriptors are written into the Parcel.
        return 0;
    }

    // Field order must match the Parcel constructor
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(driverId);
        dest.writeInt(jobId);
        dest.writeLong(deltaTime);
        // writeString accepts null and readString gives it back, so an unset location survives the
        // round trip.
        dest.writeString(submitBidLocation);
        // This line and the bidVersion write below unbox an Integer, so a null in either throws
        // NullPointerException. The public constructor sets bidVersion to 0 but leaves
        // driverAppVersion null, so it must be set before parcelling.
        dest.writeInt(driverAppVersion);
        dest.writeInt(bidId);
        dest.writeInt(bidVersion);
        dest.writeInt(participantId);
        dest.writeInt(serviceType);
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("SubmitBidVO{");
        sb.append("driverId=").append(driverId);
        sb.append(", jobId=").append(jobId);
        sb.append(", deltaTime=").append(deltaTime);
        sb.append(", submitBidLocation='").append(submitBidLocation).append('\'');
        sb.append(", driverAppVersion='").append(driverAppVersion).append('\'');
        sb.append(", bidVersion=").append(bidVersion);
        sb.append(", bidId=").append(bidId);
        sb.append(", participantId=").append(participantId);
        sb.append('}');
        return sb.toString();
    }
}
