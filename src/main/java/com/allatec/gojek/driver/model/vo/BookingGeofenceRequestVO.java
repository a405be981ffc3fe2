package com.allatec.gojek.driver.model.vo;

/**
 * Body reporting a booking geofence transition; the callers set no fields.
 */
public class BookingGeofenceRequestVO {
}
