/*
 * Shows a full-screen popup over the lock screen that announces how many new bids arrived, using
 * the count from the launching intent. The action button opens the main screen that matches the
 * stored vehicle type and cancels the bid notification. The close button is shown only to drivers
 * whose vehicle type is not car, and it just dismisses the popup. While it is alive the activity
 * is registered on EventBus, and any JobKillEvent closes it.
 */
package com.allatec.gojek.driver.common.activity.job;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.main.MainActivity;
import com.allatec.gojek.driver.gocar.GoCarMainActivity;

import app.driver.BidNotifier;
import app.driver.EventBus;
import app.driver.JobKillEvent;
import app.driver.PreferencesStore;
import app.driver.Subscribe;

public class BidNotificationPopupActivity extends Activity{
    private static final String TAG = BidNotificationPopupActivity.class.getSimpleName();

    private Context context;

    private TextView countText;

    private Button actionButton, closeButton;

    private int bidCount;

    PreferencesStore sessionPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags wake the device, show the window above the keyguard, dismiss a non-secure
        // keyguard and keep the screen on while the popup is visible.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
        );
        setContentView(R.layout.bid_notification_popup);

        // A missing extra shows a count of 0.
        bidCount = getIntent().getIntExtra("new_bid_popup_bid_count", 0);
        Log.d(TAG, "Bid Popup job count "+bidCount);

        sessionPreferences = new PreferencesStore(this);

        this.context = getApplicationContext();
        this.actionButton = (Button) findViewById(R.id.jobs_job_popup_action_btn);
        this.closeButton = (Button) findViewById(R.id.jobs_job_popup_close_btn);
        this.countText = (TextView) findViewById(R.id.jobs_job_popup_count_job);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;

                String vehicle_type = sessionPreferences.preferences.getString("vehicle_type", "");

                // Car drivers go to GoCarMainActivity, and an empty or any other vehicle type goes
                // to MainActivity.
                if (vehicle_type.equals("car")) {
                    intent = new Intent(BidNotificationPopupActivity.this, GoCarMainActivity.class);
                } else {
                    intent = new Intent(BidNotificationPopupActivity.this, MainActivity.class);
                }

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // The system notification for the bids is cancelled together with the popup.
                BidNotifier.cancelBidNotification(BidNotificationPopupActivity.this);
                finish();
            }
        });

        String vehicleType = sessionPreferences.preferences.getString("vehicle_type", "");

        // For car drivers the close button is removed, so they have no button that only dismisses
        // the popup.
        if(vehicleType.equals("car")) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BidNotificationPopupActivity.this.finish();
            }
        });

        // The {COUNT} placeholder in the string resource is replaced by the number; for example, a
        // count of 3 turns {COUNT} into 3.
        String countStr = getString(R.string.jobs_bid_notification_popup_num_job).replace("{COUNT}", String.valueOf(bidCount));
        Log.d(TAG, "Bid Popup job count string "+countStr);

        countText.setText(countStr);
        // This registration is paired with unregister in onDestroy, so the bus stops delivering
        // events to a destroyed popup.
        EventBus.register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Any JobKillEvent closes the popup, whatever its jobId.
     */
    @Subscribe
    public void onJobPopupClose(JobKillEvent ev) {
        Log.d(TAG, "Got subsribe JobPopupCloseEvent jobId "+ev.jobId);

        if (ev != null) {
            finish();
        }
    }
}
