/*
 * Holds a response message together with a BigDecimal amount named pulsaGojek, with plain
 * accessors and a toString printing both.
 */
package com.allatec.gojek.driver.model.vo;

import java.math.BigDecimal;

public class BookingStatusResponseVO {

	private String message;
	/**
	 * BigDecimal keeps the amount in exact decimal form.
	 */
	private BigDecimal pulsaGojek;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public BigDecimal getPulsaGojek() {
		return pulsaGojek;
	}

	public void setPulsaGojek(BigDecimal pulsaGojek) {
		this.pulsaGojek = pulsaGojek;
	}

	@Override
	public String toString() {
		return "BookingStatusResponseVO [message=" + message + ", pulsaGojek="
				+ pulsaGojek + "]";
	}

}
