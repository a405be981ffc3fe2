package com.allatec.gojek.driver.model.vo;

/**
 * The driver's type (key "tipe" of DriverVO); the callers read no fields.
 */
public class DriverTypeVO {
}
