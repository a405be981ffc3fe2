package com.allatec.gojek.driver.model;

/**
 * The server's answer to a driver pickup report; the callers read no fields.
 */
public class DriverPickupErrorResponse {
}
