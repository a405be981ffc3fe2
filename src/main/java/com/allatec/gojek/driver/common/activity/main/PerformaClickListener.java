/*
 * Opens the performance fragment from the navigation drawer: the fragment is built on the first
 * click and reused afterwards, shown in the activity, and then the drawer is closed.
 */
package com.allatec.gojek.driver.common.activity.main;

import android.view.View;

import com.allatec.gojek.driver.common.activity.performa.PerformaFragment;

final class PerformaClickListener implements View.OnClickListener {
	private com.allatec.gojek.driver.common.activity.main.MainActivity activity;

	PerformaClickListener(com.allatec.gojek.driver.common.activity.main.MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (this.activity.performaFragment == null) {
			// Kept on the activity rather than in this listener, so other code reading
			// performaFragment sees the same instance.
			this.activity.performaFragment = new PerformaFragment(this.activity);
		}
		this.activity.showFragment(this.activity.performaFragment);
		this.activity.drawerLayout.closeDrawers();
	}
}
