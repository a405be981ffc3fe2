/*
 * Keeps the screen on and bright while the activity is visible by holding a wake lock from onStart
 * to onStop, and subclasses inherit this.
 */
package com.allatec.gojek.driver.common.ui;

import android.content.Context;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;

public class WakefulFragmentActivity extends FragmentActivity {

    private static final String TAG = WakefulFragmentActivity.class.getSimpleName();
    private PowerManager.WakeLock wakeLock;

    @Override
    protected void onStart() {
        super.onStart();

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE resets the user-activity timer on release, so the screen stays lit
        // briefly after onStop instead of turning off at once.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                PowerManager.ON_AFTER_RELEASE,
                TAG);
        wakeLock.acquire();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The null check and reset make sure the lock created by each onStart is released once.
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }
}
