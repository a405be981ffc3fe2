/*
 * Job kinds, each carrying a display label and an R.drawable icon id. Labels and icons are shared:
 * COURIER, GO_KILAT, GOKILAT_SHOP and GO_KILAT_NEW all read "Courier", so looking up a type by its
 * label cannot tell them apart. UNSET uses "0" with the transport icon.
 */
package com.allatec.gojek.driver.model;

import com.allatec.gojek.driver.R;

public enum JobType {
	UNSET("0", R.drawable.ic_gojek_transport),
	TRANSPORTATION("Transportation", R.drawable.ic_gojek_transport),
	COURIER("Courier", R.drawable.ic_gojek_courier),
	SHOPPING("Shopping", R.drawable.ic_shopping),
	MARKETPLACES("Marketplaces", R.drawable.ic_gojek_shopping),
	GO_FOOD("Food", R.drawable.ic_food),
	GO_MART("Mart", R.drawable.ic_gojek_shopping),
	GO_BOX("Box", R.drawable.ic_gojek_transport),
	GO_TIX("Tix", R.drawable.ic_gojek_shopping),
	GO_LIFE("Life", R.drawable.ic_gojek_transport),
	GO_KILAT("Courier", R.drawable.ic_gojek_courier),
	GOKILAT_SHOP("Courier", R.drawable.ic_shopping),
	GO_MED("Medical", R.drawable.ic_gojek_med),
	GO_CAR("Car", R.drawable.ic_gocar_logo),
	GO_KILAT_NEW("Courier", R.drawable.ic_gojek_courier);

    private String value;
	private int icon;

    private JobType(String inValue, int inIcon) {
        this.value = inValue;
		this.icon = inIcon;
    }

    public final String getValue() {
        return this.value;
    }

	public final int getIcon() {
		return this.icon;
	}
}
