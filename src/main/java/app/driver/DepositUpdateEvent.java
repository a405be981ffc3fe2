package app.driver;

import java.math.BigDecimal;

/**
 * Deposit update on the driver's account
 *
 */
public final class DepositUpdateEvent extends BaseEvent {
	/**
	 * The driver's account balance
	 */
	public BigDecimal deposit;

	/**
	 * The default constructor
	 *
	 * @param deposit
	 * 		The updated balance of the deposit
	 */
	public DepositUpdateEvent(BigDecimal deposit) {
		this.deposit = deposit;
	}

	@Override
	public final String toString() {
		// The label reads UpdateDepositEvent rather than the class name; search logs for that
		// string.
		return "UpdateDepositEvent [deposit=" + deposit + "]";
	}
}
