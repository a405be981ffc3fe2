package com.allatec.gojek.driver.common.activity.main;

import android.content.DialogInterface;

final class MainActivity$28$5 implements DialogInterface.OnClickListener {
	private com.allatec.gojek.driver.common.activity.main.MainActivity$28 owner;

	MainActivity$28$5(com.allatec.gojek.driver.common.activity.main.MainActivity$28 this$1) {
		this.owner = this$1;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Finishes the main activity reached through the owning $28 instance.
		this.owner.activity.finish();
	}
}
