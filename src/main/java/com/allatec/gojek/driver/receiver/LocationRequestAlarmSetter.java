/*
 * Arms and disarms a one-shot wakeup alarm that broadcasts the location-request action five
 * minutes from now; onReceive simply arms it. Both static methods build the same PendingIntent,
 * with request code 10 and the same action. As a result, cancelLocationRequest removes exactly
 * what scheduleLocationRequest set, and scheduling again replaces a pending alarm instead of
 * adding a second.
 */
package com.allatec.gojek.driver.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.GregorianCalendar;

public class LocationRequestAlarmSetter extends BroadcastReceiver {

    private static final String TAG = LocationRequestAlarmSetter.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Receive LocationRequestAlarmSetter");
        scheduleLocationRequest(context);
    }

    public static void scheduleLocationRequest(Context context) {
        // 5 * 60 * 1000 = 300000 ms, i.e. five minutes after the current wall-clock time.
        Long time = new GregorianCalendar().getTimeInMillis() + 5 * 60 * 1000;
        Log.d(TAG, "Create alarmManager to schedule next location request at Time : " + time );
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent timerIntent = new Intent("com.allatec.gojek.driver.LOCATION_REQUEST_ACTION");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 10, timerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Cancelling before set leaves at most one pending location-request alarm.
        alarmMgr.cancel(pendingIntent);
        Log.d(TAG, "Cancel alarm if exist");
        // RTC_WAKEUP uses wall-clock time and wakes the device if it is asleep when the time
        // arrives.
        alarmMgr.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        Log.d(TAG, "Create new alarm");
    }

    public static void cancelLocationRequest(Context context){
        Long time = new GregorianCalendar().getTimeInMillis() + 5 * 60 * 1000;
        Log.d(TAG, "Create alarmManager to schedule next location request at Time : " + time );
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent timerIntent = new Intent("com.allatec.gojek.driver.LOCATION_REQUEST_ACTION");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 10, timerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmMgr.cancel(pendingIntent);
        Log.d(TAG, "Cancel alarm if exist");
    }
}
