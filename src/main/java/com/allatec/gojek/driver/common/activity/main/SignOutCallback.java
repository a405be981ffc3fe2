/*
 * Completes a sign-out request. On success it tracks the driver as unavailable, clears the stored
 * driver preferences, removes the job notification, stops services and the settings alarm, then
 * restarts at the splash screen; on failure the session stays and a logout-failed toast appears.
 */
package com.allatec.gojek.driver.common.activity.main;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.activity.splash.SplashActivity;
import com.allatec.gojek.driver.common.notification.JobNotification;
import com.allatec.gojek.driver.receiver.SettingParameterAlarmReceiver;

import app.driver.Analytics;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class SignOutCallback implements Callback {
	private com.allatec.gojek.driver.common.activity.main.MainActivity activity;

	SignOutCallback(com.allatec.gojek.driver.common.activity.main.MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void success(Object o, Response response) {
		Analytics.trackDriverState(this.activity.context, DriverState.UNAVAILABLE.toString());
		// Clear removes every key in the preferences behind this editor, including values other
		// callbacks cached there such as the rating and pulsa balance.
		this.activity.driverPrefs.editor.clear();
		this.activity.driverPrefs.editor.apply();
		com.allatec.gojek.driver.common.activity.main.MainActivity.dismissLoading(this.activity);
		JobNotification.clearNotification(this.activity.context);
		this.activity.stopDriverServices();
		SettingParameterAlarmReceiver.cancelSettingParameterAlarm(this.activity.context);
		// The splash activity starts before this one finishes, so a screen stays open, and
		// finishing removes the main activity so back does not return to it.
		this.activity.startActivity(new Intent(this.activity, SplashActivity.class));
		this.activity.finish();
	}

	@Override
	public final void failure(RetrofitError error) {
		Log.e("SIGN_OUT_FAILED", this.activity.session.getErrorMessage(error, this.activity.getApplicationContext()));
		com.allatec.gojek.driver.common.activity.main.MainActivity.dismissLoading(this.activity);
		com.allatec.gojek.driver.common.activity.main.MainActivity.handleError(this.activity, error);
		Toast.makeText(this.activity.context, this.activity.getString(R.string.logout_failed), Toast.LENGTH_SHORT).show();
	}
}
