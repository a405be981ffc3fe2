/*
 * Handles a forced sign-out from the server. It stops the location-push and PubNub services,
 * cancels the location-request and setting-parameter alarms, and wipes all stored preferences. It
 * then broadcasts the message type in-process with an empty payload and shows a logout
 * notification. Because the preferences are cleared before showNotification runs, vehicle_type is
 * then read from the emptied store. That value falls back to the empty string, so whenever the
 * logged-in branch is taken it opens MainActivity.
 */
package com.allatec.gojek.driver.common.gcm.command;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.allatec.gojek.driver.common.activity.main.MainActivity;
import com.allatec.gojek.driver.common.activity.splash.SplashActivity;
import com.allatec.gojek.driver.common.notification.JobNotification;
import com.allatec.gojek.driver.gocar.GoCarMainActivity;
import com.allatec.gojek.driver.receiver.LocationRequestAlarmSetter;
import com.allatec.gojek.driver.receiver.SettingParameterAlarmReceiver;
import com.allatec.gojek.driver.service.PubNubService;
import com.allatec.gojek.driver.service.PushLocationService;

import app.driver.PreferencesStore;

public class ForceSignoutCommand extends GCMCommand {
    private static final String TAG = ForceSignoutCommand.class.getSimpleName();

    private Context mContext;
    private PreferencesStore sessionManager;
    private JobNotification jobNotification;

    @Override
    public void execute(Context context, String type, String content) {
        Log.d(TAG, "execute message type " + type);

        init(context, content);

        // Both services are stopped by explicit intents naming their classes. Stopping a service
        // that is not running has no effect.
        Intent pushIntent = new Intent(context, PushLocationService.class);
        Intent pubnubIntent = new Intent(context, PubNubService.class);
        context.stopService(pushIntent);
        context.stopService(pubnubIntent);

        LocationRequestAlarmSetter.cancelLocationRequest(context);

        SettingParameterAlarmReceiver.cancelSettingParameterAlarm(context);

        // Clears every key in the store, not just the session keys. Later reads in this command
        // see the emptied values.
        sessionManager.editor.clear();
        sessionManager.editor.apply();

        // The broadcast carries the message type (FORCE_SIGNOUT when dispatched from the map) and
        // an empty push_message, and it has no message_id extra.
        sendBroacastMessage("", type);

        showNotification();
    }

    private void init(Context context, String content) {
        this.mContext = context;
        sessionManager = new PreferencesStore(mContext);
    }

    private void showNotification() {

        Class mainActivity;
        String vehicle_type = sessionManager.preferences.getString("vehicle_type", "");

        if (vehicle_type.equals("car"))
            mainActivity = GoCarMainActivity.class;
        else
            mainActivity = MainActivity.class;

        Class activity = !sessionManager.isLoggedIn() ? SplashActivity.class : mainActivity;
        jobNotification = new JobNotification(mContext, 25, 15, activity, null);
        jobNotification.setUseVibrate(false);
        jobNotification.showNotification("Pemberitahuan", "Akun anda telah di logout dari server");
    }

    /**
     * Uses the mContext field, so it must only be called after init has set it.
     */
    public void sendBroacastMessage(String pushMessage, String messageType) {
        Intent pushReceiverIntent = new Intent("com.allatec.gojek.driver.PUSH_RECEIVER");
        pushReceiverIntent.putExtra("push_message", pushMessage);
        pushReceiverIntent.putExtra("message_type", messageType);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(pushReceiverIntent);
    }
}
