package com.allatec.gojek.driver.model.vo;

/**
 * An ATM location as the server lists it; the callers read no fields.
 */
public class AtmLocationVO {
}
