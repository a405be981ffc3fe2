/*
 * Posts a bid won or bid lost notification for a job, and cancels bid or job notifications by id.
 * Both posting methods use notification id 20, so a newer result replaces an older one, and
 * cancelBidNotification removes whichever is shown. Each posting method reads the stored
 * vehicle_type preference to pick the activity the notification opens. The value "car" picks the
 * car main activity, and anything else, including an unset value, picks the general main activity.
 */
package app.driver;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.job.CustomerPickUpActivity;
import com.allatec.gojek.driver.common.activity.main.MainActivity;
import com.allatec.gojek.driver.gocar.GoCarMainActivity;

/**
 * Posts and cancels bid result notifications.
 */
public class BidNotifier {
    /**
     * jobId fills the message text. For example, jobId "57" gives "You have won for jobs bidding
     * 57". activesBookingId goes only into the job_id extra of the pickup intent.
     */
    public static void notifyBidWon(Context context, int activesBookingId, String jobId) {

        PreferencesStore helper = new PreferencesStore(context);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService (Activity.NOTIFICATION_SERVICE);

        String message = "You have won for jobs bidding {JOB_ID}";
        // String.valueOf on a null jobId yields the text "null" instead of throwing.
        message = message.replace("{JOB_ID}", String.valueOf(jobId));

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle("Courier Partner")
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_action_chat)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_job_notification));


        Intent customerPickUpActivity = new Intent(context, CustomerPickUpActivity.class);
        customerPickUpActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        customerPickUpActivity.putExtra("job_id",activesBookingId);
        PendingIntent intent = PendingIntent.getActivity(context, 0, customerPickUpActivity, Intent.FLAG_ACTIVITY_NEW_TASK);

        Class clazzMainActivity;
        Log.d(BidNotifier.class.getSimpleName(), "MainActivity ");
        // An unset preference reads as the empty string, which falls to the else branch.
        String vehicleType = helper.preferences.getString("vehicle_type", "");
        if (vehicleType.equals("car")){
            clazzMainActivity = GoCarMainActivity.class;

            // Request code 22 belongs to the won notification, and the lost path uses 23, so the
            // two paths ask the factory for distinct pending intents.
            PendingIntent intentCancel = ActivityIntentFactory.createParentPendingIntent(
                    context,
                    clazzMainActivity,
                    22
            );

            // Cancelling first and then requesting again with the same arguments means the
            // notification receives a pending intent obtained after the cancel, not the token
            // cancelled here.
            intentCancel.cancel();

            PendingIntent intentCreate = ActivityIntentFactory.createParentPendingIntent(
                    context,
                    clazzMainActivity,
                    22
            );

            builder.setContentIntent(intentCreate);

        }else{
            clazzMainActivity = MainActivity.class;

            PendingIntent intentCancel = ActivityIntentFactory.createParentPendingIntent(
                    context,
                    clazzMainActivity,
                    22
            );

            intentCancel.cancel();

            PendingIntent intentCreate = ActivityIntentFactory.createParentPendingIntent(
                    context,
                    clazzMainActivity,
                    22
            );

            builder.setContentIntent(intentCreate);

        }

        // Tapping the notification also dismisses it.
        builder.setAutoCancel(true);

        // Id 20 is shared with notifyBidLost, so each post replaces the other's notification.
        notificationManager.notify(20, builder.build());
    }

    /**
     * Follows the same flow as notifyBidWon, with the lost message, no pickup intent and request
     * code 23.
     */
    public static void notifyBidLost(Context context, String jobId) {

        PreferencesStore helper = new PreferencesStore(context);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService (Activity.NOTIFICATION_SERVICE);

        String message = "You have lose for jobs bidding {JOB_ID}";

        message = message.replace("{JOB_ID}", String.valueOf(jobId));

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle("Courier Partner")
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_action_chat)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_job_notification));

        Class clazzMainActivity;
        Log.d(BidNotifier.class.getSimpleName(), "MainActivity ");
        String vehicleType = helper.preferences.getString("vehicle_type", "");
        if (vehicleType.equals("car")){
            clazzMainActivity = GoCarMainActivity.class;

            PendingIntent intentCancel = ActivityIntentFactory.createParentPendingIntent(
                    context,
                    clazzMainActivity,
                    23
            );

            intentCancel.cancel();

            PendingIntent intentCreate = ActivityIntentFactory.createParentPendingIntent(
                    context,
                    clazzMainActivity,
                    23
            );

            builder.setContentIntent(intentCreate);

        }else{
            clazzMainActivity = MainActivity.class;

            PendingIntent intentCancel = ActivityIntentFactory.createParentPendingIntent(
                    context,
                    clazzMainActivity,
                    23
            );

            intentCancel.cancel();

            PendingIntent intentCreate = ActivityIntentFactory.createParentPendingIntent(
                    context,
                    clazzMainActivity,
                    23
            );

            builder.setContentIntent(intentCreate);

        }
        builder.setAutoCancel(true);

        notificationManager.notify(20, builder.build());
    }

    /**
     * Removes the id 20 notification posted by either method above.
     */
    public static void cancelBidNotification(Activity activity){
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService (Activity.NOTIFICATION_SERVICE);
        notificationManager.cancel(20);
    }

    public static void cancelJobNotification(Context context){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService (Activity.NOTIFICATION_SERVICE);
        // Id 11 is not posted anywhere in this class.
        notificationManager.cancel(11);
    }
}
