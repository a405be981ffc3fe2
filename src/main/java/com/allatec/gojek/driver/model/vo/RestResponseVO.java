package com.allatec.gojek.driver.model.vo;

/**
 * A plain server answer; the callers read no fields.
 */
public class RestResponseVO {
}
