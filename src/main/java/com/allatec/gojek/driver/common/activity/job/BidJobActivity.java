/*
 * Shows one job offer with a countdown and lets the driver take it or reject it before the time
 * runs out. onCreate loads the bid and the job named by the intent's ids from the local stores,
 * renders the job and its first address booking, and builds the timer that onStart begins. Taking
 * the offer submits a bid, and on success startBidWait hands over to the wait screen. Rejecting
 * posts a rejection, and a countdown that runs out calls cancelBid. These paths update the local
 * bid and job status, store the driver state and post a job-deleted event before the screen
 * finishes; onPause also finishes the screen.
 */
package com.allatec.gojek.driver.common.activity.job;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.activity.splash.SplashActivity;
import com.allatec.gojek.driver.common.notification.JobNotification;
import com.allatec.gojek.driver.model.BidStatus;
import com.allatec.gojek.driver.model.JobStatus;
import com.allatec.gojek.driver.model.JobType;
import com.allatec.gojek.driver.model.vo.AddressBookingVO;
import com.allatec.gojek.driver.model.vo.BidVO;
import com.allatec.gojek.driver.model.vo.JobVO;
import com.allatec.gojek.driver.model.vo.RejectBidVO;
import com.allatec.gojek.driver.model.vo.SubmitBidVO;
import com.allatec.gojek.driver.service.PushLocationService;

