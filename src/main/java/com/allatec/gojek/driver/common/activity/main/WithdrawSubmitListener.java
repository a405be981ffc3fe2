/*
 * Submit button handler that reads the typed amount and passes it, together with the dialog, to
 * MainActivity.submitAmount.
 */
package com.allatec.gojek.driver.common.activity.main;

import android.content.DialogInterface;
import android.widget.EditText;

import java.math.BigDecimal;

final class WithdrawSubmitListener implements DialogInterface.OnClickListener {
	private com.allatec.gojek.driver.common.activity.main.MainActivity activity;
	private EditText amountField;

	WithdrawSubmitListener(com.allatec.gojek.driver.common.activity.main.MainActivity activity, EditText editText) {
		this.activity = activity;
		this.amountField = editText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// BigDecimal keeps the typed decimal digits exactly; empty or non-numeric text throws
		// NumberFormatException here, before submitAmount runs.
		com.allatec.gojek.driver.common.activity.main.MainActivity.submitAmount(this.activity, new BigDecimal(this.amountField.getText().toString()), dialog);
	}
}
