/*
 * Passes the inbox fragment's refresh request to the activity, so each refresh reloads the inbox
 * through MainActivity.reloadInbox using the activity given at construction.
 */
package com.allatec.gojek.driver.common.activity.main;

import com.allatec.gojek.driver.common.activity.inbox.InboxFragment;

public final class InboxRefreshListener implements InboxFragment.RefreshListener {
	private com.allatec.gojek.driver.common.activity.main.MainActivity activity;

	InboxRefreshListener(com.allatec.gojek.driver.common.activity.main.MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		com.allatec.gojek.driver.common.activity.main.MainActivity.reloadInbox(this.activity);
	}
}
