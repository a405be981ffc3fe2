/*
 * Payment methods keyed by the integer codes 0 to 4.
 */
package com.allatec.gojek.driver.model;

public enum PaymentType {
	CASH(0),
	CUST_CREDIT(1),
	CREDIT_CARD(2),
	CORPORATE_PIN(3),
	GO_PAY(4);

	Integer tipe;

	PaymentType(Integer inType) {
		this.tipe = inType;
	}

	public final Integer getInternalValue() {
		return this.tipe;
	}

	/**
	 * Maps the code to a label. CUST_CREDIT and GO_PAY both give "CREDIT", and any code outside 0
	 * to 4 gives null.
	 */
	public final String getName() {
		if (this.tipe == 0) {
			return "TUNAI";
		} else if (this.tipe == 1) {
			return "CREDIT";
		} else if (this.tipe == 2) {
			return "CREDIT CARD";
		} else if (this.tipe == 3) {
			return "CORPORATE";
		} else if (this.tipe == 4) {
			return "CREDIT";
		}

		return null;
	}

}
