/*
 * Reads the stored GCM registration id from the app's private preferences and subscribes it to
 * "/topics/" plus the topic on a pool thread, because the subscribe call blocks on network.
 * Failures are only logged, and the caller is never told the outcome.
 */
package com.allatec.gojek.driver.common.gcm;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;

/**
 * Subscribes the device's GCM registration to a topic (such as the driver broadcast channel), off
 * the main thread.
 */
public class GcmPubSubHelper {
    private static final String TAG = GcmPubSubHelper.class.getSimpleName();
    private final Context context;

    public GcmPubSubHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void subscribeTopic(final String topic, final Bundle extras) {
        // The id is read on the calling thread at call time. If none is stored, an empty token
        // goes to subscribe.
        final String token = context.getSharedPreferences("com.allatec.gojek.driver", Context.MODE_PRIVATE)
                .getString("gcm_registration_id", "");
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                GcmPubSub.getInstance(context).subscribe(token, "/topics/" + topic, extras);
            } catch (Exception e) {
                Log.e(TAG, "subscribe to " + topic + " failed", e);
            }
        });
    }
}
