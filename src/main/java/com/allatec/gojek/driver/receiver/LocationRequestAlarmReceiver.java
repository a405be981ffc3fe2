/*
 * On each broadcast, and only while the stored "is_logon" flag is true, restarts the
 * location-pushing service and the messaging service. It then schedules the next location-request
 * alarm five minutes ahead. Each service is stopped first when already running, so every pass
 * starts it fresh.
 */
package com.allatec.gojek.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.allatec.gojek.driver.service.PubNubService;
import com.allatec.gojek.driver.service.PushLocationService;

import app.driver.DeviceUtils;
import app.driver.PreferencesStore;

public class LocationRequestAlarmReceiver extends BroadcastReceiver {

    private static final String TAG = LocationRequestAlarmReceiver.class.getSimpleName();

    private Intent pushLocationIntent;
    private Intent pubNubIntent;
    private Context appContext;
    private PreferencesStore prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "receive LocationRequestAlarm");

        appContext = context;
        prefs = new PreferencesStore(context);
        pushLocationIntent = new Intent(context, PushLocationService.class);
        pubNubIntent = new Intent(context, PubNubService.class);

        // When logged off, nothing is restarted and no further alarm is scheduled here.
        Boolean isLogOn = prefs.preferences.getBoolean("is_logon", Boolean.FALSE);
        if(isLogOn) {
            if (DeviceUtils.isServiceRunning(appContext, PushLocationService.class)) {
                appContext.stopService(pushLocationIntent);
            }
            appContext.startService(pushLocationIntent);

            if (DeviceUtils.isServiceRunning(appContext, PubNubService.class)) {
                appContext.stopService(pubNubIntent);
            }
            appContext.startService(pubNubIntent);

            Log.d(TAG, "Schedule next push location request");
            LocationRequestAlarmSetter.scheduleLocationRequest(appContext);
        }
    }
}
