/*
 * Gathers the data of a driver pickup step. It holds a shopping price, a file given as a string
 * plus its extension, and job, route and driver ids. It also holds route and booking status codes,
 * a time value, the driver location, a receivedBy name, a type code and a creation date string.
 * All values arrive through one thirteen-argument constructor, and each has a plain getter and
 * setter.
 */
package com.allatec.gojek.driver.model;

import java.math.BigDecimal;

public class DriverPickupModel {

    /**
     * BigDecimal keeps the price exact, unlike the Double prices in AddressBooking.
     */
    private BigDecimal shoppingPrice;
    private String encodedFile;
    private String extension;
    /**
     * Primitive ints cannot hold null, so an absent id or code must be passed as some number.
     * statusRoute and statusBooking are raw int codes, not enums.
     */
    private int jobId;
    private int routeId;
    private int driverId;
    private int statusRoute;
    private int statusBooking;
    private int time;
    private String driverLocation;
    private String receivedBy;
    private int type;
    /**
     * The date is kept as a String, so its format is whatever the caller supplies; nothing here
     * parses or checks it.
     */
    private String dateCreated;

    /**
     * Arguments are positional, and seven of them are int (jobId, routeId, driverId, statusRoute,
     * statusBooking, time, type), so swapping two still compiles. Match the parameter order
     * exactly. This is the only constructor, so every instance needs all thirteen values.
     */
    public DriverPickupModel(BigDecimal shoppingPrice, String encodedFile, String extension, int jobId, int routeId, int driverId, int statusRoute, int statusBooking, int time, String driverLocation, String receivedBy, int type, String dateCreated) {
        this.shoppingPrice = shoppingPrice;
        this.encodedFile = encodedFile;
        this.extension = extension;
        this.jobId = jobId;
        this.routeId = routeId;
        this.driverId = driverId;
        this.statusRoute = statusRoute;
        this.statusBooking = statusBooking;
        this.time = time;
        this.driverLocation = driverLocation;
        this.receivedBy = receivedBy;
        this.type = type;
        this.dateCreated = dateCreated;
    }

    public BigDecimal getShoppingPrice() {
        return shoppingPrice;
    }

    public void setShoppingPrice(BigDecimal shoppingPrice) {
        this.shoppingPrice = shoppingPrice;
    }

    public String getEncodedFile() {
        return encodedFile;
    }

    public void setEncodedFile(String encodedFile) {
        this.encodedFile = encodedFile;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public int getRouteId() {
        return routeId;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public int getStatusRoute() {
        return statusRoute;
    }

    public void setStatusRoute(int statusRoute) {
        this.statusRoute = statusRoute;
    }

    public int getStatusBooking() {
        return statusBooking;
    }

    public void setStatusBooking(int statusBooking) {
        this.statusBooking = statusBooking;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getDriverLocation() {
        return driverLocation;
    }

    public void setDriverLocation(String driverLocation) {
        this.driverLocation = driverLocation;
    }

    public String getReceivedBy() {
        return receivedBy;
    }

    public void setReceivedBy(String receivedBy) {
        this.receivedBy = receivedBy;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }
}
