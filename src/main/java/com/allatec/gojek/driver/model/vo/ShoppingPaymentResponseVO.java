/*
 * Holds the amounts for a shopping payment (voucher cut, total customer price and total driver
 * cut), each as a BigDecimal.
 */
package com.allatec.gojek.driver.model.vo;

import java.math.BigDecimal;

public class ShoppingPaymentResponseVO {

	private BigDecimal voucherAmountCut;
	private BigDecimal totalCustomerPrice;
	private BigDecimal totalDriverCut;
	
	/**
	 * Leaves all three amounts null until the setters fill them.
	 */
	public ShoppingPaymentResponseVO() {
		super();
	}
	
	/**
	 * Stores the references as given, with no checks. BigDecimal is immutable, so sharing them
	 * with the caller cannot change these amounts later.
	 */
	public ShoppingPaymentResponseVO(BigDecimal voucherAmountCut,
			BigDecimal totalCustomerPrice, BigDecimal totalDriverCut) {
		super();
		this.voucherAmountCut = voucherAmountCut;
		this.totalCustomerPrice = totalCustomerPrice;
		this.totalDriverCut = totalDriverCut;
	}

	public void setVoucherAmountCut(BigDecimal voucherAmountCut) {
		this.voucherAmountCut = voucherAmountCut;
	}
	
	public BigDecimal getVoucherAmountCut() {
		return voucherAmountCut;
	}
	
	public void setTotalCustomerPrice(BigDecimal totalCustomerPrice) {
		this.totalCustomerPrice = totalCustomerPrice;
	}
	
	public BigDecimal getTotalCustomerPrice() {
		return totalCustomerPrice;
	}
	
	public void setTotalDriverCut(BigDecimal totalDriverCut) {
		this.totalDriverCut = totalDriverCut;
	}
	
	public BigDecimal getTotalDriverCut() {
		return totalDriverCut;
	}
}
