package com.allatec.gojek.driver.model.vo;

/**
 * The area around which ATMs are looked up; the callers set no fields.
 */
public class AtmAreaRequestVO {
}
