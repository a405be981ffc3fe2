/*
 * Two public strings, message and currentPulsa, both null until assigned.
 */
package com.allatec.gojek.driver.model;

public class UpdateDepositModel {
    public String message;
    public String currentPulsa;

    public UpdateDepositModel() {

    }
}
