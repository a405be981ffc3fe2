/*
 * Flips the GoCar driver between available and unavailable when the confirmation dialog is
 * clicked. The current state is read from which toggle drawable the activity is showing. The
 * listener then swaps the image, stores the new DriverState ordinal under "driver_state",
 * broadcasts an active or inactive intent, and updates the status view and inbox auto-bid. After
 * either branch it posts a DriverActiveToggleEvent and shows a tooltip. The API-level split
 * changes only how the reference drawable is loaded; each half runs the same steps, and the
 * clicked button's id is not read.
 */
package com.allatec.gojek.driver.gocar;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;

import app.driver.DeviceInfo;
import app.driver.DriverActiveToggleEvent;
import app.driver.PreferencesStore;
import app.driver.EventBus;

/**
 * Dialog click listener yang menghandle aktifasi/non aktifasi Gocar
 */
final class ActiveToggleConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Activity whose toggleImage, driverPrefs and helper methods this listener reads and changes.
     */
    private GoCarMainActivity activity;

    ActiveToggleConfirmListener(GoCarMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // Both locals are assigned in every one of the four branches, so they are definitely set
        // when the event is posted and the tooltip is shown at the end.
        String trackPoint;
        String customMessage;
        // Context.getDrawable(int) exists only from API 21, so older devices load the reference
        // drawable through ContextCompat instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Comparing ConstantState tells whether the shown image was loaded from
            // ic_activetoggle; a match means the driver is currently active and is switched off
            // here.
            if (this.activity.toggleImage.getDrawable().getConstantState().equals
            (ContextCompat.getDrawable(this.activity, R.drawable.ic_activetoggle).getConstantState())) {
                this.activity.toggleImage.setImageResource(R.drawable.ic_inactivetoggle);
                PreferencesStore prefs = this.activity.driverPrefs;
                DriverState state = DriverState.UNAVAILABLE;
                Log.e("DRIVER_STATE", state.toString());
                int stateOrdinal = (state == null ? DriverState.AVAILABLE : state).ordinal();
                // The enum ordinal is stored, and readers map it back with
                // DriverState.values()[...], so reordering DriverState constants would change what
                // saved values mean; apply() commits the edit asynchronously.
                prefs.editor.putInt("driver_state", stateOrdinal);
                prefs.editor.apply();
                customMessage = this.activity.getString(R.string.menu_item_inactive_toggle);
                Intent i = new Intent ("com.allatec.gojek.driver.DRIVER_IN_ACTIVE");
                this.activity.sendBroadcast(i);
                this.activity.setDriverStatusView(false);
                trackPoint = "Off";
                this.activity.updateInboxAutoBid(false);
            } else {
                customMessage = this.activity.getString(R.string.menu_item_active_toggle);
                this.activity.toggleImage.setImageResource(R.drawable.ic_activetoggle);
                PreferencesStore prefs = this.activity.driverPrefs;
                DriverState state = DriverState.AVAILABLE;
                Log.e("DRIVER_STATE", state.toString());
                int stateOrdinal = (state == null ? DriverState.AVAILABLE : state).ordinal();
                prefs.editor.putInt("driver_state", stateOrdinal);
                prefs.editor.apply();
                Intent intent = new Intent ("com.allatec.gojek.driver.DRIVER_ACTIVE");
                this.activity.sendBroadcast(intent);
                this.activity.setDriverStatusView(true);
                trackPoint = "On";
                this.activity.updateInboxAutoBid(true);
            }
        } else {
            // From API 21 the view's own context loads the reference drawable; the comparison and
            // the steps that follow match the branch above.
            if (this.activity.toggleImage.getDrawable().getConstantState().equals
                    (activity.toggleImage.getContext().getDrawable(R.drawable.ic_activetoggle).getConstantState())) {
                activity.toggleImage.setImageResource(R.drawable.ic_inactivetoggle);
                PreferencesStore prefs = this.activity.driverPrefs;
                DriverState state = DriverState.UNAVAILABLE;
                Log.e("DRIVER_STATE", state.toString());
                int stateOrdinal = (state == null ? DriverState.AVAILABLE : state).ordinal();
                prefs.editor.putInt("driver_state", stateOrdinal);
                prefs.editor.apply();
                customMessage = this.activity.getString(R.string.menu_item_inactive_toggle);
                Intent intent = new Intent ("com.allatec.gojek.driver.DRIVER_IN_ACTIVE");
                this.activity.sendBroadcast(intent);
                this.activity.setDriverStatusView(false);
                trackPoint = "Off";
                this.activity.updateInboxAutoBid(false);
            } else {
                customMessage = this.activity.getString(R.string.menu_item_active_toggle);
                PreferencesStore prefs = this.activity.driverPrefs;
                DriverState state = DriverState.AVAILABLE;
                Log.e("DRIVER_STATE", state.toString());
                int stateOrdinal = (state == null ? DriverState.AVAILABLE : state).ordinal();
                prefs.editor.putInt("driver_state", stateOrdinal);
                prefs.editor.apply();
                this.activity.toggleImage.setImageResource(R.drawable.ic_activetoggle);
                Intent intent = new Intent ("com.allatec.gojek.driver.DRIVER_ACTIVE");
                this.activity.sendBroadcast(intent);
                this.activity.setDriverStatusView(true);
                trackPoint = "On";
                this.activity.updateInboxAutoBid(true);
            }
        }
        // One event per click carries the device id, the fixed service label "Go-Car" and "On" or
        // "Off", matching the state just stored.
        EventBus.getInstance().post(new DriverActiveToggleEvent(DeviceInfo.getDeviceId(activity.getApplicationContext()), "Go-Car", trackPoint));
        // The tooltip text is the active or inactive menu string chosen in the branch taken.
        this.activity.showTooltip(customMessage);
    }
}
