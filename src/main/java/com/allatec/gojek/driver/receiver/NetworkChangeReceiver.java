/*
 * On each broadcast, stores in preferences whether an active network is connected and posts a
 * ConnectivityEvent carrying the same value. Wi-Fi and other network types are handled alike, so
 * the result depends only on whether a connected active network exists.
 */
package com.allatec.gojek.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.driver.EventBus;
import app.driver.ConnectivityEvent;
import app.driver.PreferencesStore;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null or not-connected active network means no connection: the flag is cleared and
        // false is posted.
        NetworkInfo info = manager.getActiveNetworkInfo();
        PreferencesStore prefs = new PreferencesStore(context);
        if (info != null && info.isConnected()) {
            // publish the availability of data connection
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                // The preference is written before the event is posted, so a listener that reads
                // it on the event sees the new value.
                prefs.setConnectedToInternet(true);
                EventBus.post(new ConnectivityEvent(true));
            } else {
                prefs.setConnectedToInternet(true);
                EventBus.post(new ConnectivityEvent(true));
            }
        } else {
            prefs.setConnectedToInternet(false);
            EventBus.post(new ConnectivityEvent(false));
        }
    }

}
