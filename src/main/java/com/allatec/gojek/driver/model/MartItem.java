package com.allatec.gojek.driver.model;

/**
 * A GO-MART item as the server lists it; the callers read no fields.
 */
public class MartItem {
}
