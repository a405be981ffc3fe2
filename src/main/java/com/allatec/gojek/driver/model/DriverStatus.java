/*
 * Driver states, each with a fixed Integer code from value(), e.g. ON_JOB gives 4, while toString
 * gives the constant name.
 */
package com.allatec.gojek.driver.model;

public enum DriverStatus {

    NON_ACTIVE(0),
    ACTIVE(1),
    RESIGN(2),
    FIRED(3),
    ON_JOB(4);

    private Integer value;

    DriverStatus(Integer value){
        this.value = value;
    }

    public final Integer value(){
        return this.value;
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
