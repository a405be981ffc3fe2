/*
 * Holds the driver's id, name, email and push token for registration; it has setters but no
 * getters.
 */
package com.allatec.gojek.driver.model;

/**
 * Body registering the driver's push token with the in-app message server.
 */
public class GcmTokenRequest {
    private int driverId;
    private String driverName;
    private String driverEmail;
    /**
     * The push token string registered for this driver.
     */
    private String token;

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setDriverEmail(String driverEmail) {
        this.driverEmail = driverEmail;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
