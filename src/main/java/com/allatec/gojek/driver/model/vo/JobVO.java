/*
 * Holds one job as Gson reads it from JSON or writes it back, with the customer, the address
 * bookings and a list of GoKilatPoint points nested inside. Several JSON keys differ from the
 * field names: addresses fills addressBookings, totalDistance fills estimateDistance and
 * totalPrice fills estimatePrice. Fields without @SerializedName are matched by their own names
 * under Gson's default naming, so renaming one of them changes the JSON it accepts. The accessors
 * only read and store fields, except getAddressBookings, which replaces a null list with an empty
 * one. toString reads the fields directly, so it never causes that replacement.
 */
package com.allatec.gojek.driver.model.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.driver.GoKilatPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson fills these fields by reflection, not through the setters, so any logic added to a setter
 * will not run while parsing.
 */
public class JobVO extends BaseVO {


    /**
     * Stays null when the JSON has no addresses key, until getAddressBookings is first called.
     */
    @SerializedName("addresses")
    private List<AddressBookingVO> addressBookings;

    private Integer  assignType;

    private String bookableType;

    @SerializedName(value = "customer")
    private CustomerVO customer;

    /**
     * Primitive doubles stay 0.0 when the JSON omits them, so a missing amount looks the same as a
     * zero amount. Boxed fields such as distance or income stay null instead.
     */
    @SerializedName(value = "customerPrice")
    private double customerPrice;

    @Expose
    @SerializedName(value = "distance")
    private Double distance;

    private double driverPaidInCash;
    private double driverPaidInCredit;

    @SerializedName(value = "driverTip")
    private double driverTip;

    @SerializedName("totalDistance")
    private Double estimateDistance;

    @SerializedName("totalPrice")
    private double estimatePrice;

    @Expose
    @SerializedName(value = "income")
    private Integer income;

    /**
     * Declared as an int rather than a boolean, so the JSON must carry a number here.
     */
    private int isMultiDestination;

    @SerializedName("jobDateTime")
    private Long jobDateTime;

    @SerializedName("jobId")
    private Integer jobId;

    private Integer jobStatus;

    @SerializedName("jobType")
    private Integer jobType;

    @Expose
    @SerializedName(value ="numberOfBookings")
    private Integer numberOfBookings;

    @SerializedName("orderNo")
    private String orderNo;

    @SerializedName("paymentType")
    private Integer paymentType;

    private List<String> routePolyLines;

    private Integer statusBooking;

    private Integer timeStart;

    /**
     * Starts as an empty list when the object is constructed. setPoints can replace it with null,
     * and getPoints does not swap in an empty list the way getAddressBookings does.
     */
    @Expose
    @SerializedName("points")
    private List<GoKilatPoint> points = new ArrayList<GoKilatPoint>();

    public List<String> getRoutePolyLines() {
        return routePolyLines;
    }

    public void setRoutePolyLines(List<String> routePolyLines) {this.routePolyLines = routePolyLines;}

    public Integer getStatusBooking() {
        return statusBooking;
    }

    public void setStatusBooking(Integer statusBooking) {
        this.statusBooking = statusBooking;
    }

    public Long getJobDateTime() {

        return jobDateTime;
    }

    public void setJobDateTime(Long jobDateTime) {
        this.jobDateTime = jobDateTime;
    }

    public double getEstimatePrice() {

        return estimatePrice;
    }

    public void setEstimatePrice(double estimatePrice) {
        this.estimatePrice = estimatePrice;
    }

    public Double getEstimateDistance() {
        return estimateDistance;
    }

    public void setEstimateDistance(Double estimateDistance) {
        this.estimateDistance = estimateDistance;
    }

    public void setJobType(Integer jobType) {
        this.jobType = jobType;
    }

    public Integer getJobType() {
        return jobType;
    }

    public void setJobId(Integer jobId) {
        this.jobId = jobId;
    }

