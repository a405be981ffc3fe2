/*
 * Restarts location tracking when this receiver fires, if the driver is logged in. When the stored
 * "is_logon" flag is true, it starts PushLocationService and schedules the location-request and
 * setting-parameter alarms. Whatever the login state, it then calls JobDao.markAllBidAsRead and
 * resets the stored DRIVER_ACTIVITY to INBOX_AVAILABLE.
 */
package com.allatec.gojek.driver.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.allatec.gojek.driver.receiver.LocationRequestAlarmSetter;
import com.allatec.gojek.driver.receiver.SettingParameterAlarmReceiver;

import app.driver.JobDao;
import app.driver.PreferencesStore;

/**
 * Start the Push Location Service after booting the device if driver already logon
 */
public class BootStartUpPushLocationReciever extends BroadcastReceiver {
    private JobDao alarmHelper;

    @Override
    public void onReceive(Context context, Intent intent) {
        PreferencesStore preferencesStore = new PreferencesStore(context);

        alarmHelper = JobDao.getInstance(context);
        Intent pushLocationServiceIntent = new Intent(context, PushLocationService.class);
        // A missing flag reads as false, so a driver who never logged in gets no service and no
        // alarms.
        boolean isLogon = preferencesStore.preferences.getBoolean("is_logon", false);
        if (isLogon) {
            // start push location service
            context.startService(pushLocationServiceIntent);
            // schedule location request
            LocationRequestAlarmSetter.scheduleLocationRequest(context);
            // schedule setting parameter update
            SettingParameterAlarmReceiver.scheduleSettingParameterAlarm(context, 0l);
        }
        alarmHelper.markAllBidAsRead();
        preferencesStore.editor.putString("DRIVER_ACTIVITY", "INBOX_AVAILABLE");
        preferencesStore.editor.apply();
    }
}
