/*
 * Sends clicks on ToggleActivity's toggle button to showConfirmationDialog. Whether the dialog
 * offers to activate or deactivate depends on the status label, not on the drawable compared here.
 * The API-level split only picks how ic_toggle_on is loaded.
 */
package com.allatec.gojek.driver.gocar;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.allatec.gojek.driver.R;

final class StatusToggleClickListener implements View.OnClickListener {
    private ToggleActivity activity;

    StatusToggleClickListener(ToggleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // both branches open the confirmation dialog; the drawable check is still evaluated
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            // ConstantState equality tests whether the button currently shows the ic_toggle_on
            // resource.
            if(activity.toggleButton.getDrawable().getConstantState()
                    .equals(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.ic_toggle_on).getConstantState())){
                activity.showConfirmationDialog(activity);
            } else {
                activity.showConfirmationDialog(activity);
            }
        } else{
            if(activity.toggleButton.getDrawable().getConstantState()
                    .equals(activity.toggleButton.getContext().getDrawable(R.drawable.ic_toggle_on).getConstantState())){
                activity.showConfirmationDialog(activity);
            } else {
                activity.showConfirmationDialog(activity);
            }
        }

    }
}
