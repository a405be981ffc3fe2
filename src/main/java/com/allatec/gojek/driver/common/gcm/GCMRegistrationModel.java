package com.allatec.gojek.driver.common.gcm;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Registers the device with GCM off the main thread and reports the registration id to the
 * callback. The GCM registration token also serves as the app token.
 */
public class GCMRegistrationModel extends AsyncTask<Void, Void, GcmRegistrationResult> {
    static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    private final Context context;
    private final GCMRegistrationCallback callback;
    private String errorMessage;

    public GCMRegistrationModel(Context context, GCMRegistrationCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    protected GcmRegistrationResult doInBackground(Void... params) {
        try {
            String registrationId = GoogleCloudMessaging.getInstance(context).register(SENDER_ID);
            return new GcmRegistrationResult(registrationId, registrationId);
        } catch (Exception e) {
            errorMessage = e.getMessage();
            return null;
        }
    }

    @Override
    protected void onPostExecute(GcmRegistrationResult result) {
        if (result != null) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(errorMessage);
        }
    }
}
