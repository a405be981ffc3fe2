/*
 * Closes the main activity when the positive button of the forbidden-app dialog is pressed,
 * reaching it through the ForbiddenAppListCallback that built the dialog.
 */
package com.allatec.gojek.driver.common.activity.main;

import android.content.DialogInterface;

final class ForbiddenAppExitListener implements DialogInterface.OnClickListener {
	private com.allatec.gojek.driver.common.activity.main.ForbiddenAppListCallback owner;

	ForbiddenAppExitListener(com.allatec.gojek.driver.common.activity.main.ForbiddenAppListCallback this$1) {
		this.owner = this$1;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Finishes the main activity reached through the owning ForbiddenAppListCallback instance.
		this.owner.activity.finish();
	}
}
