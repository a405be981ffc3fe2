/*
 * Keeps a PubNub client subscribed to two channels while the service runs. onCreate reads the
 * subscribe key and the broadcast channel name from stored setting parameters, with literal
 * defaults. It then gives the client a persistent UUID, takes a partial wake lock, and subscribes
 * to a per-driver channel and to the shared broadcast channel. Per-driver messages go to
 * PubNubCallback, and broadcast events go to a new CommonMessageCommand. onDestroy releases the
 * wake lock and disconnects the client.
 */
package com.allatec.gojek.driver.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.allatec.gojek.driver.common.gcm.command.CommonMessageCommand;
import com.allatec.gojek.driver.common.gcm.command.NewBidCommand;
import com.allatec.gojek.driver.model.SettingParameter;
import com.pubnub.api.PubnubException;

import app.driver.BalanceRepository;
import app.driver.DeviceUtils;
import app.driver.ChannelCallback;
import app.driver.PreferencesStore;
import app.driver.PubNubCallback;
import app.driver.PubNubClient;
import app.driver.PubNubStatus;

public class PubNubService extends Service {
    static final String TAG = PubNubService.class.getSimpleName();
    private static final String POWER_MANAGER_TAG = "SubscribeAtBoot";
    private static final String NEW_JOB = "NEW_JOB_BIDDING";
    private static final String COMMON_MSG = "COMMON_MESSAGE";

    /**
     * Partial wake lock held from onCreate until onDestroy, so the CPU keeps running for the
     * subscriptions while the screen is off.
     */
    PowerManager.WakeLock wl = null;

    PreferencesStore sessionManager;
    NewBidCommand newBidCommand;
    CommonMessageCommand commonMessageCommand;
    PubNubClient pubnub;
    String driverChannel;
    BalanceRepository driverSettingManager;
    String broadcastChannel;

    /**
     * A separate preferences file, used here only to persist the PubNub UUID across service
     * restarts.
     */
    private static final String PREFERENCE_FILE = "Pubnub";
    private static final String PN_UUID_KEY = "Pubnub_UUID";

    @Override
    public void onCreate() {
        super.onCreate();

        sessionManager = new PreferencesStore(this);
        driverSettingManager = new BalanceRepository(this);

        // A missing setting row or a null value falls back to the literal default key below.
        SettingParameter settingParameter = driverSettingManager.settingParameterRepository.findByName("PUBNUB_SUB_KEY");
        String subscribeKey;
        if (settingParameter != null && settingParameter.getValue() != null) {
            subscribeKey = settingParameter.getValue();
        } else {
            subscribeKey = "YOUR_PUBNUB_SUBSCRIBE_KEY";
        }

        pubnub = new PubNubClient("", subscribeKey);

        // Reuse the stored UUID, generate and store one when missing
        SharedPreferences settings = getSharedPreferences(PREFERENCE_FILE, MODE_PRIVATE);
        String uuid = settings.getString(PN_UUID_KEY, "");
        // A whitespace-only stored value also counts as missing. The device id then becomes the
        // UUID and is saved, so later service creations reuse the same identity.
        if(TextUtils.isEmpty(uuid) || uuid.trim().length() <= 0){
            uuid = DeviceUtils.getDeviceId2(getApplicationContext());
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(PN_UUID_KEY, uuid);
            editor.apply();
        }

        pubnub.setUuid(uuid);
        Log.i(TAG, "Set UUID to " + uuid);
        Log.i(TAG, "PubNubService created...");
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, POWER_MANAGER_TAG);

        // newWakeLock is null-checked before acquire; onDestroy releases the lock under the same
        // check.
        if (wl != null) {
            wl.acquire();
            Log.i(TAG, "Partial Wake Lock : " + wl.isHeld());
        }

