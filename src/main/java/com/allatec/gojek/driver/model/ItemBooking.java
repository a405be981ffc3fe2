/*
 * Storage model for one booked item. Every field is a nullable boxed or String value with a plain
 * getter and setter, and the row id comes from BaseModel.
 */
package com.allatec.gojek.driver.model;

/**
 * One item of an address booking, stored in the item_booking table.
 */
public class ItemBooking extends BaseModel {
    /**
     * jobId and addressId link the item to a job and to an address.
     */
    private Integer jobId;
    private Integer addressId;
    /**
     * The item's own id, distinct from the row id in BaseModel.
     */
    private Integer itemId;
    private String itemName;
    private String imageUrl;
    /**
     * Boxed Integer, so an absent quantity or price stays null, and unboxing a null into an int
     * throws NullPointerException.
     */
    private Integer quantity;
    /**
     * An Integer, so this field cannot hold a fractional price.
     */
    private Integer price;
    private String notes;

    public Integer getJobId() {
        return jobId;
    }

    public void setJobId(Integer jobId) {
        this.jobId = jobId;
    }

    public Integer getAddressId() {
        return addressId;
    }

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    public Integer getItemId() {
        return itemId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
