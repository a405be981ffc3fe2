/*
 * Processes a reward push for the driver. The content is parsed into a DriverRewardVO. If the
 * reward has a message, it is shown in a "Selamat" notification, and it is always broadcast
 * locally together with the message type. A DepositUpdateEvent carrying the new balance is posted
 * when saldo is present. init must run before anything else, because it creates the converter and
 * the preference store that every later step reads.
 */
package com.allatec.gojek.driver.common.gcm.command;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.allatec.gojek.driver.common.activity.main.MainActivity;
import com.allatec.gojek.driver.common.activity.splash.SplashActivity;
import com.allatec.gojek.driver.common.notification.JobNotification;
import com.allatec.gojek.driver.gocar.GoCarMainActivity;
import com.allatec.gojek.driver.model.vo.DriverRewardVO;

import app.driver.DepositUpdateEvent;
import app.driver.DriverRewardGcmConverter;
import app.driver.EventBus;
import app.driver.PreferencesStore;

import java.math.BigDecimal;

public class OrderAwardCommand extends GCMCommand {
	private static final String TAG = OrderAwardCommand.class.getSimpleName();

	private DriverRewardGcmConverter messageConverter;
	private DriverRewardVO driverRewardVO;
	private Context mContext;
	private JobNotification jobNotification;
	private PreferencesStore sessionManager;

	@Override
	public void execute(Context context, String messageType, String json) {
		Log.d(TAG, "execute message type " + messageType);
		this.init(context, json);

		// A null model stops execution before any notification, broadcast or event.
		this.driverRewardVO = this.messageConverter.getModel();
		if (this.driverRewardVO==null) {
			Log.e(TAG, "failed to read driverReward message");
			return;
		}

		//showing notification to device
		this.showNotification();

		//showing notification feedback to driver's application
		this.sendBroacastMessage(this.driverRewardVO.getMessage(), messageType);

		//send notification update to main activity
		if (this.driverRewardVO.getSaldo()!=null) {
			// Only a non-null saldo is posted. A null one is just logged, after the notification
			// and broadcast have already gone out.
			this.postUpdateDepositEvent(this.driverRewardVO.getSaldo());
		} else {
			Log.e(TAG, "read driverReward saldo is null");
		}
	}

	/**
	 * The tap target is MainActivity, or GoCarMainActivity when vehicle_type is "car". A driver
	 * who is not logged in gets SplashActivity instead.
	 */
	protected void showNotification() {

		String vehicleType = this.sessionManager.preferences.getString("vehicle_type", "");

		Class<?> homeActivity = MainActivity.class;

		if (vehicleType.equals("car")) {
			homeActivity = GoCarMainActivity.class;
		}

		Class<?> launchActivity = this.sessionManager.isLoggedIn()?homeActivity:SplashActivity.class;

		this.jobNotification = new JobNotification(this.mContext, 30, 18, launchActivity, null);
		// Reward notifications are silent as far as vibration goes, unlike sin-bin notifications.
		this.jobNotification.setUseVibrate(false);

		// TextUtils.isEmpty treats both null and "" as empty, so a reward without a message shows
		// no notification but is still broadcast.
		boolean isMessageExists = !TextUtils.isEmpty(this.driverRewardVO.getMessage());

		if (isMessageExists) {
			String title = this.driverRewardVO.getMessage();
			this.jobNotification.showNotification("Selamat", title);

		}
	}

	private void init(Context context, String json) {
		this.mContext = context;
		this.sessionManager = new PreferencesStore(context);
		this.messageConverter = new DriverRewardGcmConverter(json);
	}

	protected void postUpdateDepositEvent(BigDecimal saldo) {
		try {
			EventBus.post(new DepositUpdateEvent(saldo));
			Log.d(TAG, "Post UpdateDepositEvent to " + saldo.toPlainString());
		} catch (RuntimeException e) {
			// On failure the command registers itself on the bus and logs the error. The exception
			// does not propagate.
			EventBus.register(this);
			Log.e(TAG, "Failed to post UpdateDepositEvent " + e.getMessage());
		}
	}

	public void sendBroacastMessage(String pushMessage, final String messageType){
		Intent intent = new Intent("com.allatec.gojek.driver.PUSH_RECEIVER");
		intent.putExtra("push_message", pushMessage);
		intent.putExtra("message_type", messageType);

		// LocalBroadcastManager delivers only within this app, to receivers registered for this
		// action string. The push_message extra may be null.
		LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
	}
}
