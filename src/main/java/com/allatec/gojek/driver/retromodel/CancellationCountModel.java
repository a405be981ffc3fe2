/*
 * Holds current cancel, limit and available counts with a message text.
 */
package com.allatec.gojek.driver.retromodel;

public class CancellationCountModel {

    public int currentCancel;
    public int limit;
    public int available;
    public String messages;
}
