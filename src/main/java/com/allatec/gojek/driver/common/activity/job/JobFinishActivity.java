/*
 * Ends a job by having the driver rate the customer, then posts that rating and returns to the
 * main screen for the driver's vehicle type. onCreate shows an optional HTML message from the
 * intent and wires the finish button, which refuses a zero rating. submitRating sends the order
 * number with the rounded rating. A success or a non-401 failure both call returnToMain, while a
 * 401 clears the stored preferences and sends the driver to the splash screen.
 */
package com.allatec.gojek.driver.common.activity.job;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.activity.main.MainActivity;
import com.allatec.gojek.driver.common.activity.splash.SplashActivity;
import com.allatec.gojek.driver.common.application.GojekApplication;
import com.allatec.gojek.driver.common.notification.JobNotification;
import com.allatec.gojek.driver.gocar.GoCarMainActivity;
import com.allatec.gojek.driver.retromodel.RateCustomerModel;

import app.driver.Analytics;
import app.driver.ApiClientFactory;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class JobFinishActivity extends BaseActionBarActivity {

    private TextView messageView;
    private ImageView iconView;
    RatingBar ratingBar;
    private Button finishButton;
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_job_finish);
        messageView = (TextView) findViewById(R.id.messageTextView);
        iconView = (ImageView) findViewById(R.id.iconImageView);
        ratingBar = (RatingBar) findViewById(R.id.rating_customer);
        finishButton = (Button) findViewById(R.id.btn_selesai);

        // orderNo is null when the extra is missing, and it is passed to the rating request as it
        // is.
        orderNo = getIntent().getStringExtra("orderNo");
        String message = getIntent().getStringExtra("bid_message_result");
        if (message != null) {
            // The message is rendered as HTML, so markup in the extra becomes styled text.
            messageView.setText(Html.fromHtml(message));
        }

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rating of 0 means no star has been set, so submission waits until the rating
                // is above 0.
                if (ratingBar.getRating() == 0) {
                    Toast.makeText(JobFinishActivity.this, "Anda belum memberikan rating", Toast.LENGTH_LONG).show();
                } else {
                    submitRating();
                }
            }
        });

    }

    protected final void returnToMain() {
        Intent intent;

        String vehicle_type = preferences.preferences.getString("vehicle_type", "");

        if (vehicle_type.equals("car")) {
            intent = new Intent(this, GoCarMainActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        // CLEAR_TOP reuses an existing main screen in the task and removes the activities above
        // it, including this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    protected final void submitRating() {
        // Rounds the float rating to an int; for example, 3.5 becomes 4 and 2.4 becomes 2.
        int rating = Math.round(ratingBar.getRating());

        // If either client is missing, both are fetched again from the application, which creates
        // them on first use.
        if (jobCache == null || webService == null) {
            GojekApplication application = (GojekApplication) getApplicationContext();
            if (application.webClientFactory == null)
                application.webClientFactory = new ApiClientFactory();
            jobCache = application.webClientFactory;
            application = (GojekApplication) getApplicationContext();
            if (application.webService == null)
                application.initWebService();
            webService = application.webService;
        }

        RateCustomerModel r = new RateCustomerModel(orderNo, rating);

        webService.postCustomerRating(
                this.preferences.preferences.getString("token", ""),
                r, new Callback() {
                    @Override
                    public void success(Object arg0, Response arg1) {
                        returnToMain();
                    }

                    @Override
                    public void failure(RetrofitError arg0) {
                        // Failures without an HTTP response match no branch, so the driver stays
                        // on this screen and can press the button again.
                        if (arg0.getResponse() != null) {
                            if (arg0.getResponse().getStatus() == 401) {
                                Toast.makeText(getApplicationContext(), getString(R.string.message_unauthorized), Toast.LENGTH_LONG).show();
                                Analytics.setDriverState(getApplicationContext(), DriverState.UNAVAILABLE.toString());
                                // Clearing and applying the preferences removes the stored token
                                // along with every other key.
                                preferences.editor.clear();
                                preferences.editor.apply();
                                JobNotification.clearNotification(getApplicationContext());
                                Intent intent = new Intent(JobFinishActivity.this, SplashActivity.class);
                                startActivity(intent);
                                finish();

                            } else {
                                // Other statuses still leave the screen, so the driver is not held
                                // here after the server rejects the rating.
                                returnToMain();
                            }
                        }
                    }
                });
    }
}
