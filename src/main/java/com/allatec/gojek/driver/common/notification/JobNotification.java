/*
 * Shows a job notification that opens a chosen activity on top of a built back stack, then plays a
 * tone and a vibration. The five-argument constructor stores the context, ids, target activity and
 * extras that showNotification later turns into a PendingIntent. The no-argument constructor
 * leaves all of these null, so showNotification, playSound and playVibrate need the other
 * constructor. The tone and vibration flags default to true and gate the two feedback calls.
 * Static helpers cancel notifications by id without an instance.
 */
package com.allatec.gojek.driver.common.notification;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.allatec.gojek.driver.R;

import app.driver.SoundPlayer;

public class JobNotification {

    private static final String TAG = JobNotification.class.getSimpleName();

    /**
     * Used for system services, resources and the sound player; only the five-argument constructor
     * sets it.
     */
    private Context context;
    /**
     * Id passed to NotificationManager; a second showNotification with the same id replaces the
     * shown notification instead of adding another.
     */
    private int notificationId;
    /**
     * Request code for the PendingIntent; together with the intent it decides which PendingIntent
     * is reused, updated or cancelled.
     */
    private int pendingIntentId;
    private Class<?> sourceActivity;
    private Bundle bundle;
    private SoundPlayer soundPlayer;

    private boolean useTone = true;
    private boolean useVibrate = true;

    public JobNotification() {
    }

    public JobNotification(Context context, int notificationId, int pendingIntentId,
                           Class<?> sourceActivity,
                           Bundle bundle) {
        this.context = context;
        this.notificationId = notificationId;
        this.pendingIntentId = pendingIntentId;
        this.sourceActivity = sourceActivity;
        this.bundle = bundle;

        soundPlayer = new SoundPlayer(context);
    }

    public void showNotification(String title, String text) {

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notificationBuilder =
                buildNotificationCompat(context, title, text);

        // Cancels any PendingIntent already registered under this request code and intent, so the
        // next call creates a new one and a copy held by an earlier notification can no longer
        // launch the activity.
        getNotificationPendingIntent(context).cancel();
        notificationBuilder.setContentIntent(getNotificationPendingIntent(context));

        // The notification is removed once the user taps it.
        notificationBuilder.setAutoCancel(true);

        notificationManager.notify(notificationId, notificationBuilder.build());

        // Sound and vibration start only after notify, and each is skipped when its flag is off.
        playSound();
        playVibrate();
    }

    public void playSound() {
        if (useTone) {
            Log.d(TAG, "Playing sound with duration 1000 ms");
            // Asks the player to play its tone with a 1000 ms duration.
            soundPlayer.play(soundPlayer.tone, 1000L);
        }
    }

    public void playVibrate() {
        if (useVibrate) {
            Log.d(TAG, "Playing vibrate with duration 1000 ms");

            Context context = this.context;
            // The pattern waits 0 ms and then vibrates for 1000 ms; the repeat index -1 passed
            // below plays it once instead of looping.
            long[] pattern = {0, 1000};

            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(pattern, -1);
        }
    }

    private NotificationCompat.Builder buildNotificationCompat(Context context, String title, String msg) {
        return new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(msg)
                .setSmallIcon(R.drawable.ic_gojek_message)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_gojek_message));
    }

    /**
     * Builds an intent for sourceActivity that carries the bundle, stacks the activity's declared
     * parents under it, and returns a PendingIntent keyed by pendingIntentId. FLAG_UPDATE_CURRENT
     * overwrites the extras of a matching existing PendingIntent instead of keeping the old ones.
     */
    private PendingIntent getNotificationPendingIntent(Context context) {
        // the provided intent will open when user click the notification
        Intent intent = new Intent(context, sourceActivity);

        // put bundle to the intent
        if (bundle != null) intent.putExtras(bundle);

        // The stack builder object will contain an artificial back stack for the
        // started Activity.
        // This ensures that navigating backward from the Activity leads out of
        // your app to the Home screen.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(sourceActivity);

        // Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(intent);

        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(pendingIntentId, PendingIntent.FLAG_UPDATE_CURRENT);

        return resultPendingIntent;
    }

    /**
     * Cancels the notification with the fixed id 11, whatever notificationId an instance used; the
     * overload below takes the id as a parameter.
     */
    public static void clearNotification(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(11);
    }

    public static void clearNotification(Context context, int notificationID) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(notificationID);
    }

    /**
     * Read on each playSound call, so a change affects only later notifications.
     */
    public void setUseTone(boolean useTone) {
        this.useTone = useTone;
    }

    public void setUseVibrate(boolean useVibrate) {
        this.useVibrate = useVibrate;
    }
}
