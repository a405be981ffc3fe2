/*
 * Holds one pickup-and-drop leg of a job as a mutable bean. Origin and destination each carry a
 * name, address, coordinates, note and contact, alongside distance, price, status, service type
 * and shopping data. Every field is a boxed type or a reference, so an unset value reads as null
 * rather than zero. getItemBookings creates and keeps an empty list on first read; every other
 * accessor only stores or returns its field. toString joins most fields into one line for logging.
 */
package com.allatec.gojek.driver.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseModel; the accessors below cover only the fields declared in this class.
 */
public class AddressBooking extends BaseModel {

    /**
     * Integer rather than int, so a booking with no job id holds null, and toString prints it as
     * null.
     */
    private Integer jobId;
    private String merchantPhone;
    private Integer merchantId;

    /**
     * Origin data comes as a group of name, address, latitude, longitude and note. The destination
     * group below repeats the same shape, and the contact pairs further down follow the same
     * origin/destination split.
     */
    private String originName;
    private String originAddress;
    /**
     * Latitude and longitude are separate Doubles, so either one may be null on its own; code
     * reading a position has to check both.
     */
    private Double originLat;
    private Double originLon;
    private String originNote;

    private String destinationName;
    private String destinationAddress;
    private Double destinationLat;
    private Double destinationLon;
    private String destinationNote;

    /**
     * Distance and price are Doubles stored exactly as the setters receive them; nothing in this
     * class links price to distance or keeps either non-negative.
     */
    private Double distance;
    private Double price;
    /**
     * AddressBookingStatus.toString returns a label such as Pick Up, so toString below prints
     * labels, not constant names.
     */
    private AddressBookingStatus status;
    private JobType serviceType;

    private String receivedBy;

    private String itemName;

    private String imageUrl;

    private Double itemPrice;

    private String originContactName;
    private String originContactPhone;

    private String destinationContactName;
    private String destinationContactPhone;

    private StatusExist exist;

    /**
     * Kept apart from itemPrice and price, and no code here derives one of them from another.
     */
    private Double shoppingActualPrice;

    /**
     * May stay null until set. getItemBookings hides that by creating an empty list, but toString
     * reads the field directly and prints null if the getter was never called.
     */
    private  List<ItemBooking> itemBookings;

    private String detailAddress;

    /**
     * Builds a one-line dump in field order and leaves out merchantPhone and merchantId. String
     * fields are wrapped in single quotes, except detailAddress, while numbers, enums and the list
     * are printed bare.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("AddressBooking{");
        sb.append("jobId=").append(jobId);
        sb.append(", originName='").append(originName).append('\'');
        sb.append(", originAddress='").append(originAddress).append('\'');
        sb.append(", originLat=").append(originLat);
        sb.append(", originLon=").append(originLon);
        sb.append(", originNote='").append(originNote).append('\'');
        sb.append(", destinationName='").append(destinationName).append('\'');
        sb.append(", destinationAddress='").append(destinationAddress).append('\'');
        sb.append(", destinationLat=").append(destinationLat);
        sb.append(", destinationLon=").append(destinationLon);
        sb.append(", destinationNote='").append(destinationNote).append('\'');
        sb.append(", distance=").append(distance);
        sb.append(", price=").append(price);
        sb.append(", status=").append(status);
        sb.append(", serviceType=").append(serviceType);
        sb.append(", receivedBy='").append(receivedBy).append('\'');
        sb.append(", itemName='").append(itemName).append('\'');
        sb.append(", imageUrl='").append(imageUrl).append('\'');
        sb.append(", itemPrice=").append(itemPrice);
        sb.append(", originContactName='").append(originContactName).append('\'');
        sb.append(", originContactPhone='").append(originContactPhone).append('\'');
        sb.append(", destinationContactName='").append(destinationContactName).append('\'');
        sb.append(", destinationContactPhone='").append(destinationContactPhone).append('\'');
        sb.append(", exist=").append(exist);
        sb.append(", shoppingActualPrice=").append(shoppingActualPrice);
        // Appending the list uses the list's toString, which prints each ItemBooking through its
        // own toString.
        sb.append(", itemBookings=").append(itemBookings);
        sb.append(", detailAddress=").append(detailAddress);
        sb.append('}');
        return sb.toString();
    }

    public String getMerchantPhone() {
        return merchantPhone;
    }

    public void setMerchantPhone(String merchantPhone) {
        this.merchantPhone = merchantPhone;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public String getOriginName() {
        return originName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public Double getOriginLat() {
        return originLat;
    }

    public void setOriginLat(Double originLat) {
        this.originLat = originLat;
    }

    public Double getOriginLon() {
        return originLon;
    }

    public void setOriginLon(Double originLon) {
        this.originLon = originLon;
    }

    public String getOriginNote() {
        return originNote;
    }

    public void setOriginNote(String originNote) {
        this.originNote = originNote;
    }

    public Double getDestinationLat() {
        return destinationLat;
    }

    public void setDestinationLat(Double destinationLat) {
        this.destinationLat = destinationLat;
    }

    public Double getDestinationLon() {
        return destinationLon;
    }

    public void setDestinationLon(Double destinationLon) {
        this.destinationLon = destinationLon;
    }

    public String getDestinationNote() {
        return destinationNote;
    }

    public void setDestinationNote(String destinationNote) {
        this.destinationNote = destinationNote;
    }

    /**
     * The setter does no check, so null is accepted as a service type.
     */
    public void setServiceType(JobType serviceType) {
        this.serviceType = serviceType;
    }