import app.driver.ActiveJobPrefs;
import app.driver.AddressBookingAdapter;
import app.driver.Analytics;
import app.driver.ConfirmDialog;
import app.driver.CurrencyFormatter;
import app.driver.DeviceUtils;
import app.driver.EventBus;
import app.driver.JobDeletedEvent;
import app.driver.JobMessages;
import app.driver.PreferencesStore;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BidJobActivity extends BaseActionBarActivity {

    public static final String TAG = BidJobActivity.class.getSimpleName();
    private ListView addressListView;
    /**
     * Created in onCreate and started in onStart; it is cancelled before any submit, reject,
     * proceed or pause, so its onFinish cannot cancel the bid afterwards.
     */
    BidCountdownTimer timer;
    /**
     * Starts as the activity but is replaced by the application context later in onCreate, so the
     * inflater, the adapter, the toasts and the wait-screen intent all use the application
     * context.
     */
    Context context;
    private ProgressBar bidProgressBar;
    private View originDestinationView;
    TextView timerText;
    private RelativeLayout nextAddressLayout;
    private TextView dropOffNoteText, dropOffAddressText, dropOffPlaceText, pickUpNoteText, pickUpAddressText,
            pickUpPlaceText;
    private AddressBookingAdapter addressAdapter;

    // Variable from data passing
    BidVO bid = null;
    /**
     * The bid and the job are looked up in the local stores by the ids in the launching intent;
     * both stay null when the intent has no extras.
     */
    JobVO job = null;
    /**
     * First address booking of the job, shown in the list header; it is removed from the job's
     * list, so the adapter holds only the later stops.
     */
    AddressBookingVO addressBooking = null;
    private ImageView adIcon;
    private TextView distanceText;
    private TextView pricesText;
    private Button closeButton, actionButton;
    private TextView orderIdText, tipText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bid_job_activity_complete);
        context = this;
        if (getIntent().getExtras() != null) {
            // A missing id falls back to 0.
            Integer bidId = getIntent().getIntExtra("bid_id", 0);
            Integer jobId = getIntent().getIntExtra("job_id", 0);
            bid = driverManager.findById(bidId);
            job = jobInbox.findById(jobId);
            Log.d(TAG, "read Bid " + bid.toString());
            // find child address Booking from jobId
            ArrayList<AddressBookingVO> addressList = bidStore.getVosByJobId(job.getJobId());
            job.setAddressBookings(addressList);
        }

        addressListView = (ListView)findViewById(R.id.jobs_job_address_list_view);
        adIcon = (ImageView) findViewById(R.id.jobs_job_ad_icon);
        distanceText = (TextView) findViewById(R.id.jobs_job_ad_distance);
        pricesText = (TextView) findViewById(R.id.jobs_job_ad_prices);
        timerText = (TextView) findViewById(R.id.jobs_job_ad_time);
        actionButton = (Button) findViewById(R.id.jobs_job_ad_action_btn);
        closeButton = (Button) findViewById(R.id.jobs_job_ad_close_btn);
        context = getApplicationContext();

        bidProgressBar = (ProgressBar) findViewById(R.id.jobs_job_bid_progress_bar);
        tipText = (TextView) findViewById(R.id.jobs_job_ad_tip);
        orderIdText = (TextView) findViewById(R.id.jobs_job_ad_order_id);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because it is attached later as the list's non-selectable
        // header, and only when the job has address bookings.
        originDestinationView = inflater.inflate(R.layout.origin_destination_view, null, false);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // for update job list
                setResult(2001);

                // Relies on addressBooking, which onCreate sets only when the job has at least one
                // address booking.
                Integer jobType = addressBooking.getServiceType();
                String message = JobMessages.takeBookingMessage(context, jobType, addressBooking.getItemPrice());

                Log.d(TAG, "click ambil_booking");
                Handler proceedHandler;
                // For the five shopping-style service types, a second handler is prepared that
                // stops the countdown and closes the screen without submitting; for any other type
                // no such handler is passed to the dialog.
                if (!jobType.equals(JobType.SHOPPING.ordinal()) &&
                        !jobType.equals(JobType.GO_FOOD.ordinal()) &&
                        !jobType.equals(JobType.GO_MART.ordinal()) &&
                        !jobType.equals(JobType.GOKILAT_SHOP.ordinal()) &&
                        !jobType.equals(JobType.GO_MED.ordinal())) {
                    proceedHandler = null;
                } else {
                    proceedHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            // Stop the job timer
                            timer.cancel();
                            finish();
                        }
                    };
                }

                Log.d(TAG, "Submit bid " + bid.getId() + " job " + bid.getJobId());
                final Handler finalProceedHandler = proceedHandler;
                final BidJobActivity activity = BidJobActivity.this;
                // The countdown is cancelled first so the timer cannot call cancelBid while the
                // submit is in flight; the bid request is then built from the stored user id, the
                // job and the bid's version.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        timer.cancel();
                        int jobId = job.getJobId();
                        int userId = preferences.getUserId();
                        SubmitBidVO submitBidVO = new SubmitBidVO(userId, jobId, 0L);
                        submitBidVO.setDriverAppVersion(DeviceUtils.getVersionCode(BidJobActivity.this));
                        submitBidVO.setBidVersion(bid.getBidVersion());
                        submitBidVO.setServiceType(job.getJobType());
                        // The location is attached only when the location service has one;
                        // otherwise the request goes out without it.
                        String location = PushLocationService.getLastLocation();
                        if(location != null) {
                            submitBidVO.setSubmitBidLocation(location);
                        }

                        Log.d(TAG, "request submitBid " + submitBidVO.toString());
                        showProgress(getString(R.string.please_wait));
                        webService.postBidResult(preferences.preferences.getString("token", ""), submitBidVO, new retrofit.Callback() {
                            @Override
                            public void success(Object response, Response response2) {
                                hideProgress();
                                // The local bidding status and the move to the wait screen happen
                                // only after the server accepts the bid.
                                startBidWait();
                                Analytics.setDriverState(activity, DriverState.ON_BID.toString());
                            }

                            @Override
                            public void failure(RetrofitError retrofitError) {
                                Log.e(TAG, "failed to submit bid " + retrofitError);
                                // A 401 logs out and other HTTP errors lose the bid; no response (a
                                // time-out) goes to the result screen, which retries the bid.
                                if (null != retrofitError.getResponse()) {
                                    if (retrofitError.getResponse().getStatus() == 401) {
                                        Toast.makeText(context, getString(R.string.message_unauthorized), Toast.LENGTH_LONG).show();
                                        Analytics.setDriverState(context, DriverState.UNAVAILABLE.toString());
                                        // reset token
                                        PreferencesStore store = preferences;
                                        store.editor.clear();
                                        store.editor.apply();
                                        JobNotification.clearNotification(context);
                                        activity.startActivity(new Intent(activity, SplashActivity.class));
                                        activity.finish();
                                    } else {
                                        hideProgress();
                                        activity.onBidLost(retrofitError);
                                    }
                                } else {
                                    hideProgress();
                                    Intent intent = new Intent(activity, JobResultMessageActivity.class);
                                    intent.putExtra("bid_message_result", getString(R.string.error_http_connection_timeout));
                                    intent.putExtra("bid_time_out", true);
                                    intent.putExtra("bid_retry", submitBidVO);
                                    startActivity(intent);
                                    finish();
                                }
                            }

                        });
                        // Posted as soon as the request is queued, without waiting for the
                        // asynchronous callback, so the event goes out whatever the outcome of the
                        // bid.
                        EventBus.getInstance().post(buildJobDeleteEvent());
                    }
                };

                // ConfirmDialog receives both handlers; nothing is submitted until it runs
                // handler.
                ConfirmDialog.show(BidJobActivity.this, handler, finalProceedHandler, message);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // confirmDialog click OK to close then will do the operation
                // action click YES or OK or PROCEED
                final Handler okHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Result 2000 marks a rejection, against 2001 for taking the booking.
                        setResult(2000);
                        timer.cancel();
                        Log.i(TAG, "Reject bid " + bid.getId() + " job " + bid.getJobId());
                        rejectBid();
                    }
                };

                ConfirmDialog.show(BidJobActivity.this, okHandler, getString(R.string.confirm_message_reject_booking));
            }
        });

        long parseTime = 0;
        if(bid == null) {
            parseTime = 30;
            Log.d("bidtime", String.valueOf(parseTime));
        } else {
            // The bid time is in seconds, and the offer lasts 30 seconds from it: for a bid at
            // 1,000,000 s and now at 1,000,010,000 ms, bidTime is 1,000,000,000, diff is 10,000
            // and judge leaves 20,000 ms on the clock.
            long now = System.currentTimeMillis();
            long bidTime = bid.getBidTime() * 1000L;
            long diff = now - bidTime;
            long judge = 30000L - (diff);
            // This compares elapsed time with the bid's own timestamp, so parseTime becomes 1 only
            // when now is more than twice bidTime; in the example above, a diff of 10,000 is far
            // below 1,000,000,000, so judge is used.
            if(diff > bidTime) {
                parseTime = 1;
            } else {
                // When more than 30,000 ms have passed, judge is zero or negative: 45,000 ms
                // elapsed gives -15,000.
                parseTime = judge;
                Log.d("bidtime",String.valueOf(parseTime));
            }
        }

        timer = new BidCountdownTimer(parseTime) {
            private BidJobActivity outerActivity = BidJobActivity.this;

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 19,500 ms left shows as 19.
                final long timerInterval = millisUntilFinished / 1000L;
                outerActivity.timerText.setText(String.valueOf(timerInterval));
            }

            @Override
            public void onFinish() {
                // cancel bid command
                cancelBid();
            }

            @Override
            public void startTimer() {
                Log.d(TAG, "timer start");
                start();
            }
        };

        if (job != null) {
            Log.d(TAG, "read Job VO " + job.toString());
            // Load job advertisement data into views
            if (null != job.getAddressBookings() && job.getAddressBookings().size() > 0) {
                adIcon.setImageDrawable(
                        ActiveJobPrefs.getServiceIcon(this, job.getAddressBookings().get(0).getServiceType()));
            }

            // Render jobs data
            distanceText.setText(CurrencyFormatter.formatDistance(job.getEstimateDistance()));
            pricesText.setText(CurrencyFormatter.formatPrice(job.getEstimatePrice()));
            orderIdText.setText(job.getOrderNo());

            // Only a positive tip is shown; a zero or negative tip clears the label.
            if (job.getDriverTip() != 0d && job.getDriverTip() > 0d) {
                String tipLabel = String.format(getString(R.string.driver_tip), CurrencyFormatter.formatPrice(job.getDriverTip()));
                tipText.setText(tipLabel);
            } else {
                tipText.setText("");
            }
        }

        // initial address list
        if(job != null) {
            if (null !=job.getAddressBookings() && !job.getAddressBookings().isEmpty()) {

                Log.d(TAG, "get list AddressBooking " + job.getAddressBookings().toString());
                addressBooking = job.getAddressBookings().get(0);

                if (job.getAddressBookings().size() > 0) {
                    // With three bookings, the first goes to the header and the adapter gets the
                    // other two; with one booking, the adapter's list is empty.
                    job.getAddressBookings().remove(0);
                }
                addressAdapter = new AddressBookingAdapter(context, job.getAddressBookings());
                addressListView.addHeaderView(originDestinationView, null, false);
                addressListView.setAdapter(addressAdapter);

                // reinitialize origin destination view
                pickUpPlaceText = (TextView) originDestinationView.findViewById(R.id.jobs_job_ad_pick_up_place);
                pickUpAddressText = (TextView) originDestinationView.findViewById(R.id.jobs_job_ad_pick_up_address);
                pickUpNoteText = (TextView) originDestinationView.findViewById(R.id.jobs_job_ad_pick_up_note);
                dropOffPlaceText = (TextView) originDestinationView.findViewById(R.id.jobs_job_ad_drop_off_place);
                dropOffAddressText = (TextView) originDestinationView.findViewById(R.id.jobs_job_ad_drop_off_address);
                dropOffNoteText = (TextView) originDestinationView.findViewById(R.id.jobs_job_ad_drop_off_note);
                nextAddressLayout = (RelativeLayout) originDestinationView.findViewById(R.id.jobs_job_next_address);

                if (addressBooking != null) {
                    // Render address booking detail info
                    pickUpPlaceText.setText(addressBooking.getOriginName());
                    // Null or empty fields show as blank text.
                    pickUpAddressText.setText(
                            (!TextUtils.isEmpty(addressBooking.getOriginAddress())) ?
                                    addressBooking.getOriginAddress() : "");

                    pickUpNoteText.setText(
                            (!TextUtils.isEmpty(addressBooking.getOriginNote())) ?
                                    addressBooking.getOriginNote() : ""
                    );

                    dropOffPlaceText.setText(addressBooking.getDestinationName());
                    dropOffAddressText.setText(
                            (!TextUtils.isEmpty(addressBooking.getDestinationAddress())) ?
                                    addressBooking.getDestinationAddress() : ""
                    );
                    dropOffNoteText.setText(
                            (!TextUtils.isEmpty(addressBooking.getDestinationNote())) ?
                                    addressBooking.getDestinationNote() : ""
                    );
                }

                // Counted after the first booking was removed, so the next-address marker shows
                // only when a further stop follows the one in the header.
                if (job.getAddressBookings().size() > 0) {
                    nextAddressLayout.setVisibility(View.VISIBLE);
                } else {
                    nextAddressLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // Stopping the timer first keeps onFinish, and with it cancelBid, from running after the
        // screen is gone; the screen then finishes, so this offer screen does not come back when
        // the driver returns.
        timer.cancel();
        super.onPause();
        EventBus.unregister(this);
        finish();
    }

    @Override
    protected void onResume() {
        EventBus.register(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        // The countdown starts each time the screen starts, using the span computed once in
        // onCreate.
        timer.startTimer();
        super.onStart();
    }

    /**
     * Returns null when there is no job; otherwise the event carries the job id and the
     * application context.
     */
    public final JobDeletedEvent buildJobDeleteEvent() {
        JobDeletedEvent deletedJobEvent = null;
        if (job != null) {
            Log.d(TAG, "Post Job delete event");
            deletedJobEvent = new JobDeletedEvent();
            deletedJobEvent.jobId = job.getJobId();
            deletedJobEvent.context = getApplicationContext();
        }
        return deletedJobEvent;
    }

    /**
     * Local state is changed and the job-deleted event is posted before the request is sent, so
     * the job stays rejected locally even when the request fails.
     */
    protected final void rejectBid() {

        // Mark job as READ
        jobInbox.markAsRead(job.getJobId());

        // Update our copy of bid accept/reject status
        driverManager.updateStatus(bid.getId(), BidStatus.REJECT);
        // Update our copy of job status
        jobInbox.updateStatus(bid.getJobId(), JobStatus.REJECT);

        EventBus.getInstance().post(buildJobDeleteEvent());

        RejectBidVO rejectBidVO = new RejectBidVO();
        rejectBidVO.setBidId(bid.getId());
        rejectBidVO.setJobId(bid.getJobId());
        rejectBidVO.setDriverId(preferences.getUserId());
        String location = PushLocationService.getLastLocation();
        if(location != null) {
            rejectBidVO.setRejectBidLocation(location);
        }

        String message = getString(R.string.please_wait);
        // Same dialog setup as showProgress, stored in the shared field so that hideProgress in
        // the callback can close it.
        this.progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        try {
            if (!isFinishing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
        }

        Log.i(TAG, "reject bid for " + rejectBidVO.toString());
        final BidJobActivity bidJobActivity = this;
        webService.postBidReject(preferences.preferences.getString("token", ""), rejectBidVO, new Callback() {
            @Override
            public void success(Object response, Response response2) {
                Log.i(TAG, "reject bid response " + response);
                PreferencesStore store = preferences;
                // On success, the stored driver state goes back to available, saved as the enum
                // ordinal under driver_state.
                DriverState state = DriverState.AVAILABLE;
                Log.e("DRIVER_STATE", state.toString());
                Integer stateOrdinal = (state == null ? DriverState.AVAILABLE : state).ordinal();
                store.editor.putInt("driver_state", stateOrdinal);
                store.editor.apply();
                jobInbox.markAsRead(job.getJobId());
                hideProgress();
                finish();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Log.e(TAG, "failed to reject bid " + jobCache.getErrorMessage(retrofitError, getApplicationContext()));
                if (null != retrofitError.getResponse()) {
                    // A 401 clears every stored preference, not only the token, drops the
                    // notification and restarts from the splash screen; any other failure shows an
                    // error toast and closes the screen.
                    if (retrofitError.getResponse().getStatus() == 401) {
                        Toast.makeText(context, getString(R.string.message_unauthorized), Toast.LENGTH_LONG).show();
                        Analytics.setDriverState(context, DriverState.UNAVAILABLE.toString());
                        // reset token
                        PreferencesStore store = preferences;
                        store.editor.clear();
                        store.editor.apply();
                        JobNotification.clearNotification(context);
                        bidJobActivity.startActivity(new Intent(bidJobActivity, SplashActivity.class));
                        bidJobActivity.finish();
                    } else {
                        hideProgress();
                        DeviceUtils.showErrorToast(context, retrofitError);
                        bidJobActivity.finish();
                    }
                } else {
                    hideProgress();
                    DeviceUtils.showErrorToast(context, retrofitError);
                    bidJobActivity.finish();
                }
            }

        });

    }

    /**
     * Records the bid as lost and the job as lost-bid, then opens the result screen with the fixed
     * message plus the error text from the client factory; error_code is added only when the error
     * has an HTTP response, as a string such as "500".
     */
    protected final void onBidLost(RetrofitError bidResult) {
        String message;
        message = "Maaf anda gagal mendapatkan job ini";

        // Update our copy of bid accept/reject status
        driverManager.updateStatus(bid.getId(), BidStatus.LOST);
        // Update our copy of job status
        jobInbox.updateStatus(job.getId(), JobStatus.LOST_BID);

        // Mark job as READ
        jobInbox.markAsRead(job.getJobId());

        message += jobCache.getErrorMessage(bidResult, getApplicationContext());

        Intent dialogIntent = new Intent(this, JobResultMessageActivity.class);
        dialogIntent.putExtra("bid_message_result_type", 0);
        if (null != bidResult && null != bidResult.getResponse()) {
            dialogIntent.putExtra("error_code", bidResult.getResponse().getStatus() + "");
        }
        dialogIntent.putExtra("bid_message_result", message);
        startActivity(dialogIntent);
        finish();
    }

    /**
     * In this class it is called only after a successful submit: it marks the bid as bidding and
     * the job as bid, stores the on-bid driver state, and passes the ids to the wait screen with a
     * wait time of 5000 ms.
     */
    protected final void startBidWait() {
        Integer bidId = bid.getId();
        Integer jobId = job.getJobId();
        // set bidding status
        driverManager.updateStatus(bidId, BidStatus.BIDDING);
        jobInbox.updateStatus(jobId, JobStatus.BID);
        PreferencesStore store = preferences;
        DriverState state = DriverState.ON_BID;
        Log.e("DRIVER_STATE", state.toString());
        Integer stateOrdinal = (state == null ? DriverState.AVAILABLE : state).ordinal();
        store.editor.putInt("driver_state", stateOrdinal);
        store.editor.apply();
        jobInbox.markAsRead(job.getJobId());

        Intent waitIntent = new Intent(context, BidJobWaitResultActivity.class);
        waitIntent.putExtra("wait_time", 5000L);
        waitIntent.putExtra("bid_id", bidId);
        waitIntent.putExtra("job_id", jobId);
        startActivity(waitIntent);
        finish();
    }

    /**
     * Runs when the countdown ends. The bid may be null here, so its status is updated only when
     * one exists, while the job status, the available driver state and the job-deleted event are
     * written before the screen closes.
     */
    protected final void cancelBid() {
        if (bid != null) {
            driverManager.updateStatus(bid.getId(), BidStatus.CANCEL);
        }
        // Update our copy of job status
        jobInbox.updateStatus(job.getId(), JobStatus.CANCEL);

        PreferencesStore store = preferences;
        DriverState state = DriverState.AVAILABLE;
        Log.e("DRIVER_STATE", state.toString());
        Integer stateOrdinal = (state == null ? DriverState.AVAILABLE : state).ordinal();
        store.editor.putInt("driver_state", stateOrdinal);
        store.editor.apply();
        EventBus.getInstance().post(buildJobDeleteEvent());
        finish();
    }

    /**
     * Ticks once per second; startTimer is the entry point that onStart uses, so an override can
     * add work, such as logging, around start.
     */
    abstract class BidCountdownTimer extends CountDownTimer {

        private BidJobActivity outerActivity;

        public BidCountdownTimer(long millisInFuture) {
            super(millisInFuture, 1000L);
            outerActivity = BidJobActivity.this;
        }

        public void startTimer(){
            start();
        }
    }
}
