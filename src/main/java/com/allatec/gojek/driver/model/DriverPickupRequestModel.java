/*
 * Pickup payload with three fields that Gson maps through @SerializedName to the keys
 * driver_location, shopping_price and pin.
 */
package com.allatec.gojek.driver.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class DriverPickupRequestModel {
    @SerializedName("driver_location")
    private String driverLocation;

    @SerializedName("shopping_price")
    private BigDecimal shoppingPrice;

    /**
     * pin is a nullable Integer. Gson leaves null fields out of its output by default, so an unset
     * pin produces no pin key at all.
     */
    @SerializedName("pin")
    private Integer pin;


    public String getDriverLocation() {
        return driverLocation;
    }

    public void setDriverLocation(String driverLocation) {
        this.driverLocation = driverLocation;
    }

    public BigDecimal getShoppingPrice() {
        return shoppingPrice;
    }

    public void setShoppingPrice(BigDecimal shoppingPrice) {
        this.shoppingPrice = shoppingPrice;
    }

    public Integer getPin() {
        return pin;
    }

    public void setPin(Integer pin) {
        this.pin = pin;
    }
}
