/*
 * Reports a route status change for one job by one driver, serialized by Gson: the status code, a
 * time value, the route id, a receivedBy text, an order number and the driver's location. Two
 * fields are sent under JSON keys that differ from their names, and the ids, status and time are
 * primitives, so they default to 0 rather than null.
 */
package com.allatec.gojek.driver.model.vo;

import com.google.gson.annotations.SerializedName;

public class BookingStatusVO {

	/**
	 * Sent and read under the key statusRoute, the same key AddressBookingVO uses for its status
	 * field.
	 */
	@SerializedName("statusRoute")
	private int statusBooking;
	
	@SerializedName("driverId")
	private int driverId;
	
	@SerializedName("jobId")
	private int jobId;
	
	@SerializedName("time")
	private long time;
	
	/**
	 * The field addressId maps to the JSON key routeId.
	 */
	@SerializedName("routeId")
	private int addressId;
	
	@SerializedName("receivedBy")
	private String receivedBy;
	
	@SerializedName("orderNo")
	private String orderNo;
	
	@SerializedName("driverLocation")
	private String driverLocation;

	
	/**
	 * Sets every field except driverLocation, which stays null until setDriverLocation is called.
	 */
	public BookingStatusVO(int statusBooking, int driverId, int jobId,
			long time, int addressId, String receivedBy, String orderNo) {
		super();
		this.statusBooking = statusBooking;
		this.driverId = driverId;
		this.jobId = jobId;
		this.time = time;
		this.addressId = addressId;
		this.receivedBy = receivedBy;
		this.orderNo = orderNo;
	}

	public int getStatusBooking() {
		return statusBooking;
	}

	public void setStatusBooking(int statusBooking) {
		this.statusBooking = statusBooking;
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

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setAddressId(int addressId){
		this.addressId = addressId;
	}

	public int getAddressId(){
		return this.addressId;
	}

	public void setReceivedBy(String receivedBy){
		this.receivedBy = receivedBy;
	}

	public String getReceivedBy(){
		return this.receivedBy;
	}
	
	public void setDriverLocation(String driverLocation){
		this.driverLocation = driverLocation;
	}

	public String getDriverLocation(){
		return this.driverLocation;
	}
	
	
	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * Prints every field except orderNo.
	 */
	@Override
	public String toString() {
		return "BookingStatusVO [statusBooking=" + statusBooking
				+ ", driverId=" + driverId + ", jobId=" + jobId + ", time="
				+ time + ", addressId=" + addressId + ", receivedBy="
				+ receivedBy + ", driverLocation="
				+ driverLocation + "]";
	}

}
