/*
 * Auto setting holding an activation flag and a price range, both boxed and so possibly null.
 */
package com.allatec.gojek.driver.model;

public class SettingAutoModel {
    public Boolean activated;
    public Double priceRange;
    /**
     * Not set by the constructor, so it stays 0 until setDriverId is called. It has no getter and
     * is read through the public field.
     */
    public int driver_id;

    public SettingAutoModel(Boolean activated, Double priceRange) {
        this.activated = activated;
        this.priceRange = priceRange;
    }

    public Boolean getActivated() {
        return activated;
    }

    public void setActivated(Boolean inActivated) {
        this.activated = inActivated;
    }

    public Double getPriceRange() {
        return priceRange;
    }

    public void setPriceRange(Double priceRange) {
        this.priceRange = priceRange;
    }
    public void setDriverId(int driverId) {
        this.driver_id = driverId;
    }
}
