/*
 * Pairs a driver's preference settings with a list of price ranges, which Gson reads from the JSON
 * keys preference and cash_tiers.
 */
package com.allatec.gojek.driver.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DriverPreferenceModel {


    @SerializedName("preference")
    private PreferenceModel preferenceModel;

    @SerializedName("cash_tiers")
    private List<PriceRangeModel> priceRangeModelList;

    public PreferenceModel getPreferenceModel() {
        return preferenceModel;
    }

    public void setPreferenceModel(PreferenceModel preferenceModel) {
        this.preferenceModel = preferenceModel;
    }

    public List<PriceRangeModel> getPriceRangeModelList() {
        return priceRangeModelList;
    }

    public void setPriceRangeModelList(List<PriceRangeModel> priceRangeModelList) {
        this.priceRangeModelList = priceRangeModelList;
    }

    /**
     * Declaring the two-argument constructor removes Java's implicit default one, so this empty
     * constructor is written out to keep no-argument creation available.
     */
    public DriverPreferenceModel() {

    }

    public DriverPreferenceModel(PreferenceModel preferenceModel, List<PriceRangeModel> priceRangeModelList) {
        this.preferenceModel = preferenceModel;
        this.priceRangeModelList = priceRangeModelList;
    }
}
