/*
 * Holds a sinbin state: whether it is active, the reason, a timeout in seconds, and start and end
 * timestamps. All fields are boxed, so every one is null after the empty constructor, and callers
 * must check before unboxing. Nothing here derives the end from the start plus the timeout or
 * checks that they agree.
 */
package com.allatec.gojek.driver.model;

public class SinbinModel {

    private Boolean inSinbin;
    private String reason;
    private Long timeoutSeconds;
    private Long sinbinStartTimestamp;
    private Long sinbinEndTimestamp;

    public SinbinModel() {

    }

    /**
     * Arguments map in order: inActive to inSinbin, then reason, timeout, start and end.
     */
    public SinbinModel(Boolean inActive, String inReason, Long inTimeout, Long inSinbinStart,
                       Long inSinbinEnd) {
        this.inSinbin = inActive;
        this.reason = inReason;
        this.timeoutSeconds = inTimeout;
        this.sinbinStartTimestamp = inSinbinStart;
        this.sinbinEndTimestamp = inSinbinEnd;
    }

    public Boolean getInSinbin() {
        return inSinbin;
    }

    public void setInSinbin(Boolean inSinbin) {
        this.inSinbin = inSinbin;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String inReason) {
        this.reason = inReason;
    }

    public Long getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public void setTimeoutSeconds(Long timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    public Long getSinbinStartTimestamp() {
        return sinbinStartTimestamp;
    }

    public void setSinbinStartTimestamp(Long inSinbinStart) {
        this.sinbinStartTimestamp = inSinbinStart;
    }

    public Long getSinbinEndTimestamp() {
        return sinbinEndTimestamp;
    }

    public void setSinbinEndTimestamp(Long inSinbinEnd) {
        this.sinbinEndTimestamp = inSinbinEnd;
    }
}
