/*
 * Two assignment modes whose toString returns a short label, e.g. DIRECT_ASSIGN prints as Assign.
 */
package com.allatec.gojek.driver.model;

public enum AssignType {

    BID("Bid"),
    DIRECT_ASSIGN("Assign");

    private String value;

    AssignType(String v){
        this.value = v;
    }

    @Override
    public final String toString() {
        return value;
    }
}
