package com.allatec.gojek.driver.common.activity;

/**
 * The driver's working state. Stored in the "driver_state" preference as its ordinal and read
 * back through values(), so the order of the constants is fixed.
 */
public enum DriverState {
    AVAILABLE,
    UNAVAILABLE,
    ON_BID,
    ON_PICKUP,
    ON_DROP_OFF
}
