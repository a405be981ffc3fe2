/*
 * Lists the job states, each paired with a display string from getValue; UNSET carries "0" instead
 * of a label.
 */
package com.allatec.gojek.driver.model;

public enum JobStatus {

	UNSET("0"),

    BID("Bid"),

	CONFIRM_BID("Confirm Bid"),

	ON_PROCESS("On Proccess"),

	DONE("Done"),

	REJECT("Reject"),

	CANCEL("Cancel"),

	LOST_BID("Lost Bid");

	private String value;

	private JobStatus(String value) {
		this.value = value;
	}

	public final String getValue() {
		return this.value;
	}
}
