/*
 * On each broadcast, checks whether any location provider is enabled and shows or clears a
 * persistent "GPS offline" notification to match. checkGpsOffline is public and static, so other
 * code can run the same check and get the offline flag back. It and showGpsOfflineNotification
 * both use GPS_OFFLINE_NOTIF_ID, so posting and clearing always target one notification slot. When
 * both providers are off, it also schedules another location request five minutes out.
 */
package com.allatec.gojek.driver.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.allatec.gojek.driver.R;

public class GpsChangeReceiver extends BroadcastReceiver {

    private static final String TAG = GpsChangeReceiver.class.getSimpleName();

    /**
     * Shared id for the offline notification; notify replaces and cancel removes the entry posted
     * under it.
     */
    public static final int GPS_OFFLINE_NOTIF_ID = 27;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "receive GpsChange");
        checkGpsOffline(context);
    }


    /**
     * @return true = offline , false = online
     */
    public static boolean checkGpsOffline(Context context) {
        boolean offline;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is checked first, then network; either one enabled counts as online, so the method
        // returns true only when both are disabled.
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            offline = false;
            Log.d(TAG, "GPS Provider is online");
            // Clears any offline notification left from an earlier check that found no provider.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(GPS_OFFLINE_NOTIF_ID);
        }else if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            offline = false;
            Log.d(TAG, "GPS Network Provider is online");
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(GPS_OFFLINE_NOTIF_ID);
        }else {
            offline = true;

            showGpsOfflineNotification(context);

            Log.d(TAG, "GPS is offline");

            // Keeps location requests scheduled while location is off, so a request is attempted
            // again five minutes later.
            LocationRequestAlarmSetter.scheduleLocationRequest(context);
        }
        return offline;
    }


    private static void showGpsOfflineNotification(Context context){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        Notification validationNotification = new NotificationCompat.Builder(context)
                .setContentTitle("GPS Offline")
                .setContentText("Gojek Driver gagal mendeteksi GPS")
                .setSmallIcon(R.drawable.ic_action_location_off)
                .setAutoCancel(true)
                .setTicker("Gojek Driver gagal mendeteksi GPS").build();

        // Posts an auto-cancelling notification with a ticker, cancels it, then posts the final
        // one under the same id.
        notificationManager.notify(GPS_OFFLINE_NOTIF_ID, validationNotification);

        notificationManager.cancel(GPS_OFFLINE_NOTIF_ID);

        NotificationCompat.Builder b = new NotificationCompat.Builder(context);

        b.setContentTitle("GPS Offline")
                .setContentText("Gojek Driver gagal mendeteksi GPS")
                .setSmallIcon(R.drawable.ic_action_location_off);

        // Keep the notification until it is cancelled by the code
        b.setOngoing(true);

        // The final notification is ongoing, so the user cannot swipe it away; it stays until
        // checkGpsOffline finds a provider enabled and cancels this id.
        notificationManager.notify(GPS_OFFLINE_NOTIF_ID, b.build());
    }

}
