/*
 * Opens the job inbox from the drawer: it posts a JobMessageEvent, shows the inbox, refreshes the
 * status view from the stored "driver_state" value, then closes the drawer.
 */
package com.allatec.gojek.driver.gocar;

import android.graphics.Color;
import android.view.View;

import com.allatec.gojek.driver.common.activity.DriverState;

import app.driver.JobMessageEvent;
import app.driver.EventBus;
import app.driver.PreferencesStore;

final class JobInboxClickListener implements View.OnClickListener {
    private GoCarMainActivity activity;

    JobInboxClickListener(GoCarMainActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        EventBus.getInstance().post(new JobMessageEvent(this.activity.appContext, Boolean.TRUE));
        this.activity.showJobInbox();
        PreferencesStore prefs = this.activity.driverPrefs;
        // The stored int indexes DriverState.values(), defaulting to
        // PreferencesStore.AVAILABLE_STATE when the key is absent; a value outside the enum's
        // range throws ArrayIndexOutOfBoundsException.
        if (DriverState.values()[prefs.preferences.getInt("driver_state", PreferencesStore.AVAILABLE_STATE)] == DriverState.AVAILABLE) {
            this.activity.mainContent.setBackgroundColor(Color.parseColor("#C3C3C3"));
            activity.setDriverStatusView(true);
        } else {
            // States other than AVAILABLE and UNAVAILABLE leave the status view unchanged.
            PreferencesStore currentPrefs = this.activity.driverPrefs;
            if (DriverState.values()[currentPrefs.preferences.getInt("driver_state", PreferencesStore.AVAILABLE_STATE)] == DriverState.UNAVAILABLE) {
                this.activity.setDriverStatusView(false);
            }
        }
        this.activity.drawerLayout.closeDrawers();
    }
}
