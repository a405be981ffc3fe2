/*
 * Holds a phone's model, make and IMEI as public string fields.
 */
package com.allatec.gojek.driver.model.vo;

public class PhoneModel {
    public String phoneModel;
    public String phoneMake;
    public String phoneIMEI;
}
