package com.allatec.gojek.driver.model;

/**
 * A cash tier the driver can choose (server key "cash_tiers"); index and selected are kept on the device.
 */
public class PriceRangeModel {
    private int id;
    private int index;
    private boolean selected;

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
