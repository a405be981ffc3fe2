/*
 * Holds one report of the driver's position and state for the server. The three-argument
 * constructor takes the user id, the status flag and, when one is given, a location fix, and
 * setLocation copies the latitude, longitude and fix time out of an Android Location. The other
 * fields are filled by setters afterwards. Only the id and the coordinates have getters.
 */
package com.allatec.gojek.driver.model;

import android.location.Location;

/**
 * The driver's position and state, pushed to the server.
 */
public class UserLocation {
    private String userId;
    private double latitude;
    private double longitude;
    private long time;
    private boolean status;
    private String appVersion;
    private String gcmKey;
    private String driverStatus;
    private String driverActivity;

    public UserLocation() {
    }

    public UserLocation(String userId, Location location, boolean status) {
        this.userId = userId;
        this.status = status;
        // A null location leaves latitude, longitude and time at their zero defaults until
        // setLocation or the setters fill them.
        if (location != null) {
            setLocation(location);
        }
    }

    /**
     * Takes the fix's position and time.
     */
    public void setLocation(Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        // Location.getTime is the fix's UTC time in milliseconds since the epoch, not the time of
        // this call.
        this.time = location.getTime();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setGcmKey(String gcmKey) {
        this.gcmKey = gcmKey;
    }

    public void setDriverStatus(String driverStatus) {
        this.driverStatus = driverStatus;
    }

    public void setDriverActivity(String driverActivity) {
        this.driverActivity = driverActivity;
    }
}
