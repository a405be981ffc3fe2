/*
 * Shows the stops of one GoKilat trip for the driver: the totals, a list of bookings, and a map
 * route to the current stop. onCreate reads the job and bid ids from the intent, finds the stored
 * job, and starts fetchTripData. fetchTripData loads the trip and fills the totals.
 * buildBookingList then creates one row per completed and upcoming booking, and loadBookingDetails
 * fetches each booking in turn before it installs the adapter. A second booking request for the
 * first upcoming stop drives the map. The refresh button and a matching cancel event clear
 * bookingResults and bookingItems, then repeat the same fetch.
 */
package com.allatec.gojek.driver.common.gokilat;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.activity.job.BaseActionBarActivity;
import com.allatec.gojek.driver.common.api.retrointerfaces.GoKilatAPI;
import com.allatec.gojek.driver.common.api.retrointerfaces.IWebService;
import com.allatec.gojek.driver.common.application.GojekApplication;
import com.allatec.gojek.driver.common.ui.expandablelayout.ExpandableRelativeLayout;
import com.allatec.gojek.driver.model.JobStatus;
import com.allatec.gojek.driver.model.vo.JobVO;
import com.allatec.gojek.driver.retromodel.CancellationCountModel;

import app.driver.ActiveJobPrefs;
import app.driver.ApiClientFactory;
import app.driver.BookingAdapter;
import app.driver.BookingDetail;
import app.driver.BookingFailRequest;
import app.driver.CompletedBooking;
import app.driver.CurrencyFormatter;
import app.driver.DeviceUtils;
import app.driver.EventBus;
import app.driver.ExpandCollapseListener;
import app.driver.CancelJobEvent;
import app.driver.JobDao;
import app.driver.NotificationIds;
import app.driver.Profile;
import app.driver.PreferencesStore;
import app.driver.RouteMapFragment;
import app.driver.Subscribe;
import app.driver.TripResponse;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Serves as its own click listener for the collapse and expand icons, the support call button and
 * the back arrow, which are routed by view id in onClick.
 */
public class GoKilatDetailPerjalananActivity extends BaseActionBarActivity implements View.OnClickListener {

    private static String TAG6 = GoKilatDetailPerjalananActivity.class.getSimpleName();
    private TextView jobIdText, titleText;
    private ImageView logoImage, backButton, refreshButton;
    ImageView collapseImage, expandImage;
    private Button callSupportButton;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    ProgressDialog progressDialog;
    private LinearLayout finishLayout;
    ExpandableRelativeLayout expandableLayout;
    private RelativeLayout expandableVisibleLayout;
    private LinearLayout expandableHiddenLayout;

    TextView totalPriceText, totalDistanceText, bookingIndexText, totalCreditText, totalCashText;
    private Bundle extras;
    /**
     * Read from the intent extras in onCreate, defaulting to 0 when absent; jobId selects the
     * stored job and both are written to ActiveJobPrefs.
     */
    private int  bidId, jobId;
    String driverId, bookingOrderNumber;
    RouteMapFragment mapFragment;
    /**
     * Receives each BookingDetail in the order the sequential loadBookingDetails chain fetches
     * them.
     */
    ArrayList bookingResults = new ArrayList();
    /**
     * Booking order numbers, completed ones first and then upcoming ones, in the same order
     * buildBookingList appends rows, so index i here matches bookingItems index i.
     */
    ArrayList bookingIds;
    /**
     * Profile objects used as list rows for BookingAdapter; buildBookingList appends to this list,
     * so callers replace it before each refetch to avoid duplicate rows.
     */
    ArrayList bookingItems = new ArrayList();
    private JobVO job = null;
    int totalBookings;
    private BookingAdapter bookingAdapter;
    private ApiClientFactory eventHelper;
    private JobDao jobManager;
    /**
     * Set once by the first matching cancel event; nothing in this class resets it, so later
     * matching events do not refetch.
     */
    private boolean cancelRequested;
    /**
     * Picks the support number in onClick; overwritten from the "bookingType" extra in onCreate.
     */
    private int bookingType = NotificationIds.BookingType.CONSUMER;
    private IWebService webService2;
    String token;
    /**
     * Last trip response; buildBookingList and the nested map callbacks read it, so it must be
     * assigned before they run.
     */
    TripResponse tripResponse;
    GoKilatAPI goKilatApi;
    BookingDetail jobDetail;
    /**
     * counter success booking
     */
    private int completedSuccessCount = 0;

