/*
 * Holds a numeric status code and a text message as public fields.
 */
package com.allatec.gojek.driver.retromodel;

public class CancelResponseModel {

    public int statusCode;

    public String message;

}
