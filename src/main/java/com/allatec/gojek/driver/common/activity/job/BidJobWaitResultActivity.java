/*
 * Holds the driver on a waiting screen after a bid and, half a second after creation, asks the API
 * for the driver's active booking. onCreate reads the bid and job ids from the intent and looks up
 * the job's first address booking. loadActiveBooking then caches the first returned job and stores
 * the ids. When that address booking exists it also registers a pickup geofence at the booking's
 * origin, then moves on to CustomerPickUpActivity. A 401 reply clears the stored preferences and
 * returns to the splash screen, while other HTTP errors close the screen. Back presses are
 * ignored, so leaving this screen is driven by the request's callback.
 */
package com.allatec.gojek.driver.common.activity.job;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.activity.splash.SplashActivity;
import com.allatec.gojek.driver.common.application.GojekApplication;
import com.allatec.gojek.driver.common.notification.JobNotification;
import com.allatec.gojek.driver.model.vo.AddressBookingVO;
import com.allatec.gojek.driver.model.vo.JobVO;

import app.driver.ActiveJobPrefs;
import app.driver.Analytics;
import app.driver.ApiClientFactory;
import app.driver.BookingGeofence;
import app.driver.BookingGeofenceManager;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BidJobWaitResultActivity extends BaseActionBarActivity {
    private static final String TAG2 = BidJobWaitResultActivity.class.getSimpleName();

    private Context context;

    BookingGeofenceManager geofenceManager;

    /**
     * Both stay null when the intent carries no extras bundle. With a bundle but a missing key
     * they become 0 instead, because getIntExtra falls back to its default.
     */
    private Integer bidId = null, jobId = null;

    /**
     * Holds the first address booking stored for jobId, or null when there is none. Its origin
     * becomes the centre of the pickup geofence.
     */
    AddressBookingVO addressBooking = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bid_result_wait_activity);

        if (getIntent().getExtras() != null) {
            this.bidId = getIntent().getIntExtra("bid_id", 0);
            this.jobId = getIntent().getIntExtra("job_id", 0);

            Log.i(TAG2, "Get bid_id " + this.bidId + "job_Id " + this.jobId);

            //get address from jobId
            List<AddressBookingVO> addressBookings =  bidStore.getVosByJobId(this.jobId);

            // Only the first booking is kept. An empty result leaves addressBooking null, which
            // later skips geofence creation.
            if(addressBookings.size() > 0) {
                addressBooking = addressBookings.get(0);
            }
        }


        context = getApplicationContext();
        // Posts loadActiveBooking to a Handler on the current thread with a 500 ms delay, so the
        // request starts after onCreate has returned rather than inside it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadActiveBooking();
            }
        }, 500);

        // Car drivers get GO-CAR branding in the action bar. An empty or any other vehicle type
        // keeps the existing icon and title.
        String vehicle_type = preferences.preferences.getString("vehicle_type", "");

        if (vehicle_type.equals("car")) {
            getActionBar().setIcon(R.drawable.ic_gocar_logo);
            getActionBar().setTitle("GO-CAR Driver");
        }

    }

    /**
     * Overriding with an empty body means Back never closes this screen.
     */
    @Override
    public void onBackPressed() {
     // disable back button
    }

    /**
     * No request is made when no driver id is stored or when it is 0, and the screen then stays as
     * it is.
     */
    protected final void loadActiveBooking() {
        Integer driverId = this.preferences.getUserId();
        if (
                driverId == null || driverId.equals(0)
                )
            return;

        // Borrows the application's shared ApiClientFactory, creating it there first if needed.
        // jobCache must be set here because the failure callback uses it to build error messages.
        if (jobCache == null) {
            GojekApplication application = (GojekApplication) getApplicationContext();
            if (application.webClientFactory == null)
                application.webClientFactory = new ApiClientFactory();
            jobCache = application.webClientFactory;
        }

        GojekApplication application = (GojekApplication) getApplicationContext();
        // The web service is taken from the application, which initialises it on first use.
        if (application.webService == null)
            application.initWebService();
        webService = application.webService;

        webService.getDriverActiveBooking(
                preferences.preferences.getString("token", ""),
                driverId,
                new Callback() {
                    @Override
                    public void success(Object arg0, Response arg1) {
                        // The callback is untyped, so the body is cast to the job list that this
                        // endpoint returns.
                        List<JobVO> jobs = (List<JobVO>) arg0;
                        if (jobs != null) {
                            // Only the first active job is saved to the inbox. For example, a
                            // two-job response stores just jobs.get(0) and its order number.
                            if (jobs.size() > 0) {
                                ArrayList<JobVO> jobVos = new ArrayList<JobVO>();
                                jobVos.add(jobs.get(0));
                                jobInbox.saveJobs(jobVos);
                                jobInbox.markAllBidAsRead();
                                ActiveJobPrefs.saveOrderNo(context, jobs.get(0).getOrderNo());
                            }

                            // Runs for any non-null list, including an empty one, so the ids are
                            // saved even when no job came back.
                            ActiveJobPrefs.saveBidAndJobIds(BidJobWaitResultActivity.this, bidId, jobId);

                            Intent intent = new Intent(context, CustomerPickUpActivity.class);
                            intent.putExtra("bid_id", bidId);
                            intent.putExtra("job_id", jobId);


                            if(jobId != null) {

                                // The geofence is only created when onCreate found an address
                                // booking for the job.
                                if(addressBooking != null) {

                                    double lat = 0.0;
                                    double lon = 0.0;

                                    if (addressBooking != null)
                                    {
                                        lat = addressBooking.getOriginLat();
                                        lon = addressBooking.getOriginLon();
                                    }

                                    // create a booking geofence for pickup place
                                    geofenceManager = new BookingGeofenceManager(BidJobWaitResultActivity.this);
                                    BookingGeofence pickupGeofence = new BookingGeofence();
                                    pickupGeofence.requestId = "PICK_UP";
                                    pickupGeofence.latitude = lat;
                                    pickupGeofence.longitude = lon;
                                    // get radius from config
                                    pickupGeofence.radius = geofenceManager.idGenerator.getRadius();
                                    // enter and exit transitions, expiring after 12 hours
                                    pickupGeofence.transitionType = 3;
                                    // 12 hours × 3,600,000 ms per hour = 43,200,000 ms.
                                    pickupGeofence.expirationDuration = 43200000L;
                                    Log.d(BookingGeofenceManager.TAG, "creating booking pickup geofence for " + pickupGeofence.toString());
                                    // The manager's list is created on first use and appended to,
                                    // and the whole list is then passed to addGeofences.
                                    if (geofenceManager.geofences == null) {
                                        geofenceManager.geofences = new ArrayList<>();
                                    }
                                    geofenceManager.geofences.add(pickupGeofence.toGeofence());
                                    // A thrown UnsupportedOperationException is only logged, and
                                    // the pickup screen still opens.
                                    try {
                                        geofenceManager.geofenceClient.addGeofences(geofenceManager.geofences);
                                    } catch (UnsupportedOperationException e) {
                                        Log.e(BookingGeofenceManager.TAG, "failed to create booking pickup Geofence ," + e.getMessage());
                                    }
                                }

                            }

                            // Finishing removes the waiting screen from the back stack.
                            startActivity(intent);
                            finish();
                        } else {
                            // A null body still moves on to the pickup screen, flagged with
                            // is_active_booking_called set to false and carrying no ids.
                            Intent intent = new Intent(context, CustomerPickUpActivity.class);
                            intent.putExtra("is_active_booking_called", false);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void failure(RetrofitError arg0) {
                        String message = jobCache.getErrorMessage(arg0, getApplicationContext());
                        Log.e(TAG2, message);
                        // Only errors that carry an HTTP response are handled. With none, neither
                        // branch runs and the waiting screen stays open.
                        if (arg0.getResponse() != null) {
                            if (arg0.getResponse().getStatus() == 401) {
                                Toast.makeText(context, getString(R.string.message_unauthorized), Toast.LENGTH_LONG).show();
                                Analytics.setDriverState(context, DriverState.UNAVAILABLE.toString());
                                // Calling clear and then apply wipes every key in these
                                // preferences, including the token and user id read above.
                                preferences.editor.clear();
                                preferences.editor.apply();
                                JobNotification.clearNotification(context);
                                Intent intent = new Intent(BidJobWaitResultActivity.this, SplashActivity.class);
                                startActivity(intent);
                                finish();

                            } else {
                                // Any other status closes the screen and shows a long toast asking
                                // the driver to refresh.
                                finish();
                                Toast.makeText(BidJobWaitResultActivity.this, "Gagal menampilkan booking, Tekan tombol refresh untuk coba lagi.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }

}
