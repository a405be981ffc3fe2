/*
 * Shows the result of a bid to the driver from intent extras. A failed result posts an
 * ErrorMessageEvent with device, network, GPS and vehicle details to the event bus. When the
 * intent marks the bid as timed out and carries a retry bid, the exit button becomes a retry that
 * asks the server for the bid's status through a Retrofit callback. A true answer stores the
 * active job and opens the pickup screen; false or an error leads back to the main screen, and a
 * 401 clears the session and restarts at the splash screen. While resumed, a local broadcast
 * receiver turns pushed messages and order awards into dialogs.
 */
package com.allatec.gojek.driver.common.activity.job;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.activity.main.MainActivity;
import com.allatec.gojek.driver.common.activity.splash.SplashActivity;
import com.allatec.gojek.driver.common.application.GojekApplication;
import com.allatec.gojek.driver.common.json.GsonFactory;
import com.allatec.gojek.driver.common.notification.JobNotification;
import com.allatec.gojek.driver.gocar.GoCarMainActivity;
import com.allatec.gojek.driver.model.vo.BidStatusVO;
import com.allatec.gojek.driver.model.vo.MessageVO;
import com.allatec.gojek.driver.model.vo.SubmitBidVO;

import app.driver.ActiveJobPrefs;
import app.driver.Analytics;
import app.driver.ApiClientFactory;
import app.driver.ConfirmDialog;
import app.driver.DeviceInfo;
import app.driver.EventBus;
import app.driver.ErrorMessageEvent;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class JobResultMessageActivity extends BaseActionBarActivity {

    private static final String TAG = JobResultMessageActivity.class.getSimpleName();
    private View resultIcon;
    private TextView messageView;
    private Button exitButton;
    private BroadcastReceiver pushReceiver;
    /**
     * Set once in onCreate from the "bid_time_out" extra. Together with retryBidVo it decides
     * whether the exit button retries or leaves.
     */
    boolean bidTimedOut;
    /**
     * Read from "bid_retry" only when the bid timed out, so it stays null otherwise and the button
     * then falls back to returning to main.
     */
    SubmitBidVO retryBidVo;
    private boolean hasRetried = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bid_result_message_activity);

        resultIcon = findViewById(R.id.jobs_bid_result_icon);
        exitButton = (Button) findViewById(R.id.jobs_bid_result_btn_exit);
        messageView = (TextView) findViewById(R.id.jobs_bid_result_message);

        // Either extra may be absent. The message is shown as HTML only when present, and a
        // missing value is reported as "---" in the failure branch.
        String extraMessage = getIntent().getStringExtra("bid_message_result");
        String extraErrCode = getIntent().getStringExtra("error_code");

        if (extraMessage != null) {
            messageView.setText(Html.fromHtml(extraMessage));
        }

        // if result type success == 1, fail == 0
        if (getIntent().getIntExtra("bid_message_result_type", 0) == 1) {
            // Only an explicit type of 1 counts as success. A missing extra defaults to 0 and
            // takes the failure branch, which posts a report.
            resultIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.gojek_thumbs));
        } else {
            // if failed, post a report of the failure

            String errorCode;
            if (extraErrCode == null) {
                errorCode = "---";
            } else {
                errorCode = extraErrCode;
            }

            String description;
            if (extraMessage == null) {
                description = "---";
            } else {
                description = extraMessage;
            }

            String vehicleType;
            // "car" selects the car label; any other value, including the empty default, selects
            // the other label. onCreate and returnToMain apply the same test.
            if (preferences.preferences.getString("vehicle_type", "").equals("car")) {
                vehicleType = "Go-Car";
            } else {
                vehicleType = "Go-Jek";
            }

            Context applicationContext = getApplicationContext();
            // Falls back to "---" when there is no application context or no stored event name.
            String lastEventName = applicationContext != null
                    ? applicationContext.getSharedPreferences("event_prefs", Context.MODE_PRIVATE).getString("last_event_name", "---")
                    : "---";
            LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

            // The arguments follow the constructor's order. The GPS flag is false when no
            // LocationManager is returned.
            ErrorMessageEvent notification = new ErrorMessageEvent(
                    lastEventName,
                    description,
                    errorCode,
                    String.valueOf(DeviceInfo.getNetworkType(getApplicationContext())),
                    locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER),
                    DeviceInfo.getVersionCode(getApplicationContext()),
                    DeviceInfo.getDeviceModel(),
                    DeviceInfo.getOsVersion(),
                    vehicleType);

            EventBus.getInstance().post(notification);
        }

        // Defaults to false, so an intent without the extra keeps the plain exit behaviour.
        bidTimedOut = getIntent().getBooleanExtra("bid_time_out", false);
        Log.i(TAG, "is bid timeout " + bidTimedOut);

        if (bidTimedOut) {

            exitButton.setText(getString(R.string.label_button_try_again));
            retryBidVo = getIntent().getParcelableExtra("bid_retry");
            Log.i(TAG, "retry bid " + retryBidVo);

        }
        // For a timed-out bid with retry data, a click starts retryBid and leaves this screen open
        // until the callback decides where to go; otherwise it goes to the main screen.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bidTimedOut && retryBidVo != null) {
                    retryBid(retryBidVo);
                } else {
                    returnToMain();
                    finish();
                }
            }
        });

        if (preferences.preferences.getString("vehicle_type", "").equals("car")) {

            getActionBar().setIcon(R.drawable.ic_gocar_logo);
            getActionBar().setTitle("GO-CAR Driver");

        }
    }

    /**
     * Picks the car main screen when vehicle_type is "car", otherwise the standard one.
     * FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing instance of that screen,
     * then this activity finishes.
     */
    protected final void returnToMain() {

        Intent gotoMainIntent;

        if (preferences.preferences.getString("vehicle_type", "").equals("car")) {

            gotoMainIntent = new Intent(JobResultMessageActivity.this, GoCarMainActivity.class);

        } else {

            gotoMainIntent = new Intent(JobResultMessageActivity.this, MainActivity.class);
        }

        gotoMainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(gotoMainIntent);
        finish();

    }

    @Override
    public void onBackPressed() {
        // Back always routes to the main screen like the exit button, so it never triggers a
        // retry.
        returnToMain();
    }

    @Override
    protected void onResume() {
        // A new receiver is built on every resume and unregistered in onPause, so it listens only
        // while this screen is in the foreground. Only "ORDER_AWARD" and "COMMON_MESSAGE" are
        // handled, case-insensitively. Common messages are parsed from JSON into MessageVO for a
        // title and body, while awards pass the raw payload to the dialog.
        pushReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String pushMessage = intent.getStringExtra("push_message");
                String messageType = intent.getStringExtra("message_type");
                if (messageType.equalsIgnoreCase("ORDER_AWARD") || messageType.equalsIgnoreCase("COMMON_MESSAGE")) {
                    if (messageType.equalsIgnoreCase("COMMON_MESSAGE")) {
                        MessageVO message = GsonFactory.convertToObject(MessageVO.class, pushMessage);
                        intent.getIntExtra("message_id", 0);

                        ConfirmDialog.showMessage(JobResultMessageActivity.this, message.getTitle(), message.getMessage());
                    } else if (messageType.equalsIgnoreCase("ORDER_AWARD")) {
                        ConfirmDialog.showOrderAward(JobResultMessageActivity.this, pushMessage);
                    }
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, new IntentFilter("com.allatec.gojek.driver.PUSH_RECEIVER"));
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Any exception from unregistering is swallowed, such as one for a receiver that is not
        // registered.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
        } catch (Exception ignored) {
        }
        super.onPause();
    }

    /**
     * Asks the server whether the timed-out bid still stands, identified by its job id and the
     * stored user id. If jobCache or webService is unset, each is taken from the application,
     * which creates the factory or web service on first use and keeps it there. The progress
     * dialog shown here is hidden on every callback path.
     */
    protected final void retryBid(final SubmitBidVO bid) {

        final BidStatusVO vo = new BidStatusVO(bid.getJobId(), preferences.getUserId());

        Log.i(TAG, "retry bid status " + vo.toString());

        showProgress(getString(R.string.please_wait));

        if (jobCache == null || webService == null) {

            GojekApplication app = (GojekApplication) getApplicationContext();

            if (app.webClientFactory == null) {
                app.webClientFactory = new ApiClientFactory();
            }

            jobCache = app.webClientFactory;

            app = (GojekApplication) getApplicationContext();

            if (app.webService == null) {
                app.initWebService();
            }

            webService = app.webService;
        }

        final JobResultMessageActivity activity = this;

        // The auth token comes from preferences, with an empty string as the default.
        webService.postBidStatus(preferences.preferences.getString("token", ""), vo, new Callback<Boolean>() {
            @Override
            public void success(Boolean aBoolean, Response response) {

                hideProgress();
                Log.d(TAG, "Result check bid status " + aBoolean);

                // True means the bid holds. The bid and job ids are saved as the active job before
                // the pickup screen opens with the same ids.
                if (aBoolean) {

                    ActiveJobPrefs.save(activity, bid.getBidId(), bid.getJobId());

                    Intent intent = new Intent(activity, CustomerPickUpActivity.class);
                    intent.putExtra("bid_id", bid.getBidId());
                    intent.putExtra("job_id", bid.getJobId());
                    startActivity(intent);

                    finish();

                } else {

                    returnToMain();
                }
            }

            @Override
            public void failure(RetrofitError error) {

                {
                    // An error without a response, such as a network failure, gets status 0 and
                    // takes the non-401 branch.
                    int statusCode = error.getResponse() != null ? error.getResponse().getStatus() : 0;
                    // On 401 the driver is marked unavailable, every preference including the
                    // token is cleared, the job notification is removed, and the app restarts at
                    // the splash screen.
                    if (statusCode == 401) {
                        Toast.makeText(getApplicationContext(), getString(R.string.message_unauthorized), Toast.LENGTH_LONG).show();
                        Analytics.setDriverState(getApplicationContext(), DriverState.UNAVAILABLE.toString());

                        preferences.editor.clear();
                        preferences.editor.apply();

                        JobNotification.clearNotification(getApplicationContext());

                        hideProgress();
                        Intent i = new Intent(activity, SplashActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        hideProgress();
                        Log.e(TAG, "error retry bid "
                                + jobCache.getErrorMessage(error, getApplicationContext()));
                        // A network error keeps this screen open with a timeout message, so the
                        // driver can press retry again. Any other kind treats the booking as
                        // expired and returns to main.
                        switch (error.getKind()) {
                            case NETWORK:
                                messageView.setText(getString(R.string.error_http_connection_timeout));
                                break;
                            default:
                                Toast.makeText(activity, getString(R.string
                                        .jobs_booking_expired), Toast.LENGTH_LONG).show();
                                returnToMain();
                                break;
                        }
                    }
                }
            }
        });
    }
}
