/*
 * Fetches the driver setting parameters from the web service with the stored token, saves them,
 * and rebuilds timers and background services from the result. The
 * "DRIVER_APPS_REQUEST_SETTING_INTERVAL" value sets the period of this receiver's own repeating
 * alarm. After that, the location-pushing and messaging services are restarted and the
 * location-request alarm is re-armed. The static schedule and cancel methods share request code 11
 * and the same component intent, so they address one alarm.
 */
package com.allatec.gojek.driver.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.allatec.gojek.driver.common.api.retrointerfaces.IWebService;
import com.allatec.gojek.driver.model.SettingParameter;
import com.allatec.gojek.driver.service.PubNubService;
import com.allatec.gojek.driver.service.PushLocationService;

import app.driver.ApiClientFactory;
import app.driver.DeviceUtils;
import app.driver.PreferencesStore;
import app.driver.SettingParameterRepository;

import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SettingParameterAlarmReceiver extends BroadcastReceiver {

	final static String TAG = SettingParameterAlarmReceiver.class.getSimpleName();

    SettingParameterRepository settingStore;

	/**
	 * Kept so the asynchronous callback can reach the context after onReceive has returned.
	 */
	Context context;

	private PreferencesStore prefs;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "receive SettingParameterAlarm at " + new Date().toString());

		this.context = context;

        settingStore = new SettingParameterRepository(context);

		prefs = new PreferencesStore(context);

        // An empty string is sent as the token when none is stored.
        new ApiClientFactory().createRestAdapter(this.context).create(IWebService.class)
                    .getDriverSettingParameter(prefs.preferences.getString("token", ""), new Callback<List<SettingParameter>>() {
                        @Override
                        public void success(List<SettingParameter> settingParameters, Response response) {

                            settingStore.saveAll(settingParameters);

                            SettingParameter settingParam = settingStore.findByName("DRIVER_APPS_REQUEST_SETTING_INTERVAL");
                            // Becomes null when the setting or its value is missing, so the
                            // default below applies.
                            String settingValue = settingParam != null ? (settingParam.getValue() != null ? settingParam.getValue() : null) : null;
                            // The default is 3600000 ms, one hour; a stored value that is not a
                            // number makes parseLong throw inside the callback.
                            Long interval = Long.parseLong(settingValue != null ? settingValue : "3600000");

                            // Cancelling before scheduling replaces the repeating alarm with the
                            // new period instead of keeping the old one alongside it.
                            SettingParameterAlarmReceiver.cancelSettingParameterAlarm(SettingParameterAlarmReceiver.this.context);

                            scheduleSettingParameterAlarm(SettingParameterAlarmReceiver.this.context, interval);

                            // Each service is stopped only if it is running, then started, so it
                            // begins again after the new settings are saved.
                            if (DeviceUtils.isServiceRunning(SettingParameterAlarmReceiver.this.context, PushLocationService.class)) {
                                PushLocationService.stopPushLocation(SettingParameterAlarmReceiver.this.context);
                            }
                            PushLocationService.startPushLocation(SettingParameterAlarmReceiver.this.context);

                            if (DeviceUtils.isServiceRunning(SettingParameterAlarmReceiver.this.context, PubNubService.class)) {
                                PubNubService.stopService(SettingParameterAlarmReceiver.this.context);
                            }
                            PubNubService.startService(SettingParameterAlarmReceiver.this.context);

                            LocationRequestAlarmSetter.cancelLocationRequest(SettingParameterAlarmReceiver.this.context);
                            // Cancel then schedule leaves one location-request alarm due five
                            // minutes from now.
                            LocationRequestAlarmSetter.scheduleLocationRequest(SettingParameterAlarmReceiver.this.context);

                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // On failure nothing is rescheduled, so the existing repeating alarm
                            // keeps firing at its old period.
                            Log.e(TAG, "Failed get driver SettingParameter " + error);
                            DeviceUtils.showErrorToast(SettingParameterAlarmReceiver.this.context, error);
                        }
                    });
	}

	public static void scheduleSettingParameterAlarm(Context context, long interval) {

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// loading setting parameter request
		Intent intent = new Intent(context, SettingParameterAlarmReceiver.class);
		PendingIntent pIntent = PendingIntent.getBroadcast(context, 11, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Set default interval
        if (interval == 0) interval = 20000;

		Log.d(TAG, "Scheduling settingParameter with interval - " + interval);
		// The first alarm fires one interval from now, then repeats at that period until
		// cancelSettingParameterAlarm removes it.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, pIntent);
	}

    public static void cancelSettingParameterAlarm(Context context){
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, SettingParameterAlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 11, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // AlarmManager matches the PendingIntent by request code and intent, so this removes the
        // alarm set by scheduleSettingParameterAlarm.
        alarmManager.cancel(pendingIntent);
        Log.d(TAG, "cancel alarm settingParameter");
    }

}
