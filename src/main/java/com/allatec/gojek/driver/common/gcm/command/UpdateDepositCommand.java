/*
 * Has two independent parts. The notification appears whenever the message is non-empty, even if
 * the balance is missing. The balance event is posted only when currentPulsa is present. The
 * notification opens the splash screen for a logged-out driver, or else the car or bike main
 * screen chosen from vehicle_type.
 */
package com.allatec.gojek.driver.common.gcm.command;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.allatec.gojek.driver.common.activity.main.MainActivity;
import com.allatec.gojek.driver.common.activity.splash.SplashActivity;
import com.allatec.gojek.driver.common.notification.JobNotification;
import com.allatec.gojek.driver.gocar.GoCarMainActivity;
import com.allatec.gojek.driver.model.UpdateDepositModel;

import app.driver.DepositUpdateEvent;
import app.driver.EventBus;
import app.driver.PreferencesStore;
import app.driver.UpdateDepositConverter;

import java.math.BigDecimal;

/**
 * Handles an UPDATE_DEPOSIT push: shows its message, if any, and posts the new balance
 * (currentPulsa) as a DepositUpdateEvent, which the main screen stores and shows.
 */
public class UpdateDepositCommand extends GCMCommand {
    private static final String TAG = UpdateDepositCommand.class.getSimpleName();

    @Override
    public void execute(Context context, String type, String content) {
        Log.d(TAG, "execute message type " + type);

        UpdateDepositModel model = new UpdateDepositConverter(content).getModel();
        // An unreadable push does nothing at all: no notification and no event.
        if (model == null) {
            Log.e(TAG, "failed to read update deposit message");
            return;
        }

        // A null or empty message skips the notification but not the balance update below.
        if (!TextUtils.isEmpty(model.message)) {
            PreferencesStore sessionManager = new PreferencesStore(context);
            Class<?> homeActivity = sessionManager.preferences.getString("vehicle_type", "").equals("car")
                    ? GoCarMainActivity.class : MainActivity.class;
            // Only the exact value "car" picks GoCarMainActivity above. A missing vehicle_type
            // falls back to MainActivity.
            Class<?> launchActivity = sessionManager.isLoggedIn() ? homeActivity : SplashActivity.class;
            JobNotification jobNotification = new JobNotification(context, 27, 20, launchActivity, null);
            jobNotification.setUseVibrate(false);
            jobNotification.showNotification("Deposit", model.message);
        }

        // This check comes after the notification, so a message without a balance is still shown.
        if (model.currentPulsa == null) {
            Log.e(TAG, "read update deposit currentPulsa is null");
            return;
        }

        try {
            // A RuntimeException from building the BigDecimal or from posting is caught and
            // logged, and the command then ends without an event.
            EventBus.post(new DepositUpdateEvent(new BigDecimal(model.currentPulsa)));
        } catch (RuntimeException e) {
            Log.e(TAG, "Failed to post UpdateDepositEvent " + e.getMessage());
        }
    }
}