    /**
     * counter failed booking
     */
    private int completedFailCount = 0;
    CancellationCountModel cancellationCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_kilat_detail_perjalanan_activity);
        ActionBar bar = getActionBar();
        bar.setDisplayShowHomeEnabled(false);
        bar.setDisplayShowCustomEnabled(true);
        bar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.go_kilat_custom_actionbar, null);
        jobIdText = (TextView) customView.findViewById(R.id.jobID);
        titleText = (TextView) customView.findViewById(R.id.tvTitle);
        logoImage = (ImageView) customView.findViewById(R.id.iv_logo);
        backButton = (ImageView) customView.findViewById(R.id.imgBack);
        refreshButton = (ImageView) customView.findViewById(R.id.btnRefresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Both lists are replaced before refetching because buildBookingList and
                // loadBookingDetails append to them; reusing the old lists would double every row.
                progressDialog.show();
                bookingResults = new ArrayList();
                bookingItems = new ArrayList();
                fetchTripData();
            }
        });
        backButton.setVisibility(View.VISIBLE);
        bar.setCustomView(customView);
        bar.setDisplayShowCustomEnabled(true);
        expandableLayout = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout);
        collapseImage = (ImageView) findViewById(R.id.img_expandable_collapse);
        expandImage = (ImageView) findViewById(R.id.img_expandable_expand);
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        totalPriceText = (TextView) findViewById(R.id.TV_total_price);
        totalDistanceText = (TextView) findViewById(R.id.TV_total_distance);
        bookingIndexText = (TextView) findViewById(R.id.TV_booking_index);
        totalCreditText = (TextView) findViewById(R.id.TV_total_kredit);
        totalCashText = (TextView) findViewById(R.id.TV_total_tunai);

        callSupportButton = (Button) findViewById(R.id.btnCallSupport);
        finishLayout = (LinearLayout) findViewById(R.id.llSelesai);

        expandableVisibleLayout = (RelativeLayout) findViewById(R.id.rl_expandable_visible);
        expandableHiddenLayout = (LinearLayout) findViewById(R.id.ll_expandable_hidden);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Memuat Data...");
        extras = getIntent().getExtras();
        bidId = extras.getInt("bid_id", 0);
        jobId = extras.getInt("job_id", 0);
        bookingType = extras.getInt("bookingType", NotificationIds.BookingType.CONSUMER);

        jobIdText.setText(String.valueOf(jobId));
        titleText.setText(getString(R.string.gokilat_title_detail_perjalanan));

        PreferencesStore DriverPrefs = new PreferencesStore(this);
        // Kept as a string for the API calls; Integer.parseInt below throws NumberFormatException
        // if this is not a decimal integer.
        driverId = DriverPrefs.getUserId().toString();
        token = DriverPrefs.preferences.getString("token", "");

        collapseImage.setOnClickListener(this);
        expandImage.setOnClickListener(this);
        callSupportButton.setOnClickListener(this);
        recyclerView.setHasFixedSize(true);
        backButton.setOnClickListener(this);

        // The visible header and the hidden body share the same expand and collapse behaviour as
        // the two icons in onClick, so the icon visibility stays in step whichever control the
        // driver touches.
        expandableVisibleLayout.setOnTouchListener(new ExpandCollapseListener() {
            @Override
            protected void onExpand() {
                expandableLayout.animateExpansion();
                collapseImage.setVisibility(View.VISIBLE);
                expandImage.setVisibility(View.GONE);

            }

            @Override
            protected void onCollapse() {
                // Animating to index 0 shrinks the layout back to its first child, which is the
                // collapsed state; animateExpansion reverses it.
                expandableLayout.animateToIndex(0, expandableLayout.duration, expandableLayout.interpolator);
                collapseImage.setVisibility(View.GONE);
                expandImage.setVisibility(View.VISIBLE);
            }
        });

        expandableHiddenLayout.setOnTouchListener(new ExpandCollapseListener() {
            @Override
            protected void onExpand() {
                expandableLayout.animateExpansion();
                collapseImage.setVisibility(View.VISIBLE);
                expandImage.setVisibility(View.GONE);

            }

            @Override
            protected void onCollapse() {
                expandableLayout.animateToIndex(0, expandableLayout.duration, expandableLayout.interpolator);
                collapseImage.setVisibility(View.GONE);
                expandImage.setVisibility(View.VISIBLE);
            }
        });

        // The client factory lives on the application object and is created lazily, so every
        // screen that reaches this point shares one instance.
        GojekApplication application = (GojekApplication) getApplicationContext();
        if (application.driverClientFactory == null) {
            application.driverClientFactory = new ApiClientFactory();
        }
        eventHelper = application.driverClientFactory;

        GojekApplication application4 = (GojekApplication) this.getApplicationContext();
        // initServices is expected to populate goKilatApi; it runs only when the field is still
        // null, so later screens reuse the same API instance.
        if (application4.goKilatApi == null) {
            application4.initServices();
        }

        goKilatApi = application4.goKilatApi;
        jobManager = JobDao.getInstance(this.getBaseContext());
        // fetchTripData calls job.getOrderNo(), so a job for this id must already exist in the
        // local store before this screen opens.
        job = jobManager.findById(jobId);
        // The trip request is asynchronous, so its callback runs after onCreate finishes; the
        // layout manager set next is in place before the adapter arrives in loadBookingDetails.
        fetchTripData();
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Records this bid and job as the active one; the record is cleared in fetchTripData when
        // the trip has no bookings left.
        ActiveJobPrefs.save(this, bidId, jobId);
        // Falls back to the web client factory only if the driver factory above somehow left
        // eventHelper null.
        if (eventHelper == null) {
            application = (GojekApplication) this.getApplicationContext();
            if (application.webClientFactory == null) {
                application.webClientFactory = new ApiClientFactory();
            }
            eventHelper = application.webClientFactory;
        }
        application = (GojekApplication) this.getApplicationContext();
        if (application.webService == null) {
            application.initWebService();
        }
        webService2 = application.webService;
        // Loads the driver's cancellation count in the background; a null body leaves the previous
        // value, and a failure only shows an error toast.
        webService2.getCancellationCount(
                token,
                Integer.parseInt(driverId),
                new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        CancellationCountModel cancellationCountModel = (CancellationCountModel) o;
                        if (cancellationCountModel != null) {
                            cancellationCount = cancellationCountModel;
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        DeviceUtils.showErrorToast(GoKilatDetailPerjalananActivity.this, error);
                    }
                }
        );
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    final void fetchTripData() {

        final GoKilatDetailPerjalananActivity activity = this;
        // The dialog cannot be dismissed by the user; it closes only when loadBookingDetails
        // reaches its last index or a request fails.
        progressDialog.setCancelable(false);
        progressDialog.show();
        String orderNumber = job.getOrderNo();
        String orderNoGoKilat = orderNumber;
        goKilatApi.getGoKilatTrip(orderNoGoKilat, driverId, token,  new Callback<TripResponse>() {

            @Override
            public void success(TripResponse tripResponse, Response response) {

                activity.tripResponse = tripResponse;
                // bookingOrderNumber comes from the first upcoming booking unless the trip is
                // "Cancelled" or has no upcoming bookings.
                if (!activity.tripResponse.status.equals("Cancelled") && !activity.tripResponse.upcoming.isEmpty()) {
                    bookingOrderNumber = activity.tripResponse.upcoming.get(0).bookingOrderNumber.toString();
                }
                // Earnings total is converted to a string and parsed back so Double.valueOf
                // accepts it regardless of its numeric type.
                totalPriceText.setText(CurrencyFormatter.formatCurrency(Double.valueOf(String.valueOf(tripResponse.earnings.total))));

                // The cast applies before the division, so fractions are kept: a total of 2500
                // gives 2.5 rather than 2.
                Double totalDistance = (double) tripResponse.distance.total / 1000;
                totalDistanceText.setText(CurrencyFormatter.formatDistance(totalDistance));
                totalCreditText.setText(CurrencyFormatter.formatCurrency(Double.valueOf(tripResponse.earnings.creditEarned)));
                totalCashText.setText(CurrencyFormatter.formatCurrency(Double.valueOf(tripResponse.earnings.cashEarned)));
                // Recreated on every fetch, while bookingItems and bookingResults are reset by the
                // callers of this method.
                bookingIds = new ArrayList();
                // Must run before loadBookingDetails, which writes into the rows built here and
                // skips its requests when bookingItems is empty.
                buildBookingList();

                for (CompletedBooking booking : tripResponse.completed) {
                    bookingIds.add(booking.bookingOrderNumber.toString());
                }
                for (BookingFailRequest booking : tripResponse.upcoming) {
                    bookingIds.add(booking.bookingOrderNumber.toString());
                }

                totalBookings = bookingIds.size();
                // Starts the one-at-a-time detail chain; when totalBookings is 0 it goes straight
                // to installing an empty adapter and dismissing the dialog.
                loadBookingDetails(0, totalBookings);

                int status = tripResponse.completed.size();
                int total = tripResponse.upcoming.size() + tripResponse.completed.size();
                // A trip with neither completed nor upcoming bookings is treated as finished: the
                // active job record is cleared, the job is marked DONE, and the summary screen
                // replaces this one.
                if (total == 0) {
                    ActiveJobPrefs.clear(activity);
                    jobManager.updateStatus(job.getJobId(), JobStatus.DONE);
                    Intent intent = new Intent(activity, GoKilatSummaryActivity.class);
                    intent.putExtra("job_id", job.getJobId());
                    startActivity(intent);
                    activity.finish();
                }

                // Shows completed out of all bookings, for example 2 completed plus 3 upcoming
                // gives "2 dari 5".
                bookingIndexText.setText(String.valueOf(status) + " dari " + String.valueOf(total));
                // No upcoming booking means no current stop to load or draw.
                if (activity.tripResponse.upcoming.isEmpty()) {
                    return;
                }
                String orderNumber = bookingOrderNumber;

                // Fetches the current stop again, separately from the list chain, because the map
                // needs its BookingDetail for the route markers.
                goKilatApi.getGoKilatBooking(orderNumber, driverId, token, new Callback<BookingDetail>() {
                    @Override
                    public void success(BookingDetail bookingDetail, Response response)  {
                        activity.jobDetail = bookingDetail;
                        mapFragment = (RouteMapFragment) activity.getFragmentManager().findFragmentById(R.id.MAP_detail);
                        // Captured now so the delayed map callback uses the location type of the
                        // same first upcoming booking that was requested.
                        final String locationType = activity.tripResponse.upcoming.get(0).locationType;
                        final Handler handler = new Handler();
                        // Waits 500 ms before asking the map fragment for its GoogleMap; the route
                        // is drawn only if the trip response carries a polyline.
                        handler.postDelayed(new Runnable() {
                            public final void run() {
                                mapFragment.getMapAsync(new OnMapReadyCallback() {

                                    public final void onMapReady(GoogleMap googleMap) {
                                        if (activity.tripResponse.polyline != null) {
                                            mapFragment.showJobRoute(activity, googleMap, activity.tripResponse.polyline, jobDetail);
                                            if (mapFragment != null) {
                                                DriverState state;
                                                String s = locationType;
                                                // Any type other than exactly "Pickup" is shown with
                                                // drop-off markers.
                                                if (s.equals("Pickup")) {
                                                    state = DriverState.ON_PICKUP;
                                                } else {
                                                    state = DriverState.ON_DROP_OFF;
                                                }
                                                mapFragment.updateMarkersForState(state);
                                            }
                                        }
                                        // Clears anything still queued on this handler once the
                                        // map is ready, including any pending copy of the delayed
                                        // runnable.
                                        handler.removeCallbacksAndMessages(null);
                                    }
                                });
                            }
                        }, 500L);
                    }

                    // On failure the dialog is closed and the toast shows the request URL and
                    // error message; the map is left undrawn.
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        Toast.makeText(activity, error.getUrl() + " " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                Toast.makeText(activity, activity.getString(R.string.string_common_error_extended), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches booking details one after another, starting each request only when the previous one
     * succeeds, so bookingResults stays in bookingIds order. The chain ends by installing the
     * adapter once index reaches total.
     */
    protected final void loadBookingDetails(final int index, final int total) {
        final GoKilatDetailPerjalananActivity ac = this;
        // Requests are made only while rows exist to fill; with an empty row list and a non-zero
        // total, neither branch runs and no adapter is set.
        if (index < total && !bookingItems.isEmpty()) {
            final String bookingOrderNo = (String) bookingIds.get(index);

            goKilatApi.getGoKilatBooking(bookingOrderNo, driverId, token, new Callback<BookingDetail>() {
                public void success(BookingDetail bookingDetail, Response response) {
                    BookingDetail bookingDetailResponse = bookingDetail;
                    try {
                        bookingResults.add(bookingDetailResponse);
                        // The row's email field holds the location type: "Pickup" rows take the
                        // pickup contact name and address, "Drop" rows take the drop ones, and any
                        // other type gets no details. The booking status goes into avatarUrl in
                        // both cases.
                        if (((Profile)bookingItems.get(index)).email.equals("Pickup")) {
                            ((Profile)bookingItems.get(index)).name = bookingDetailResponse.pickup.contact.name;
                            ((Profile)bookingItems.get(index)).phone = bookingDetailResponse.pickup.address;
                            ((Profile)bookingItems.get(index)).avatarUrl = bookingDetailResponse.status;
                        } else if (((Profile)bookingItems.get(index)).email.equals("Drop")) {
                            ((Profile)bookingItems.get(index)).name = bookingDetailResponse.drop.contact.name;
                            ((Profile)bookingItems.get(index)).phone = bookingDetailResponse.drop.address;
                            ((Profile)bookingItems.get(index)).avatarUrl = bookingDetailResponse.status;
                        }
                        // Recursion happens inside the success callback, so the next request
                        // starts only after this one's row is filled.
                        loadBookingDetails(index + 1, total);
                    } catch (Exception ex) {
                        Toast.makeText(ac, getString(R.string.string_common_error_extended), Toast.LENGTH_SHORT).show();
                    }
                }

                // A failed request ends the chain and closes the dialog; rows filled so far are
                // not shown, because the adapter is set only at the end.
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    Toast.makeText(ac, getString(R.string.string_common_error_extended), Toast.LENGTH_SHORT).show();
                }
            });
        } else if (index == total) {
            bookingAdapter = new BookingAdapter(ac, bookingItems);
            BookingAdapter ba = bookingAdapter;
            ba.items = bookingItems;
            ba.notifyDataSetChanged();
            recyclerView.setAdapter(bookingAdapter);
            progressDialog.dismiss();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_expandable_collapse:
                expandableLayout.animateToIndex(0, expandableLayout.duration, expandableLayout.interpolator);
                collapseImage.setVisibility(View.GONE);
                expandImage.setVisibility(View.VISIBLE);
                break;
            case R.id.img_expandable_expand:
                expandableLayout.animateExpansion();
                collapseImage.setVisibility(View.VISIBLE);
                expandImage.setVisibility(View.GONE);
                break;
            case R.id.btnCallSupport:
                // ACTION_DIAL opens the dialer with the number filled in and lets the driver place
                // the call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                String callCenterPhone = getString(R.string.call_center_phone);
                // Consumer bookings use their own support number; every other type keeps the
                // general call centre number.
                if (bookingType == NotificationIds.BookingType.CONSUMER) {
                    callCenterPhone = getString(R.string.call_center_phone_consumer);
                }
                callIntent.setData(Uri.parse("tel:" + callCenterPhone));
                startActivity(callIntent);
                break;
            case R.id.imgBack:
                finish();
                break;
        }
    }

    /**
     * do build booking list
     */
    public final void buildBookingList() {
        // add all completed booking
        for (int i = 0; i < tripResponse.completed.size(); i ++) {
            // Each completed booking is labelled "sukses" or "gagal" by its success flag, and the
            // matching counter is increased. The counters are not reset between fetches.
            Profile completedBooking = new Profile();
            completedBooking.token = tripResponse.completed.get(i).bookingOrderNumber;
            completedBooking.email = tripResponse.completed.get(i).locationType;
            completedBooking.verified = false;
            if(tripResponse.completed.get(i).success) {
                completedSuccessCount++;
                completedBooking.userId = "sukses";
            } else if(!tripResponse.completed.get(i).success) {
                completedFailCount++;
                completedBooking.userId = "gagal";
            }
            bookingItems.add(completedBooking);
        }

        // add all upcoming booking
        for (int i = 0; i < tripResponse.upcoming.size(); i ++) {
            Profile upcomingBooking = new Profile();
            upcomingBooking.token = tripResponse.upcoming.get(i).bookingOrderNumber;
            upcomingBooking.email = tripResponse.upcoming.get(i).locationType;
            upcomingBooking.userId = "upcoming";
            // Only the first upcoming booking is marked verified, which flags it as the current
            // stop.
            if(i == 0) {
                upcomingBooking.verified = true;
            } else if (i != 0) {
                upcomingBooking.verified = false;
            }
            bookingItems.add(upcomingBooking);
        }
    }

    /**
     * Stops any ongoing vibration and starts receiving events, so cancel notifications reach this
     * screen only while it is in the foreground.
     */
    protected void onResume() {
        ((Vibrator) this.getSystemService("vibrator")).cancel();
        EventBus.register(this);
        super.onResume();
    }

    /**
     * Unregistering here pairs with the register call in onResume, so the bus never holds this
     * activity while it is paused.
     */
    protected void onPause() {
        EventBus.unregister(this);
        super.onPause();
    }

    /**
     * Handles a job cancellation broadcast: it acts only when the event value equals this screen's
     * job id, and then clears the lists and reloads the trip.
     */
    @Subscribe
    public void onCancelJobEvent(CancelJobEvent integerWrapper) {
        Log.d(TAG6, "Subscribe jobCancel event");
        if (integerWrapper != null && integerWrapper.value != null
                && integerWrapper.value.equals(this.job.getJobId()))
            if (!this.cancelRequested) {
                this.cancelRequested = true;
                bookingResults = new ArrayList();
                bookingItems = new ArrayList();
                fetchTripData();
            }
    }

}
