/*
 * Pairs a driver id with one String of app packages; passing a null Integer driverId throws
 * NullPointerException when it is unboxed into the int field.
 */
package com.allatec.gojek.driver.retromodel;

public class ForbiddenApp {
    public int driverId;
    public String appPackages;

    public ForbiddenApp(Integer driverId, String appPackages) {
        this.driverId = driverId;
        this.appPackages = appPackages;
    }
}
