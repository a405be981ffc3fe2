/*
 * Wraps a status code and message around a BookingStatusResponseVO payload held in data, each
 * readable and writable with no checks.
 */
package com.allatec.gojek.driver.model.vo;

public class BookingUpdateResponseVO {

	private Integer statusCode;
    private String statusMessage;
    private BookingStatusResponseVO data;

	public Integer getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	public BookingStatusResponseVO getData() {
		return data;
	}

	public void setData(BookingStatusResponseVO data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// Labels the output BookingResponseVO, quotes statusMessage, and prints data through its
		// own toString; null fields appear as null.
		final StringBuffer sb = new StringBuffer("BookingResponseVO{");
		sb.append("statusCode=").append(statusCode);
		sb.append(", statusMessage='").append(statusMessage).append('\'');
		sb.append(", data=").append(data);
		sb.append('}');
		return sb.toString();
	}
}
