/*
 * Carries a shopping payment for one route: the route id, the shopping price, the route and
 * booking statuses and the driver's location string.
 */
package com.allatec.gojek.driver.model.vo;

import java.math.BigDecimal;

public class ShoppingPaymentVO {

	private Integer routeId;
	/**
	 * BigDecimal keeps the price as an exact decimal, avoiding the binary rounding a double would
	 * add.
	 */
	private BigDecimal shoppingPrice;
	private Integer statusRoute;
	private Integer statusBooking;
	private String driverLocation;
	
	/**
	 * Leaves every field null, so each value has to come from a setter.
	 */
	public ShoppingPaymentVO() {
		super();
	}

	/**
	 * Sets all five fields in one call, in the order routeId, shoppingPrice, statusRoute,
	 * statusBooking, driverLocation. Values are stored as given, with no null or range checks.
	 */
	public ShoppingPaymentVO(Integer routeId, BigDecimal shoppingPrice,
			Integer statusRoute, Integer statusBooking, String driverLocation) {
		super();
		this.routeId = routeId;
		this.shoppingPrice = shoppingPrice;
		this.statusRoute = statusRoute;
		this.statusBooking = statusBooking;
		this.driverLocation = driverLocation;
	}

	public void setRouteId(Integer routeId) {
		this.routeId = routeId;
	}
	
	public Integer getRouteId() {
		return routeId;
	}
	
	public void setShoppingPrice(BigDecimal shoppingPrice) {
		this.shoppingPrice = shoppingPrice;
	}
	
	public BigDecimal getShoppingPrice() {
		return shoppingPrice;
	}
	
	public Integer getStatusRoute() {
		return statusRoute;
	}

	public void setStatusRoute(Integer statusRoute) {
		this.statusRoute = statusRoute;
	}

	public Integer getStatusBooking() {
		return statusBooking;
	}

	public void setStatusBooking(Integer statusBooking) {
		this.statusBooking = statusBooking;
	}

	public String getDriverLocation() {
		return driverLocation;
	}

	public void setDriverLocation(String driverLocation) {
		this.driverLocation = driverLocation;
	}

	@Override
	public String toString() {
		return "ShoppingPaymentVO [routeId=" + routeId + ", shoppingPrice="
				+ shoppingPrice + "]";
	}
}
