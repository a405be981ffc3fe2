/*
 * Home screen with a status label and a toggle button. onCreate inflates activity_home, sets up
 * the toolbar with up navigation, shows a non-cancelable warning dialog handled by
 * ConfirmDialogListener, and attaches StatusToggleClickListener to the button. That listener calls
 * showConfirmationDialog; on "YA" it flips the label between "OFFLINE" and "ONLINE" and swaps the
 * toggle image to match. The label text is the only on/off state kept here, and the image follows
 * it.
 */
package com.allatec.gojek.driver.gocar;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatCallback;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allatec.gojek.driver.R;

import app.driver.ConfirmDialogListener;

public class ToggleActivity extends AbstractBaseActivity {
    private Toolbar toolbar;
    private TextView titleText;
    private TextView statusText;
    /**
     * Package-private so StatusToggleClickListener can compare the drawable it shows.
     */
    ImageButton toggleButton;

//    remarks: this is for activity with v7.AppCompat dependencies
    private AppCompatCallback callback = new AppCompatCallback() {
        @Override
        public void onSupportActionModeStarted(ActionMode mode) {

        }

        @Override
        public void onSupportActionModeFinished(ActionMode mode) {

        }

        // Returning null lets the framework create the action mode itself instead of this callback
        // supplying one.
        @Nullable
        @Override
        public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_home);

//        initiate UI components
        toolbar = findViewById(R.id.layout_toolbar) ;
        titleText = findViewById(R.id.toolbar_title);
        statusText = findViewById(R.id.txt_view_status);

        titleText.setText("HOME");
        titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_toolbar_logo, 0, 0, 0);
        toggleButton = findViewById(R.id.toggleBtn);

        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null only because setSupportActionBar ran on the line
        // before, so these two calls must stay after it.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        String warningTitle = getString(R.string.string_warning);
        String warningMessage = getString(R.string.string_warning_note);
        AlertDialog.Builder warningDialog = new AlertDialog.Builder(this);
        warningDialog.setTitle(warningTitle);
        warningDialog.setMessage(warningMessage);
        warningDialog.setPositiveButton("Periska", new ConfirmDialogListener(this));
        warningDialog.setCancelable(false);
        // Showing a dialog from an activity that is finishing can fail with a BadTokenException,
        // so the warning is skipped in that case.
        if(!this.isFinishing()){
            warningDialog.show();
        }

//      Set Listener on toggle Button
        toggleButton.setOnClickListener(new StatusToggleClickListener(this));
    }

//    remarks: this for handling back navigation button
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // android.R.id.home is the up arrow enabled in onCreate; the item still goes to super
        // afterwards.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The parameter serves as both the dialog's context and the finishing check; callers pass this
     * same activity.
     */
    final void showConfirmationDialog(ToggleActivity toggleActivity){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(toggleActivity);
        alertDialog.setTitle(R.string.string_confirmation);

        // Only the exact text "OFFLINE" selects the activate message; any other label text is
        // treated as online.
        if(statusText.getText().equals("OFFLINE")){
            alertDialog.setMessage(R.string.string_note_activate);
        } else {
            alertDialog.setMessage(R.string.string_note_deactivate);
        }

        alertDialog.setPositiveButton("YA", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The label is read again when "YA" is pressed, not when the dialog was built, so
                // the flip uses the text current at that moment.
                if(statusText.getText().equals("OFFLINE")){
                    statusText.setText("ONLINE");
                    toggleButton.setImageResource(R.drawable.ic_toggle_on);
                } else {
                    statusText.setText("OFFLINE");
                    toggleButton.setImageResource(R.drawable.ic_toggle_off);
                }
            }
        });

        // "TIDAK" does nothing beyond the default dismissal, leaving label and image unchanged.
        alertDialog.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // With cancel disabled, back or outside taps cannot close the dialog; only its two buttons
        // can.
        alertDialog.setCancelable(false);

        if(!toggleActivity.isFinishing()){
            alertDialog.show();
        }
    }
}
