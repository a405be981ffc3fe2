/*
 * When triggered, forces the local database to upgrade. If the stored "is_logon" flag is true, it
 * also restarts the location-pushing service and re-arms the five-minute location-request alarm.
 */
package com.allatec.gojek.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.allatec.gojek.driver.service.PushLocationService;

import app.driver.DriverDatabaseHelper;
import app.driver.PreferencesStore;

public class GojekUpgradeReceiver extends BroadcastReceiver {

    private static final String TAG = GojekUpgradeReceiver.class.getSimpleName();

    private PreferencesStore prefs;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(TAG, "onReceive GojekDriver is updated ");
        prefs = new PreferencesStore(context);

        // Runs before the login check, so the database upgrade happens whether or not a driver is
        // logged on.
        DriverDatabaseHelper.forceUpgrade(context);

        Boolean isLogOn = prefs.preferences.getBoolean("is_logon", Boolean.FALSE);
        if(isLogOn) {
            Intent pushLocationIntent = new Intent(context, PushLocationService.class);
            // Stopping before starting makes the service go through creation again, rather than
            // only receiving another start command.
            context.stopService(pushLocationIntent);
            context.startService(pushLocationIntent);
            LocationRequestAlarmSetter.scheduleLocationRequest(context);
            Log.d(TAG, "restart push location service if user is logged");
        }
    }
}
