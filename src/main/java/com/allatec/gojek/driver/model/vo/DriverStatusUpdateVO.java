/*
 * Carries a driver id and a driver status code, built either empty and filled by setters or with
 * both values at once.
 */
package com.allatec.gojek.driver.model.vo;

public class DriverStatusUpdateVO {

    private Integer driverId;
    private Integer driverStatus;

    public DriverStatusUpdateVO(){}

    public DriverStatusUpdateVO(Integer driverId, Integer driverStatus) {
        this.driverId = driverId;
        this.driverStatus = driverStatus;
    }

    public Integer getDriverId() {
        return driverId;
    }

    public void setDriverId(Integer driverId) {
        this.driverId = driverId;
    }

    public Integer getDriverStatus() {
        return driverStatus;
    }

    public void setDriverStatus(Integer driverStatus) {
        this.driverStatus = driverStatus;
    }

	/**
	 * The printed label reads DriverStatusVO rather than the class name, so output from this class
	 * appears under that label.
	 */
	@Override
	public String toString() {
		return "DriverStatusVO [driverId=" + driverId + ", driverStatus="
				+ driverStatus + "]";
	}
	
    
}