    public Integer getJobId() {
        return jobId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setCustomer(CustomerVO customer) {
        this.customer = customer;
    }

    public CustomerVO getCustomer() {
        return customer;
    }

    public void setAddressBookings(List<AddressBookingVO> addressBookings) {
        this.addressBookings = addressBookings;
    }

    /**
     * Stores and returns a new empty list when none was set, so items a caller adds stay in this
     * job. Later calls return that same list until setAddressBookings replaces it, and setting
     * null brings back a fresh empty list on the next call.
     */
    public List<AddressBookingVO> getAddressBookings() {
        if(addressBookings==null){
            addressBookings = new ArrayList<AddressBookingVO>();
        }
        return addressBookings;
    }

    public void setAssignType(Integer assignType) {
        this.assignType = assignType;
    }

    public Integer getAssignType() {
        return assignType;
    }

    public void setJobStatus(Integer jobStatus) {
        this.jobStatus = jobStatus;
    }

    public Integer getJobStatus() {
        return jobStatus;
    }

    public void setIsMultiDestination(int isMultiDestination) {
        this.isMultiDestination = isMultiDestination;
    }

    public int getIsMultiDestination() {
        return isMultiDestination;
    }

    public void setPaymentType(Integer paymentType) {
        this.paymentType = paymentType;
    }

    public Integer getPaymentType() {
        return paymentType;
    }

    public void setDriverTip(double driverTip) {
        this.driverTip = driverTip;
    }

    public double getDriverTip() {
        return driverTip;
    }

    public void setCustomerPrice(double customerPrice) {
        this.customerPrice = customerPrice;
    }

    public double getCustomerPrice() {
        return customerPrice;
    }

    public Integer getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(Integer timeStart) {
        this.timeStart = timeStart;
    }

    public double getDriverPaidInCash() {
        return driverPaidInCash;
    }

    public void setDriverPaidInCash(double driverPaidInCash) {
        this.driverPaidInCash = driverPaidInCash;
    }

    public double getDriverPaidInCredit() {
        return driverPaidInCredit;
    }

    public void setDriverPaidInCredit(double driverPaidInCredit) {
        this.driverPaidInCredit = driverPaidInCredit;
    }

    public Integer getIncome() {
        return income;
    }

    public void setIncome(Integer income) {
        this.income = income;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Integer getNumberOfBookings() {
        return numberOfBookings;
    }

    public void setNumberOfBookings(Integer numberOfBookings) {
        this.numberOfBookings = numberOfBookings;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter this job's points.
     */
    public List<GoKilatPoint> getPoints() {
        return points;
    }

    public void setPoints(List<GoKilatPoint> points) {
        this.points = points;
    }

    public String getBookableType() {
        return bookableType;
    }

    public void setBookableType(String bookableType) {
        this.bookableType = bookableType;
    }

    @Override
    public String toString() {
        // Reads addressBookings directly rather than through its getter, so an unset list prints
        // as null and is not created. The nested customer, bookings and points print through their
        // own toString.
        final StringBuffer sb = new StringBuffer("JobVO{");
        sb.append("jobId=").append(jobId);
        sb.append(", timeStart='").append(timeStart).append('\'');
        sb.append(", orderNo='").append(orderNo).append('\'');
        sb.append(", jobDateTime=").append(jobDateTime);
        sb.append(", estimatePrice=").append(estimatePrice);
        sb.append(", estimateDistance=").append(estimateDistance);
        sb.append(", jobType=").append(jobType);
        sb.append(", customer=").append(customer);
        sb.append(", addressBookings=").append(addressBookings);
        sb.append(", assignType=").append(assignType);
        sb.append(", jobStatus=").append(jobStatus);
        sb.append(", isMultiDestination=").append(isMultiDestination);
        sb.append(", paymentType=").append(paymentType);
        sb.append(", driverTip=").append(driverTip);
        sb.append(", customerPrice=").append(customerPrice);
        sb.append(", income=").append(income);
        sb.append(", distance=").append(distance);
        sb.append(", numberOfBookings=").append(numberOfBookings);
        sb.append(", bookableType=").append(bookableType);
        sb.append(", points=").append(points);
        sb.append(", driverPaidInCash=").append(driverPaidInCash);
        sb.append(", driverPaidInCredit=").append(driverPaidInCredit);
        sb.append('}');
        return sb.toString();
    }
}
