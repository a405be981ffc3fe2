/*
 * Gson body holding one cash tier id, written under the JSON key cash_tier_id. The empty
 * constructor lets Gson build it when parsing.
 */
package com.allatec.gojek.driver.model;

import com.google.gson.annotations.SerializedName;

public class PreferenceModel {

    @SerializedName("cash_tier_id")
    private int cashTierId;

    public int getCashTierId() {
        return cashTierId;
    }

    public void setCashTierId(int cashTierId) {
        this.cashTierId = cashTierId;
    }

    public PreferenceModel() {

    }

    public PreferenceModel(int cashTierId) {
        this.cashTierId = cashTierId;
    }
}
