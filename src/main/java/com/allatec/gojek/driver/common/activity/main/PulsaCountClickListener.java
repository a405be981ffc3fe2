/*
 * Click listener that holds the main activity; its onClick body is empty, so a click changes no
 * state and starts nothing.
 */
package com.allatec.gojek.driver.common.activity.main;

import android.view.View;

final class PulsaCountClickListener implements View.OnClickListener {
	private com.allatec.gojek.driver.common.activity.main.MainActivity activity;

	PulsaCountClickListener(com.allatec.gojek.driver.common.activity.main.MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
	}
}
