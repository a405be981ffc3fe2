/*
 * Completes a sign-out request. On success it sends the unavailable state to analytics and wipes
 * the driver preferences. It then removes the progress dialog and job notification, stops
 * background work and the setting alarm, and restarts at the splash screen. On failure the driver
 * stays signed in and sees a toast.
 */
package com.allatec.gojek.driver.gocar;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.activity.splash.SplashActivity;
import com.allatec.gojek.driver.common.notification.JobNotification;
import com.allatec.gojek.driver.receiver.SettingParameterAlarmReceiver;

import app.driver.Analytics;
import app.driver.PreferencesStore;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class SignOutCallback implements Callback
{
    private GoCarMainActivity activity;

    SignOutCallback(GoCarMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void success(Object result, Response response)
    {
        Analytics.trackEvent(activity.appContext, DriverState.UNAVAILABLE.toString());
        PreferencesStore preferenceHelper = activity.driverPrefs;
        // clear removes every key in this preference store, including the auto setting, the rating
        // and the balance that other callbacks write through the same editor.
        preferenceHelper.editor.clear();
        preferenceHelper.editor.apply();
        activity.dismissProgressDialog();
        JobNotification.clearNotification(activity.appContext);
        activity.stopBackgroundServices();
        SettingParameterAlarmReceiver.cancelSettingParameterAlarm(activity.appContext);
        // The splash screen is started before finish so that the app moves to it instead of
        // closing along with this activity.
        GoCarMainActivity currentActivity = activity;
        currentActivity.startActivity(new Intent(currentActivity, SplashActivity.class));
        currentActivity.finish();
    }

    @Override
    public final void failure(RetrofitError error)
    {
        Log.e("SIGN_OUT_FAILED", activity.session.getErrorMessage(error, activity.getApplicationContext()));
        activity.dismissProgressDialog();
        activity.handleUnauthorized(error);
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(activity.appContext, activity.getString(R.string.logout_failed), 0).show();
    }
}
