/*
 * Stages of an address booking, each with a display label that toString returns instead of the
 * constant name.
 */
package com.allatec.gojek.driver.model;

public enum AddressBookingStatus {


    UNSET("Default"),
    CUSTOMER_PICKED_UP("Pick Up"),
    ON_PROCESS("On Process"),
    DONE("Done");

    private String value;

    AddressBookingStatus(String value){
        this.value = value;
    }

    @Override
    public final String toString(){
        return value;
    }

}
