/*
 * Handles push broadcasts while the main activity exists: it reads the message type and payload
 * from intent extras, shows a dialog for common messages or order awards, and finishes the
 * activity on a forced sign-out.
 */
package com.allatec.gojek.driver.common.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.allatec.gojek.driver.common.json.GsonFactory;
import com.allatec.gojek.driver.model.vo.MessageVO;

import app.driver.ConfirmDialog;

final class PushMessageReceiver extends BroadcastReceiver {
	private com.allatec.gojek.driver.common.activity.main.MainActivity activity;

	PushMessageReceiver(com.allatec.gojek.driver.common.activity.main.MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String msg = intent.getStringExtra("push_message");
		String messageType = intent.getStringExtra("message_type");
		// Types compare case-insensitively; any type other than the three checked here is ignored.
		if (messageType.equalsIgnoreCase("ORDER_AWARD") || messageType.equalsIgnoreCase("COMMON_MESSAGE")) {
			if (messageType.equalsIgnoreCase("COMMON_MESSAGE")) {
				// A common message payload is parsed as JSON for its title and body, while an
				// order award passes the raw string to its dialog.
				MessageVO message = GsonFactory.convertToObject(MessageVO.class, msg);
				intent.getIntExtra("message_id", 0);
				ConfirmDialog.showMessageDialog(this.activity, message.getTitle(), message.getMessage());
				return;
			} else if (messageType.equalsIgnoreCase("ORDER_AWARD")) {
				ConfirmDialog.showOrderAward(this.activity, msg);
				return;
			} else {
				return;
			}
		} else if (messageType.equalsIgnoreCase("FORCE_SIGNOUT")) {
			this.activity.finish();
		}
	}
}
