/*
 * Mutable record of one job on the driver side: customer contact details, schedule, estimated and
 * actual price and distance, status and type from the enums beside it, the payment split, and the
 * list of address bookings. Every accessor stores or returns its field as given, with no checks
 * between fields, so nothing ties estimatePrice to customerPrice or jobStatus to statusBooking.
 * The one exception is getAddressBookings, which creates its list on first read. toString builds a
 * debug line from a subset of the fields.
 */
package com.allatec.gojek.driver.model;

import app.driver.GoKilatPointModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Primitive fields start at 0 or 0.0 and object fields at null until a setter runs, so callers
 * cannot tell an unset price from a zero price.
 */
public class Job extends BaseModel {

    private static final long serialVersionUID = 1L;
    private String orderNo;
    private String customerName;
    private String customerPhone;
    private String customerEmail;
    private Date jobDateTime;
    private double estimatePrice;
    private JobStatus jobStatus;
    private JobType jobType;
    private AssignType assignType;
    private List<AddressBooking> addressBookings;
    /**
     * Stored as an int rather than a boolean; the setter accepts any value and does not limit it
     * to 0 and 1.
     */
    private int isMultiDestination;
    private PaymentType paymentType;
    private double driverTip;
    /**
     * Also an int flag with no range check.
     */
    private int read;
    private double estimateDistance;
    private double customerPrice;
    /**
     * driverPaidInCash and driverPaidInCredit are kept separately; no code here sums them or
     * compares them with customerPrice.
     */
    private double driverPaidInCash;
    private double driverPaidInCredit;
    /**
     * Boxed so it can stay null when unset; toString then prints timeStart='null'.
     */
    private Integer timeStart;

    /**
     * Boxed and separate from jobStatus; neither setter updates the other.
     */
    private Integer statusBooking;
    private String routePolyLines;
    private String bookableType;

    public String getRoutePolyLines() {
        return routePolyLines;
    }

    public void setRoutePolyLines(String routePolyLines) {
        this.routePolyLines = routePolyLines;
    }

    public Integer getStatusBooking() {
        return statusBooking;
    }

    public void setStatusBooking(Integer statusBooking) {
        this.statusBooking = statusBooking;
    }

    /**
     * An int while the price fields are doubles, so a caller holding a fractional amount has to
     * convert it before calling setIncome.
     */
    private int income;
    private double distance;
    private int numberOfBookings;
    /**
     * Unlike addressBookings this list has no lazy default, so getGoKilatPoints returns null until
     * setGoKilatPoints is called.
     */
    private List<GoKilatPointModel> goKilatPoints;
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setJobDateTime(Date jobDateTime) {
        this.jobDateTime = jobDateTime;
    }

    public Date getJobDateTime() {
        return jobDateTime;
    }

    public double getEstimatePrice() {
        return estimatePrice;
    }

    public void setEstimatePrice(double estimatePrice) {
        this.estimatePrice = estimatePrice;
    }

    public double getEstimateDistance() {
        return estimateDistance;
    }

    public void setEstimateDistance(double estimateDistance) {
        this.estimateDistance = estimateDistance;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getRead() {
        return read;
    }

    public void setJobStatus(JobStatus jobStatus) {
        this.jobStatus = jobStatus;
    }

    public JobStatus getJobStatus() {
        return jobStatus;
    }

    public void setJobType(JobType jobType) {
        this.jobType = jobType;
    }

    public JobType getJobType() {
        return jobType;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public void setAddressBookings(List<AddressBooking> addressBookings) {
        this.addressBookings = addressBookings;
    }

    /**
     * Replaces a null list with an empty ArrayList and stores it, so callers never see null. The
     * stored list itself is returned, so adding to it changes this job. Passing null to
     * setAddressBookings clears it, and the next read creates a fresh empty list.
     */
    public List<AddressBooking> getAddressBookings() {
        if (addressBookings == null) {
            addressBookings = new ArrayList<AddressBooking>();
        }
        return addressBookings;
    }

    public void setAssignType(AssignType assignType) {
        this.assignType = assignType;
    }

    public AssignType getAssignType() {
        return assignType;
    }

    public void setIsMultiDestination(int isMultiDestination) {
        this.isMultiDestination = isMultiDestination;
    }

    public int getIsMultiDestination() {
        return isMultiDestination;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public PaymentType getPaymentType() {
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

    @Override
    public String toString() {
        // Reads addressBookings directly rather than through the getter, so it prints null for an
        // unset list and does not create one. income, distance, numberOfBookings, goKilatPoints,
        // statusBooking, routePolyLines and bookableType are left out.
        final StringBuffer sb = new StringBuffer("Job{");
        sb.append("timeStart='").append(timeStart).append('\'');
        sb.append(", orderNo='").append(orderNo).append('\'');
        sb.append(", jobDateTime=").append(jobDateTime);
        sb.append(", estimatePrice=").append(estimatePrice);
        sb.append(", estimateDistance=").append(estimateDistance);
        sb.append(", read=").append(read);
        sb.append(", jobStatus=").append(jobStatus);
        sb.append(", jobType=").append(jobType);
        sb.append(", customerName='").append(customerName).append('\'');
        sb.append(", customerPhone='").append(customerPhone).append('\'');
        sb.append(", customerEmail='").append(customerEmail).append('\'');
        sb.append(", addressBookings=").append(addressBookings);
        sb.append(", assignType=").append(assignType);
        sb.append(", isMultiDestination=").append(isMultiDestination);
        // From here on, values are wrapped in quotes. For example, CASH prints as
        // paymentType='CASH' and a tip of 5000 as driverTip='5000.0'.
        sb.append(", paymentType='").append(paymentType).append('\'');
        sb.append(", driverTip='").append(driverTip).append('\'');
        sb.append(", customerPrice='").append(customerPrice).append('\'');
        sb.append(", driverPaidInCash='").append(driverPaidInCash).append('\'');
        sb.append(", driverPaidInCredit='").append(driverPaidInCredit).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getNumberOfBookings() {
        return numberOfBookings;
    }

    public void setNumberOfBookings(int numberOfBookings) {
        this.numberOfBookings = numberOfBookings;
    }


    public List<GoKilatPointModel> getGoKilatPoints() {
        return goKilatPoints;
    }

    public void setGoKilatPoints(List<GoKilatPointModel> goKilatPoints) {
        this.goKilatPoints = goKilatPoints;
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

    public String getBookableType() {
        return bookableType;
    }

    public void setBookableType(String bookableType) {
        this.bookableType = bookableType;
    }
}
