/*
 * Base screen that gives each subclass ready-made local stores and a shared web client once its
 * onCreate has run. onCreate opens the preference store and the job, bid, address-booking and
 * job-queue stores. It then takes the client factory and the web service held on the application
 * object, creating each one only when it is absent, so screens built on this class share them.
 * Subclasses wrap network calls with showProgress and hideProgress, and call
 * updateInboxAvailability to flag the inbox once the unread count reaches a set level.
 */
package com.allatec.gojek.driver.common.activity.job;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;

import com.allatec.gojek.driver.common.api.retrointerfaces.IWebService;
import com.allatec.gojek.driver.common.application.GojekApplication;

import app.driver.AddressBookingDao;
import app.driver.ApiClientFactory;
import app.driver.BalanceRepository;
import app.driver.BidRepository;
import app.driver.JobDao;
import app.driver.JobQueueDatabase;
import app.driver.PreferencesStore;

/**
 * BaseActionBarActivity is common base activity.
 */
public abstract class BaseActionBarActivity extends Activity {

    private static String TAG = BaseActionBarActivity.class.getSimpleName();
    protected PreferencesStore preferences;
    protected JobDao jobInbox;
    protected AddressBookingDao bidStore;
    protected BidRepository driverManager;
    private BalanceRepository driverStateStore;
    protected JobQueueDatabase inboxStore;
    ProgressDialog progressDialog;
    ApiClientFactory jobCache;
    IWebService webService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Subclasses must call this before they touch any protected store field, because all of
        // those fields stay null until it runs.
        super.onCreate(savedInstanceState);
        preferences = new PreferencesStore(this);
        jobInbox = JobDao.getInstance(this);
        driverManager = BidRepository.getInstance(this);
        bidStore = AddressBookingDao.getInstance(this);
        inboxStore = JobQueueDatabase.getInstance(this);
        driverStateStore = new BalanceRepository(this);

        // remote resource
        GojekApplication gojekApplication = (GojekApplication) getApplicationContext();
        // The factory lives on the application object, so the first screen to start builds it and
        // later screens reuse the same instance.
        if (gojekApplication.webClientFactory == null) {
            gojekApplication.webClientFactory = new ApiClientFactory();
        }
        jobCache = gojekApplication.webClientFactory;

        GojekApplication app = (GojekApplication) getApplicationContext();
        if (app.webService == null) {
            app.initWebService();
        }
        webService = app.webService;
    }

    /**
     * Each call builds a new dialog and overwrites progressDialog, so hideProgress reaches only
     * the most recent one; while the screen is finishing, the dialog is built but not shown.
     */
    protected final void showProgress(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);

        try {
            if (!isFinishing()) {
                progressDialog.show();
            }
        } catch (Exception e) {

        }
    }

    protected final void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                if(!isFinishing()){
                    progressDialog.cancel();
                }
            } catch (Exception e) {
                 Log.e(TAG, "Get exception on progressBarDialog.cancel()");
            }
        }
    }

    /**
     * The flag is written only when the unread count equals the minimum exactly: with 3 unread and
     * a minimum of 3 it is set, and with 4 unread it is not.
     */
    protected final void updateInboxAvailability() {
        int unread = jobInbox.countUnread();
        int min_inbox = driverStateStore.getMinInbox();
        Log.i(TAG, "unread job " + unread + " = min_inbox " + min_inbox);
        if(unread == min_inbox) {
            PreferencesStore store = preferences;
            store.editor.putString("DRIVER_ACTIVITY", "INBOX_AVAILABLE");
            store.editor.apply();
        }
    }
}
