/*
 * Wraps a PreferenceModel under the key preference, so a tier of 2 serializes as
 * {"preference":{"cash_tier_id":2}}. With no model set, Gson writes {}.
 */
package com.allatec.gojek.driver.model;

import com.google.gson.annotations.SerializedName;

public class PreferenceUpdateRequestModel {

    @SerializedName("preference")
    private PreferenceModel preferenceModel;

    public PreferenceModel getPreferenceModel() {
        return preferenceModel;
    }

    public void setPreferenceModel(PreferenceModel preferenceModel) {
        this.preferenceModel = preferenceModel;
    }
}
