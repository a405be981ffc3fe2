/*
 * Two existence states whose toString gives the label: DELETED prints as "Delete", while name()
 * still returns "DELETED".
 */
package com.allatec.gojek.driver.model;

public enum StatusExist {

	DELETED("Delete"),

	EXIST("Exist");

	private String value;

	private StatusExist(String inValue) {
		this.value = inValue;
	}

	@Override
	public final String toString() {
		return this.value;
	}
}
