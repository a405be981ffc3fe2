/*
 * Cancel button handler that closes the dialog through cancel, which also runs any cancel listener
 * set on it; the stored activity is not used.
 */
package com.allatec.gojek.driver.common.activity.main;

import android.content.DialogInterface;

final class WithdrawCancelListener implements DialogInterface.OnClickListener {
	private com.allatec.gojek.driver.common.activity.main.MainActivity activity;

	WithdrawCancelListener(com.allatec.gojek.driver.common.activity.main.MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
