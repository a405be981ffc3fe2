/*
 * Switches the driver between available and unavailable when a dialog button is pressed, using the
 * toggle image currently shown as the record of the present state: if it shows the active drawable
 * the driver goes unavailable, otherwise available. Each branch swaps the image, stores the new
 * DriverState ordinal under "driver_state" in the activity's preferences, broadcasts
 * DRIVER_IN_ACTIVE or DRIVER_ACTIVE, and refreshes the inbox status and the status background. The
 * split on API level only changes how the active drawable is loaded for the comparison. Every path
 * then shows a tooltip with the text for the new state.
 */
package com.allatec.gojek.driver.common.activity.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;

import app.driver.PreferencesStore;

final class AvailabilityToggleListener implements DialogInterface.OnClickListener {
    /**
     * The owning activity, whose toggleImage, driverPrefs and update methods this listener reads
     * and calls directly.
     */
    private  MainActivity activity;

    AvailabilityToggleListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String infoText;
        // Context.getDrawable(int) is only available from API 21, so older devices load the
        // drawable through ContextCompat instead.
        if (Build.VERSION.SDK_INT < 21) {
            // Two Drawable objects are never the same instance, so comparing their ConstantState
            // is how this checks that the image came from the ic_activetoggle resource.
            if (this.activity.toggleImage.getDrawable().getConstantState().equals(ContextCompat.getDrawable(this.activity, R.drawable.ic_activetoggle).getConstantState())) {
                this.activity.toggleImage.setImageResource(R.drawable.ic_inactivetoggle);
                PreferencesStore driverPrefs = this.activity.driverPrefs;
                DriverState state = DriverState.UNAVAILABLE;
                Log.e("DRIVER_STATE", state.toString());
                // The enum's ordinal is what gets stored, so changing the order of DriverState's
                // constants would change what a value already saved under "driver_state" means.
                Integer stateOrdinal = (state == null ? DriverState.AVAILABLE : state).ordinal();
                driverPrefs.editor.putInt("driver_state", stateOrdinal);
                driverPrefs.editor.apply();
                infoText = this.activity.getString(R.string.menu_item_inactive_toggle);
                this.activity.sendBroadcast(new Intent("com.allatec.gojek.driver.DRIVER_IN_ACTIVE"));
                // The flag passed to updateInboxStatus follows the new state: false when going inactive,
                // true when going active.
                this.activity.updateInboxStatus(false);
                this.activity.updateStatusBackground();
            } else {
                infoText = this.activity.getString(R.string.menu_item_active_toggle);
                this.activity.toggleImage.setImageResource(R.drawable.ic_activetoggle);
                PreferencesStore driverPrefs = this.activity.driverPrefs;
                DriverState state = DriverState.AVAILABLE;
                Log.e("DRIVER_STATE", state.toString());
                Integer stateOrdinal = (state == null ? DriverState.AVAILABLE : state).ordinal();
                driverPrefs.editor.putInt("driver_state", stateOrdinal);
                driverPrefs.editor.apply();
                this.activity.sendBroadcast(new Intent("com.allatec.gojek.driver.DRIVER_ACTIVE"));
                this.activity.updateInboxStatus(true);
                this.activity.updateStatusBackground();
            }
        } else if (this.activity.toggleImage.getDrawable().getConstantState().equals(this.activity.toggleImage.getContext().getDrawable(R.drawable.ic_activetoggle).getConstantState())) {
            this.activity.toggleImage.setImageResource(R.drawable.ic_inactivetoggle);
            PreferencesStore driverPrefs = this.activity.driverPrefs;
            DriverState state = DriverState.UNAVAILABLE;
            Log.e("DRIVER_STATE", state.toString());
            Integer stateOrdinal = (state == null ? DriverState.AVAILABLE : state).ordinal();
            driverPrefs.editor.putInt("driver_state", stateOrdinal);
            driverPrefs.editor.apply();
            infoText = this.activity.getString(R.string.menu_item_inactive_toggle);
            this.activity.sendBroadcast(new Intent("com.allatec.gojek.driver.DRIVER_IN_ACTIVE"));
            this.activity.updateInboxStatus(false);
            this.activity.updateStatusBackground();
        } else {
            infoText = this.activity.getString(R.string.menu_item_active_toggle);
            PreferencesStore driverPrefs = this.activity.driverPrefs;
            DriverState state = DriverState.AVAILABLE;
            Log.e("DRIVER_STATE", state.toString());
            Integer stateOrdinal = (state == null ? DriverState.AVAILABLE : state).ordinal();
            driverPrefs.editor.putInt("driver_state", stateOrdinal);
            driverPrefs.editor.apply();
            this.activity.toggleImage.setImageResource(R.drawable.ic_activetoggle);
            this.activity.sendBroadcast(new Intent("com.allatec.gojek.driver.DRIVER_ACTIVE"));
            this.activity.updateInboxStatus(true);
            this.activity.updateStatusBackground();
        }
        // infoText is set on every path, so the tooltip always shows the inactive or active
        // message that matches the state just chosen.
        this.activity.showTooltip(infoText);
    }
}
