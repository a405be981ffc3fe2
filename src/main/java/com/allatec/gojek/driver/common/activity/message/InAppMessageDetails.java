/*
 * Shows one in-app message full screen. onCreate reads the message id from the launching intent,
 * shows a blocking progress dialog, and makes sure the shared ApiClientFactory and InAppMessageAPI
 * on GojekApplication exist. It then requests the message body. On success the HTML content is
 * loaded into an ObservableWebView, and the dialog is given to that view's client. On failure the
 * dialog is closed, and a 401 logs the driver out to the splash screen.
 */
package com.allatec.gojek.driver.common.activity.message;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.activity.splash.SplashActivity;
import com.allatec.gojek.driver.common.api.retrointerfaces.InAppMessageAPI;
import com.allatec.gojek.driver.common.application.GojekApplication;
import com.allatec.gojek.driver.common.notification.JobNotification;
import com.allatec.gojek.driver.model.vo.InAppMessageVO;
import com.allatec.gojek.driver.util.ObservableWebView;

import app.driver.Analytics;
import app.driver.ApiClientFactory;
import app.driver.PreferencesStore;
import app.driver.ProgressWebViewClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class InAppMessageDetails extends Activity {

    private String messageId;
    ObservableWebView webView;
    PreferencesStore session;
    ProgressDialog progressDialog;
    private ApiClientFactory dataManager;
    private InAppMessageAPI messageApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.in_app_message_details);

        // The extra key matches the one InAppMessageInbox.onItemClick puts. With no extra,
        // messageId is null and goes into the request as is.
        messageId = getIntent().getStringExtra("message_id");
        webView = (ObservableWebView) findViewById(R.id.wv_details_message_content);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.string_load_message));
        // The back key cannot close the dialog. The failure branch dismisses it, and on success it
        // is handed to ProgressWebViewClient.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Lazily creates the factory on the application object, so later reads from this or any
        // other screen get the same instance.
        if (((GojekApplication) getApplicationContext()).driverClientFactory == null) {
            ((GojekApplication) getApplicationContext()).driverClientFactory = new ApiClientFactory();
        }
        dataManager = ((GojekApplication) getApplicationContext()).driverClientFactory;

        // initServices runs only when the message API is missing, and it must run before
        // messageApi is read on the next step.
        if (((GojekApplication) getApplicationContext()).inAppMessageApi == null) {
            ((GojekApplication) getApplicationContext()).initServices();
        }
        messageApi = ((GojekApplication) getApplicationContext()).inAppMessageApi;

        getApplicationContext();
        // The call takes a Callback and returns nothing, so onCreate goes on to set up the action
        // bar and session without waiting for the result.
        messageApi.getMessageContent("GCM_REGISTRATION_ID_PLACEHOLDER", messageId, new Callback() {
            @Override
            public void success(Object o, Response response) {
                InAppMessageVO inAppMessageVO = (InAppMessageVO) o;
                String webViewData = inAppMessageVO.getData().getContent();
                // This branch never dismisses the dialog itself; the web view client receives it
                // instead.
                webView.setWebViewClient(new ProgressWebViewClient(progressDialog));
                webView.getSettings().setLoadsImagesAutomatically(true);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                // Loads the HTML string directly, with no base URL, as text/html with a null
                // encoding.
                webView.loadData(webViewData, "text/html", null);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                progressDialog.dismiss();
                // Beyond closing the dialog, errors with no HTTP response, such as network failures, get no handling here.
                if (retrofitError.getResponse() != null) {
                    if (retrofitError.getResponse().getStatus() == 401) {
                        // Session is no longer valid: reset local state and return to the splash screen
                        android.widget.Toast.makeText(getApplicationContext(), getString(R.string.message_unauthorized), android.widget.Toast.LENGTH_LONG).show();
                        Analytics.logDriverState(getApplicationContext(), DriverState.UNAVAILABLE.toString());

                        // Clearing and applying the editor wipes the stored preferences through
                        // the session created at the end of onCreate.
                        session.editor.clear();
                        session.editor.apply();
                        JobNotification.clearNotification(getApplicationContext());
                        Intent intentToHome = new Intent(InAppMessageDetails.this, SplashActivity.class);
                        startActivity(intentToHome);
                        // Finishing removes this screen, so back does not return to it after
                        // logout.
                        finish();
                    } else
                        retrofitError.printStackTrace();
                }
            }
        });

        getActionBar().setTitle(getString(R.string.string_message_title));
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // session is only read in the 401 branch, so it must be set before that callback runs.
        session = new PreferencesStore(this);
    }
}
