package com.allatec.gojek.driver.model;

/**
 * The server's answer to a change of driver preferences; the callers read no fields.
 */
public class PreferenceResponseModel {
}
