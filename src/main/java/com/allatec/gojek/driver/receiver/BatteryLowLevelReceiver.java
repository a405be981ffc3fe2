/*
 * Logs each broadcast it receives, and for the low-battery action reads the charge level and scale
 * extras from the intent.
 */
package com.allatec.gojek.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.util.Log;

public class BatteryLowLevelReceiver extends BroadcastReceiver {

    private static final String TAG = BatteryLowLevelReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "receive battery low level receiver");
        if (intent.getAction().equals(Intent.ACTION_BATTERY_LOW)) {

            // -1 is the fallback when either extra is absent from the intent.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        }
    }


}