    public JobType getServiceType() {
        return serviceType;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Double getDistance() {
        return distance;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getPrice() {
        return price;
    }

    /**
     * No transition rule is enforced: any AddressBookingStatus, or null, replaces the current one,
     * so DONE can be set back to UNSET.
     */
    public void setStatus(AddressBookingStatus status) {
        this.status = status;
    }

    public AddressBookingStatus getStatus() {
        return status;
    }

    public void setOriginAddress(String originAddress) {
        this.originAddress = originAddress;
    }

    public String getOriginAddress() {
        return originAddress;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public void setJobId(Integer jobId) {
        this.jobId = jobId;
    }

    public Integer getJobId() {
        return jobId;
    }

    public void setReceivedBy(String receivedBy) {
        this.receivedBy = receivedBy;
    }

    public String getReceivedBy() {
        return receivedBy;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public Double getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(Double itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getOriginContactName() {
        return originContactName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOriginContactName(String originContactName) {
        this.originContactName = originContactName;
    }

    public String getOriginContactPhone() {
        return originContactPhone;
    }

    public void setOriginContactPhone(String originContactPhone) {
        this.originContactPhone = originContactPhone;
    }

    public String getDestinationContactName() {
        return destinationContactName;
    }

    public void setDestinationContactName(String destinationContactName) {
        this.destinationContactName = destinationContactName;
    }

    public String getDestinationContactPhone() {
        return destinationContactPhone;
    }

    public void setDestinationContactPhone(String destinationContactPhone) {
        this.destinationContactPhone = destinationContactPhone;
    }

    public void setExist(StatusExist exist) {
        this.exist = exist;
    }

    public StatusExist getExist() {
        return exist;
    }

    public void setShoppingActualPrice(Double shoppingActualPrice) {
        this.shoppingActualPrice = shoppingActualPrice;
    }

    public Double getShoppingActualPrice() {
        return shoppingActualPrice;
    }

    /**
     * Stores the list reference as given. Passing null clears the field, and the next
     * getItemBookings call then replaces it with a fresh empty list.
     */
    public void setItemBookings(List<ItemBooking> itemBookings) {
        this.itemBookings = itemBookings;
    }

    /**
     * Never returns null. On the first call with no list set, it stores a new ArrayList in the
     * field and returns it, so items added to the returned list stay in this booking. Later calls
     * return that same list object, including one passed to setItemBookings.
     */
    public List<ItemBooking> getItemBookings() {
        if(itemBookings == null){
            itemBookings = new ArrayList<>();
        }
        return itemBookings;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

}
