/*
 * Names a route of a booking and a status for it, filled either through the three-argument
 * constructor or field by field after the no-argument one.
 */
package com.allatec.gojek.driver.model.vo;

public class CloseRouteVO {

	private Integer bookingId;
	private Integer routeId;
	private Integer routeStatus;
	
	/**
	 * Leaves all three fields null; having a no-argument form lets reflection-based mappers build
	 * the object.
	 */
	public CloseRouteVO(){		
	}
	
	public CloseRouteVO(Integer bookingId, Integer routeId, Integer routeStatus) {
		super();
		this.bookingId = bookingId;
		this.routeId = routeId;
		this.routeStatus = routeStatus;
	}

    public void setBookingId(Integer bookingId){
        this.bookingId = bookingId;
    }

    public Integer getBookingId(){
        return this.bookingId;
    }

	public Integer getRouteId() {
		return routeId;
	}

	public void setRouteId(Integer routeId) {
		this.routeId = routeId;
	}

	public void setRouteStatus(Integer routeStatus){
		this.routeStatus = routeStatus;
	}

	public Integer getRouteStatus(){
		return this.routeStatus;
	}

	@Override
	public String toString() {
		return "CloseRouteVO [bookingId=" + bookingId + ", routeId=" + routeId
				+ ", routeStatus=" + routeStatus + "]";
	}
	
	
}
