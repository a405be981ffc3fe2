/*
 * Holds one partnership contract together with its agreement state, all set by the constructor.
 * Callers read only the contract id, the status and the text.
 */
package com.allatec.gojek.driver.retromodel;

/**
 * The partnership contract: its text and whether the driver agreed (status 1) or not yet (0).
 */
public class DriverContractModel {
    private int type;
    private Integer contractId;
    /**
     * Boxed status: besides 1 and 0 it can be null, so compare it with equals or check for null
     * before unboxing.
     */
    private Integer status;
    private String content;
    private String createdAt;
    private String updatedAt;
    private int driverId;

    public DriverContractModel(int type, Integer contractId, Integer status, String content, String createdAt,
                               String updatedAt, int driverId) {
        this.type = type;
        this.contractId = contractId;
        this.status = status;
        this.content = content;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.driverId = driverId;
    }

    public Integer getContractId() {
        return contractId;
    }

    public Integer getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }
}