        // The private channel name is the stored GCM registration id. With no id stored, no
        // per-driver subscription is made and only the broadcast channel below is joined.
        driverChannel = sessionManager.preferences.getString("gcm_registration_id", null);
        if (driverChannel != null && !driverChannel.isEmpty()) {
            try {
                // A failed subscription is only logged; onCreate carries on to the broadcast
                // subscription.
                pubnub.subscribe(driverChannel, new PubNubCallback(PubNubService.this));
            } catch (PubnubException e) {
                Log.e(TAG, "Unable to subscribe to pubnub channel", e);
            }
        }

        Log.i(TAG, "PubNubService created...");

        // The broadcast channel name comes from the DRIVER_APPS_BROADCAST_CHANNEL setting, or
        // "DRIVER_CHANNEL" when the setting is absent.
        SettingParameter settingParameter1 = driverSettingManager.settingParameterRepository.findByName("DRIVER_APPS_BROADCAST_CHANNEL");
        if (settingParameter1 != null && settingParameter1.getValue() != null) {
            broadcastChannel = settingParameter1.getValue();
        } else {
            broadcastChannel = "DRIVER_CHANNEL";
        }

        try {
            Log.i(TAG, "subscribe for common channel " + broadcastChannel);
            // Captured so the anonymous callback can hand the service to the command as its
            // Context.
            final Context context = this;
            pubnub.subscribe(broadcastChannel, new ChannelCallback() {
                // The status callbacks only log; onEvent is the one that acts on a message.
                @Override
                public final void onWarning(String channel, final Object message) {

                    Log.i(TAG, "CONNECT on channel:" + channel + " message " + message.toString());

                }

                @Override
                public final void onError(String channel, Object message) {

                    Log.i(TAG, "DISCONNECT on channel:" + channel + " message " + message.toString());

                }

                @Override
                public final void onInfo(String channel, final Object message) {
                    Log.i(TAG, "RECONNECT on channel:" + channel + " message " + message.toString());
                }

                @Override
                public final void onEvent(String channel, Object message) {
                    Log.i(TAG, "got subsribe from channel : " + channel + " message : " + message.toString());
                    // Each broadcast message, as a string, is run by a fresh CommonMessageCommand
                    // under the COMMON_MESSAGE type.
                    handleCommonMessage(context, message.toString());
                }

                @Override
                public final void onEventData(String channel, final PubNubStatus status) {
                    Log.e(TAG, "got subscribe error from " + channel + " : " + status.errorMessage);
                }

            });
        } catch (PubnubException e) {
            Log.e(TAG, "get PubnubException from broadcastChannel" + e.getMessage());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started service only; binding returns no interface.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The field is nulled after release, so a repeated onDestroy skips the release.
        if (wl != null) {
            wl.release();
            Log.i(TAG, "Partial Wake Lock : " + wl.isHeld());
            wl = null;
        }

        Log.i(TAG, "PubNubService destroyed...");

        if (pubnub != null) {
            pubnub.disconnect();
        }
    }

    public static void stopService(Context context) {
        Intent pubnubService = new Intent(context, PubNubService.class);
        context.stopService(pubnubService);
    }

    /**
     * Subscriptions are made only in onCreate. Starting an already running service again does not
     * resubscribe, because onStartCommand is not overridden.
     */
    public static void startService(Context context) {
        Intent pubnubService = new Intent(context, PubNubService.class);
        context.startService(pubnubService);
    }

    /**
     * Runs one message through a new NewBidCommand under the NEW_JOB_BIDDING type, replacing the
     * reference to any earlier command.
     */
    private void handleBidMessage(Context context, String message) {
        if (newBidCommand != null) {
            newBidCommand = null;
        }

        newBidCommand = new NewBidCommand();
        newBidCommand.execute(context, NEW_JOB, message);
    }

    private void handleCommonMessage(Context context, String message) {
        if (commonMessageCommand != null) {
            commonMessageCommand = null;
        }

        commonMessageCommand = new CommonMessageCommand();
        commonMessageCommand.execute(context, COMMON_MSG, message);

    }
}
