/*
 * Keeps the withdraw dialog's positive button in step with the amount field by rechecking the text
 * after every edit and enabling or disabling the button. Only afterTextChanged does work. The
 * dialog must already have been shown before the first edit, because an AlertDialog creates its
 * buttons only then.
 */
package com.allatec.gojek.driver.common.activity.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.driver.ConfirmDialog;

final class WithdrawAmountWatcher implements TextWatcher {
	private com.allatec.gojek.driver.common.activity.main.MainActivity activity;
	private AlertDialog dialog;

	WithdrawAmountWatcher(com.allatec.gojek.driver.common.activity.main.MainActivity activity, AlertDialog alertDialog) {
		this.activity = activity;
		this.dialog = alertDialog;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Empty input disables the positive button.
		if (TextUtils.isEmpty(s)) {
			this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
		} else {
			// A literal "0" is refused here before isValidAmount is asked. Any other text is
			// enabled only if isValidAmount accepts it, so a value such as "00" depends entirely
			// on that check.
			this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(!s.toString().equals("0") && ConfirmDialog.isValidAmount(s.toString()));
		}
	}
}
