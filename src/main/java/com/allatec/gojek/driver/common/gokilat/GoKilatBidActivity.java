/*
 * Shows one incoming GoKilat bid for a job and lets the driver accept or reject it before a
 * countdown runs out. onCreateView loads the bid, the job and its points from local repositories
 * by the job_id argument. It then builds a static map URL with a lettered marker per point, fills
 * the summary views and point list, and creates the timer that onResume starts and onPause
 * cancels. A successful accept marks the bid and job as bidding, stores the ON_BID driver state
 * and opens the progress screen, while a failed accept marks them lost and opens a result screen.
 * A reject is recorded locally before its request goes out; the timeout marks the job cancelled,
 * and both the timeout and the reject handlers post a job-deleted event.
 */
package com.allatec.gojek.driver.common.gokilat;

import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.activity.MainContentFragment;
import com.allatec.gojek.driver.common.activity.job.JobResultMessageActivity;
import com.allatec.gojek.driver.common.api.retrointerfaces.IWebService;
import com.allatec.gojek.driver.common.application.GojekApplication;
import com.allatec.gojek.driver.common.ui.expandablelayout.ExpandableRelativeLayout;
import com.allatec.gojek.driver.model.BidStatus;
import com.allatec.gojek.driver.model.JobStatus;
import com.allatec.gojek.driver.model.SettingAutoModel;
import com.allatec.gojek.driver.model.vo.AddressBookingVO;
import com.allatec.gojek.driver.model.vo.BidVO;
import com.allatec.gojek.driver.model.vo.JobVO;
import com.allatec.gojek.driver.model.vo.RejectBidVO;
import com.allatec.gojek.driver.model.vo.SubmitBidVO;
import com.allatec.gojek.driver.service.PushLocationService;
import com.squareup.picasso.Picasso;

import app.driver.ActiveJobPrefs;
import app.driver.Analytics;
import app.driver.ApiClientFactory;
import app.driver.BalanceRepository;
import app.driver.BaseEvent;
import app.driver.BidExitEvent;
import app.driver.BidRepository;
import app.driver.BidRequest;
import app.driver.BidRejectCallback;
import app.driver.GoKilatBidView;
import app.driver.AddressBookingDao;
import app.driver.ConfirmDialog;
import app.driver.CurrencyFormatter;
import app.driver.DeviceInfo;
import app.driver.DeviceUtils;
import app.driver.EventBus;
import app.driver.GoKilatPoint;
import app.driver.JobDao;
import app.driver.JobDeletedEvent;
import app.driver.GoKilatPointModel;
import app.driver.PointStore;
import app.driver.PointsAdapter;
import app.driver.PreferencesStore;
import app.driver.TakeBookingEvent;
import app.driver.TickTimer;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GoKilatBidActivity extends MainContentFragment implements View.OnClickListener,
        GoKilatBidView {

    static final String TAG = GoKilatBidActivity.class.getSimpleName();
    private TextView destinationCountText;
    private TextView orderIdText;
    private ImageView iconImage;
    private TextView totalPriceText;
    private ImageView mapImage;
    private TextView totalDistanceText;
    private TextView expandText;
    private ImageView arrowImage;
    private Button acceptButton;
    private Button rejectButton;
    private RecyclerView pointsRecyclerView;
    private PointsAdapter pointsAdapter;
    /**
     * Display rows built from the job's points in setupPointList; the adapter is handed this same
     * list.
     */
    private ArrayList pointItems = new ArrayList<>();
    private ExpandableRelativeLayout expandableLayout;
    private LinearLayout expandVisibleLayout;
    private RelativeLayout expandGoneLayout;
    /**
     * Tracks whether the route section is open; onClick flips it and picks the animation, arrow
     * rotation and label from it.
     */
    private boolean expanded = false;
    private String bookableType;
    /**
     * Holds the web service and this fragment as its view; rejectBid sends through its service,
     * and the map URL reaches loadMap through it.
     */
    private BidRequest bidPresenter;

    FragmentActivity parentActivity;
    ApiClientFactory errorHandler;
    /**
     * Copied from the bid's start time when an accept succeeds.
     */
    Integer timeStart;

    BidRepository bidRepository;

    private PointStore pointRepository;

    JobDao jobRepository;

    private AddressBookingDao statusRepository;

    private LinearLayoutManager layoutManager;

    PreferencesStore driverPrefs;

    IWebService webService;

    private BalanceRepository driverConfig;

    /**
     * Counts down the time the driver has to answer. It is created in onCreateView, so onPause and
     * onResume depend on that having run.
     */
    TickTimer bidTimer;
    ProgressBar progressBar;
    TextView waitingTimeText;
    /**
     * Latest bid for the job, which the repository may return as null. The timer treats null as a
     * 30-second bid, while accept and reject read from it directly.
     */
    BidVO bid = null;
    JobVO job = null;

    /**
     * Seconds still shown on the countdown at the moment the driver confirmed; it is sent in the
     * TakeBookingEvent after a successful accept.
     */
    int waitingSeconds =0;

    /**
     * Inflates the layout, binds the views and wires the clicks, then loads the job and bid and
     * fills everything in. It also builds the countdown timer here, before onResume needs it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.go_kilat_bid_activity, container, false);
        parentActivity = getActivity();

        expandableLayout = (ExpandableRelativeLayout) view.findViewById(R.id.expandableLayout);
        orderIdText = (TextView) view.findViewById(R.id.TV_order_id);
        iconImage = (ImageView) view.findViewById(R.id.img_icon_gokilat);
        totalPriceText = (TextView) view.findViewById(R.id.TV_total_price);
        totalDistanceText = (TextView) view.findViewById(R.id.TV_total_distance);
        destinationCountText = (TextView) view.findViewById(R.id.TV_total_destination_point);
        expandText = (TextView) view.findViewById(R.id.txt_expand);
        acceptButton = (Button) view.findViewById(R.id.btn_accept);
        rejectButton = (Button) view.findViewById(R.id.btn_reject);
        mapImage = (ImageView) view.findViewById(R.id.MAP_route);
        arrowImage = (ImageView) view.findViewById(R.id.arrow_expand);
        progressBar = (ProgressBar) view.findViewById(R.id.PB_result_progress_bar);
        waitingTimeText = (TextView) view.findViewById(R.id.TV_waiting_time);
        expandVisibleLayout = (LinearLayout) view.findViewById(R.id.expand_visible);
        expandGoneLayout = (RelativeLayout) view.findViewById(R.id.expand_gone);
        pointsRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);

        // Lets onPrepareOptionsMenu run, so the fragment can hide the host's menu items.
        setHasOptionsMenu(true);

        bidRepository = BidRepository.getInstance(parentActivity);
        jobRepository = JobDao.getInstance(parentActivity);
        statusRepository = AddressBookingDao.getInstance(parentActivity);
        driverPrefs = new PreferencesStore(parentActivity);
        driverConfig = new BalanceRepository(parentActivity);

        acceptButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        expandVisibleLayout.setOnClickListener(this);

        //set up points
        pointRepository = PointStore.getInstance(parentActivity);
        layoutManager = new LinearLayoutManager(getActivity());
        pointsRecyclerView.setLayoutManager(layoutManager);

        // Reuses the application's shared error helper and web service, creating them on first use
        // so every screen sees the same instances. The same lazy check is repeated before each
        // request, so a null field is refilled from the application.
        GojekApplication application = (GojekApplication) getActivity().getApplicationContext();
        if (application.apiClientFactory == null) {
            application.apiClientFactory = new ApiClientFactory();
        }
        errorHandler = application.apiClientFactory;
        GojekApplication webApplication = (GojekApplication) getActivity().getApplicationContext();
        if (webApplication.webService == null) {
            webApplication.initWebService();
        }
        webService = webApplication.webService;

        bidPresenter = new BidRequest(webService, this);

        // A missing job_id argument falls back to 0. The job must exist in the repository, since
        // its fields are read straight after.
        Integer jobID = getArguments().getInt("job_id", 0);
        bid = bidRepository.findLatestByJobId(jobID);
        job = jobRepository.findById(jobID);

        // Attaches the stored points to the job. At least one point must exist, because the first
        // point's bookable type picks the icon below.
        ArrayList pointList = pointRepository.queryDtosByJobId(job.getJobId());
        job.setPoints(pointList);

        GoKilatPoint goKilatPoint = job.getPoints().get(0);
        bookableType = goKilatPoint.bookableType;

        //Map
        JobVO jobVO = job;
        String polylineOptions = "";
        // Each point gets the letter at its own index as its map label, so point 0 is A and point
        // 2 is C.
        char[] abc = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
        for (int i = 0; i < jobVO.getPoints().size(); i++) {
            // A fresh pair of arrays is made on each pass, so only slot i is filled and read in
            // that pass.
            double[] dropLatArray = new double[jobVO.getPoints().size()];
            double[] dropLonArray = new double[jobVO.getPoints().size()];
            dropLatArray[i] = jobVO.getPoints().get(i).latitude;
            dropLonArray[i] = jobVO.getPoints().get(i).longitude;
            String abcChar = String.valueOf(abc[i]);
            String marker;
            // The first point gets one marker colour, the last another, and every point between
            // them a third. With a single point the first-point colour wins, because it is checked
            // first.
            if(i==0){
                marker = "0xFD0505";
            }else if(i == jobVO.getPoints().size()-1){
                marker = "0x04E404";
            }else{
                marker = "0xd3d3d3";
            }
            // Each marker becomes one URL fragment of size, colour, label and lat,lon, with %7C as
            // the encoded pipe between the parts; the fragments are appended in point order.
            String polylineTemp = "&markers=size:mid%7Ccolor:"+marker+"%7Clabel:"+abcChar+"%7C"+dropLatArray[i]+","+dropLonArray[i];
            polylineOptions += polylineTemp;
        }
        // Asks the Static Maps API for a 460x320 roadmap JPEG with autoscale on and the markers
        // appended.
        String url = "http://maps.googleapis.com/maps/api/staticmap?autoscale=1"
                + "&size=" + 460 + "x" + 320 + "&maptype=roadmap&format=jpg"
                + "&visual_refresh=false" + polylineOptions;
        // loadMap waits for the map view to be laid out before it fetches this URL.
        bidPresenter.activity.loadMap(url);

        // TIMER_COUNT must already hold a number stored as text when this screen opens; it sets
        // the countdown length.
        long timer = Long.parseLong(driverPrefs.preferences.getString("TIMER_COUNT", ""));
        bidTimer = new TickTimer(timer) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 14999 ms left shows as 14.
                long second = millisUntilFinished/1000;
                waitingTimeText.setText(String.valueOf(second));

                // The numerator is the number of milliseconds in one percent of the bid time: a
                // 30-second bid gives 30000 / 100 = 300, and a null bid uses the same 30000 ms.
                long numerator = ((bid != null ? bid.getBidTime() * 1000L : 30000L) / 100L);
                long denominator = millisUntilFinished;

                // Dividing the time left by one percent's worth gives the percent left, so 15000
                // ms left on a 30-second bid is 15000 / 300 = 50. A bid time of 0 gives a
                // numerator of 0, and the guard then shows 0 instead of dividing by zero.
                long percent = numerator > 0L ? denominator / numerator : 0L;

                progressBar.setProgress((int) percent);
            }

            @Override
            public void onFinish() {
                // Time ran out without an answer. The bid, if any, and the job are marked
                // cancelled, and the job is marked read so it no longer counts as unread.
                if (bid != null) {
                    bidRepository.updateStatus(bid.getId(), BidStatus.CANCEL);
                }
                jobRepository.updateStatus(job.getId(), JobStatus.CANCEL);
                jobRepository.markAsRead(job.getJobId());

                DriverState state = DriverState.AVAILABLE;
                Log.e("DRIVER_STATE", state.toString());
                // The stored driver state is the enum ordinal, so reordering DriverState would
                // change what values saved earlier mean.
                driverPrefs.editor.putInt("driver_state", (state == null ? DriverState.AVAILABLE : state).ordinal());
                driverPrefs.editor.apply();
                // Posts a job-deleted event for this job. updateDriverState may then set the inbox
                // activity, and the false flag skips screen tracking.
                postBidExit();
                updateDriverState(false);
            }

            @Override
            public void restartTimer() {
                super.restartTimer();
            }
        };
        setupPointList();

        JobVO vo = job;
        // Job distance is divided by 1000 for display, so 2500 becomes 2.5 before formatting.
        Double distance = vo.getDistance() / 1000.0;
        getActivity();
        totalDistanceText.setText(CurrencyFormatter.formatDistance(distance));
        getActivity();
        // Income is cut to an int before formatting, so 15750.9 is shown as 15750.
        totalPriceText.setText(CurrencyFormatter.formatPrice(Double.valueOf(vo.getIncome().intValue())));
        destinationCountText.setText(String.valueOf(vo.getNumberOfBookings()));

        String orderNo = vo.getOrderNo();
        TextView orderIdField = orderIdText;
        // A null or empty order number clears the field rather than leaving the layout's text in
        // place.
        if (orderNo != null && !orderNo.isEmpty()) {
            orderIdField.setText(orderNo);
        } else {
            orderIdField.setText("");
        }

        // consumer points get the fixed icon, unknown bookable types keep the layout's icon
        if (bookableType != null) {
            if (bookableType.equals("Consumer")) {
                iconImage.setImageDrawable(ActiveJobPrefs.getJobIcon(parentActivity, 2));
                return view;
            }
            if (!bookableType.equals("Store")) {
                return view;
            }
        }
        // This line is reached for a Store point and also when the bookable type is null, so both
        // use the icon for the job's type.
        iconImage.setImageDrawable(ActiveJobPrefs.getJobIcon(parentActivity, vo.getJobType()));
        return view;
    }

    /**
     * Turns each job point into a row whose name is the point type and whose label is its address,
     * in the job's point order, then attaches a new adapter over those rows.
     */
    private void setupPointList() {
        for (int i = 0; i < job.getPoints().size(); i++) {
            GoKilatPointModel item = new GoKilatPointModel();
            item.name = job.getPoints().get(i).type;
            item.label = job.getPoints().get(i).address;
            pointItems.add(item);
        }
        pointsAdapter = new PointsAdapter(parentActivity, pointItems);
        pointsAdapter.items = pointItems;
        pointsAdapter.notifyDataSetChanged();
        pointsRecyclerView.setAdapter(pointsAdapter);
    }

    /**
     * Handles the accept and reject buttons, each behind a confirmation dialog, and the tap that
     * opens or closes the full route.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_accept:
                // The Handler's handleMessage is the confirmation callback, so everything below
                // runs only after the driver confirms.
                ConfirmDialog.showConfirmDialog(getActivity(), new Handler() {
                    public void handleMessage(Message msg) {
                        // Reads the seconds still shown on the countdown; the text must parse as a
                        // whole number, as onTick writes it.
                        waitingSeconds = Integer.parseInt(waitingTimeText.getText().toString().trim());
                        // Stopping the timer first keeps onFinish from cancelling the job while
                        // the request is in flight.
                        bidTimer.cancel();
                        int jobID = job.getJobId();
                        int driverID = driverPrefs.getUserId();
                        // Driver and job ids come from preferences and from the loaded job; the
                        // third argument is passed as 0.
                        final SubmitBidVO vo = new SubmitBidVO(driverID, jobID, 0L);
                        vo.setDriverAppVersion(DeviceUtils.getVersionCode(getActivity()));
                        // Uses the bid's version here and its id and participant id below, so an
                        // accept needs a bid to have been found for this job.
                        vo.setBidVersion(bid.getBidVersion());

                        // The last pushed location is attached only when one is known.
                        String location = PushLocationService.getLastLocation();
                        if (location != null) {
                            vo.setSubmitBidLocation(location);
                        }

                        vo.setJobId(job.getJobId());
                        vo.setBidId(bid.getId());
                        vo.setServiceType(job.getJobType());
                        vo.setParticipantId(bid.getParticipantId());

                        if (webService == null || errorHandler == null) {
                            GojekApplication application = (GojekApplication) getActivity().getApplicationContext();
                            if (application.apiClientFactory == null) {
                                application.apiClientFactory = new ApiClientFactory();
                            }
                            errorHandler = application.apiClientFactory;
                            GojekApplication webApplication = (GojekApplication) getActivity().getApplicationContext();
                            if (webApplication.webService == null) {
                                webApplication.initWebService();
                            }
                            webService = webApplication.webService;
                        }


                        // The saved auth token goes with the request, and the callback below runs
                        // when the server answers.
                        webService.postBidResult(driverPrefs.preferences.getString("token", ""), vo,
                            new retrofit.Callback() {
                                @Override
                                public void success(Object object, Response response) {
                                    Log.i(TAG, "accept bid response " + response);

                                    dismissProgressDialog();
                                    final Integer bidID = bid.getId();
                                    final Integer jobID = job.getJobId();

                                    // Cancelled again so the timer is stopped even if a resume
                                    // restarted it while the request was in flight.
                                    bidTimer.cancel();

                                    // A successful bid moves the bid to BIDDING and the job to
                                    // BID. The job's start time is stored as the current Unix time
                                    // in seconds, not as the bid's start time kept in timeStart.
                                    bidRepository.updateStatus(bidID, BidStatus.BIDDING);
                                    jobRepository.updateStatus(jobID, JobStatus.BID);
                                    timeStart = bid.getTimeStart().intValue();
                                    jobRepository.updateTimeStart(jobID, (int) (System.currentTimeMillis() / 1000));

                                    // ON_BID is written both before and after updateDriverState,
                                    // so it is the stored state when the progress screen opens.
                                    DriverState state = DriverState.ON_BID;
                                    Log.e("DRIVER_STATE", state.toString());
                                    driverPrefs.editor.putInt("driver_state", (state == null ? DriverState.AVAILABLE : state).ordinal());
                                    driverPrefs.editor.apply();
                                    // Set job has read
                                    jobRepository.markAsRead(job.getJobId());

                                    // Marking the job read first keeps this job out of the unread
                                    // count that updateDriverState checks.
                                    updateDriverState(true);

                                    DriverState bidState = DriverState.ON_BID;
                                    Log.e("DRIVER_STATE", bidState.toString());
                                    driverPrefs.editor.putInt("driver_state", (bidState == null ? DriverState.AVAILABLE : bidState).ordinal());
                                    driverPrefs.editor.apply();
                                    // Opens the progress screen with the bid and job ids and
                                    // finishes the host activity. The code after finish still
                                    // runs, because finish only schedules the close.
                                    Intent intent = new Intent(parentActivity, GoKilatProgressActivity.class);
                                    intent.putExtra("bid_id", bidID);
                                    intent.putExtra("job_id", jobID);
                                    startActivity(intent);
                                    getActivity().finish();

                                    // Analytics fields default to the placeholder text, and
                                    // provider to 0, for whatever the booking data and location
                                    // cannot fill.
                                    String provider = "0";
                                    String latitude = "---";
                                    String longitude = "---";
                                    String originLat = "---";
                                    String originLon = "---";
                                    String destLat = "---";
                                    String destLon = "---";
                                    String distance = "---";

                                    String originName = "---";
                                    String destName = "---";

                                    // Only the first address booking is read. With no booking,
                                    // every location field keeps its default, even if a location
                                    // is known.
                                    String locString = PushLocationService.getLastLocation();
                                    if (job.getAddressBookings() != null && job.getAddressBookings().size()>0) {
                                        AddressBookingVO bookingVO = job.getAddressBookings().get(0);
                                        originLat = Double.toString(bookingVO.getOriginLat());
                                        originLon = Double.toString(bookingVO.getOriginLon());
                                        destLat = Double.toString(bookingVO.getDestinationLat());
                                        destLon = Double.toString(bookingVO.getDestinationLon());
                                        distance = Double.toString(bookingVO.getDistance());

                                        originName = bookingVO.getOriginName();
                                        destName = bookingVO.getDestinationName();

                                        if(locString != null) {
                                            // The location string is expected as lat,lon, so
                                            // "1.5,2.5" gives loc[0] = 1.5 and loc[1] = 2.5.
                                            String[] loc = locString.split(",");

                                            if (loc != null && loc.length > 1) {
                                                try {
                                                    double lat = Double.parseDouble(loc[0]);
                                                    double lon = Double.parseDouble(loc[1]);

                                                    // The distance from the driver to the booking's
                                                    // origin is multiplied by 1000 and sent as the
                                                    // provider field. If either part fails to parse,
                                                    // provider stays 0, but the raw parts are still
                                                    // copied below.
                                                    int distanceNumber = DeviceInfo.computeDistance(lat, lon,
                                                            bookingVO.getOriginLat(), bookingVO.getOriginLon());
                                                    String totalDistance = Integer.toString(distanceNumber * 1000);
                                                    provider = totalDistance;
                                                } catch (NumberFormatException ex) {

                                                }

                                                latitude = loc[0];
                                                longitude = loc[1];
                                            }
                                        }

                                    }

                                    SettingAutoModel mod = driverPrefs.getSettingAuto();

                                    // GPS status is read from the system location service, and a
                                    // missing manager counts as disabled.
                                    LocationManager locationManager = (LocationManager) getActivity().getApplicationContext()
                                            .getSystemService("location");
                                    boolean locationEnabled = locationManager != null && locationManager.isProviderEnabled("gps");

                                    // One event carries the accept for analytics: the remaining
                                    // seconds, the auto-setting flag, device and app details, the
                                    // location fields above and the job's prices. The driver's
                                    // cash and credit payments are summed into a single value.
                                    EventBus.getInstance().post(new TakeBookingEvent(job.getJobType(),
                                        DeviceInfo.getDeviceId(getActivity().getApplicationContext()),
                                        latitude, longitude,
                                        mod.activated, false,
                                        DeviceInfo.getAppVersion(getActivity().getApplicationContext()),
                                        DeviceInfo.getServiceType(job.getJobType()),
                                        locationEnabled, job.getOrderNo(),
                                        String.valueOf(bid.getId()), distance,
                                        provider, originLat, originLon, destLat, destLon, Double.toString(job.getCustomerPrice()), Double.toString(job.getDriverPaidInCash() + job.getDriverPaidInCredit()), Double.toString(job.getEstimatePrice()), originName, destName, waitingSeconds));

                                    // Device info is then sent, and ON_BID is recorded as an
                                    // analytics event.
                                    DeviceInfo.notifyDeviceInfo(parentActivity);

                                    Analytics.trackEvent(getActivity(), DriverState.ON_BID.toString());
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    Log.e(TAG, "failed to accept bid " + errorHandler.getErrorMessage(error, getContext()));
                                    dismissProgressDialog();

                                    if (webService == null || errorHandler == null) {
                                        GojekApplication application = (GojekApplication) getActivity().getApplicationContext();
                                        if (application.apiClientFactory == null) {
                                            application.apiClientFactory = new ApiClientFactory();
                                        }
                                        errorHandler = application.apiClientFactory;
                                        GojekApplication webApplication = (GojekApplication) getActivity().getApplicationContext();
                                        if (webApplication.webService == null) {
                                            webApplication.initWebService();
                                        }
                                        webService = webApplication.webService;
                                    }

                                    getActivity();
                                    String message = "Maaf anda gagal mendapatkan job ini";

                                    bidRepository.updateStatus(bid.getId(), BidStatus.LOST);
                                    jobRepository.updateStatus(job.getId(), JobStatus.LOST_BID);

                                    // Set job has read
                                    jobRepository.markAsRead(job.getJobId());

                                    // When the error text contains "entity" in any letter case,
                                    // the fixed message above is shown; otherwise the error
                                    // helper's own text is shown.
                                    boolean isJson = errorHandler.getErrorMessage(error, getContext()).toLowerCase().contains("entity");
                                    String errorMessage = isJson ? message : errorHandler.getErrorMessage(error, getContext());

                                    Intent errorMSguIntent = new Intent(getActivity(), JobResultMessageActivity.class);
                                    // Result type 0 goes to the result screen together with the
                                    // message.
                                    errorMSguIntent.putExtra("bid_message_result_type", 0);
                                    updateDriverState(true);
                                    errorMSguIntent.putExtra("bid_message_result", errorMessage);
                                    startActivity(errorMSguIntent);
                                    getActivity().finish();
                                }
                            }
                        );
                    }
                }, "Apakah Anda yakin untuk ambil order ini?");
                break;
            case R.id.btn_reject:
                // A reject also asks first. On confirmation the remaining seconds are saved and
                // the timer is stopped before the reject is sent.
                ConfirmDialog.showConfirmDialog(getActivity(), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        waitingSeconds = Integer.parseInt(waitingTimeText.getText().toString().trim());
                        bidTimer.cancel();
                        rejectBid();
                    }
                }, getString(R.string.confirm_message_reject_booking));
                break;
            case R.id.expand_visible:
                // Opening animates the layout's expansion, turns the arrow to point up and changes
                // the label.
                if (!expanded) {
                    expanded = true;
                    expandableLayout.animateExpansion();
                    arrowImage.setRotation(180);
                    expandText.setText("TUTUP");
                } else if (expanded) {
                    expanded = false;
                    // collapse to the closed position unless an animation is already running
                    ExpandableRelativeLayout layout = expandableLayout;
                    // The collapse animates from the current height, or from the width when
                    // orientation is not 1, to the close position. If an animation is already
                    // running, no new one starts, but the flag, arrow and label still change.
                    if (!layout.animating) {
                        layout.createAnimator(layout.orientation == 1 ? layout.getMeasuredHeight()
                                : layout.getMeasuredWidth(), layout.closePosition, layout.duration,
                                layout.interpolator).start();
                    }
                    arrowImage.setRotation(0);
                    expandText.setText("RUTE LENGKAP");
                }
                break;
        }
    }

    @Override
    public final String getTitle() {
        return "Inbox";
    }

    /**
     * Builds the reject request from the bid, then records the rejection before any network call.
     * The bid and job are REJECT and the job is read even if the request never completes.
     */
    protected final void rejectBid() {
        RejectBidVO vo = new RejectBidVO();
        vo.setBidId(bid.getId());
        vo.setJobId(bid.getJobId());
        vo.setDriverId(driverPrefs.getUserId());

        String location = PushLocationService.getLastLocation();
        if (location != null) {
            vo.setRejectBidLocation(location);
        }
        vo.setParticipantId(bid.getParticipantId());

        showProgressDialog(getString(R.string.please_wait));

        jobRepository.markAsRead(job.getJobId());
        bidRepository.updateStatus(bid.getId(), BidStatus.REJECT);
        jobRepository.updateStatus(bid.getJobId(), JobStatus.REJECT);

        updateDriverState(true);

        if (webService == null || errorHandler == null) {
            GojekApplication application = (GojekApplication) getActivity().getApplicationContext();
            if (application.apiClientFactory == null) {
                application.apiClientFactory = new ApiClientFactory();
            }
            errorHandler = application.apiClientFactory;
            GojekApplication webApplication = (GojekApplication) getActivity().getApplicationContext();
            if (webApplication.webService == null) {
                webApplication.initWebService();
            }
            webService = webApplication.webService;
        }
        // The request goes through the presenter's service, and its result reaches
        // BidRejectCallback, which is given the presenter that holds this fragment as its view.
        BidRequest request = bidPresenter;
        String token = driverPrefs.preferences.getString("token", "");
        request.service.postBidReject(token, vo, new BidRejectCallback(request));
    }

    /**
     * Sets the driver's activity to INBOX_AVAILABLE only when unread jobs are at or under the
     * configured threshold: with a threshold of 2, one unread job sets it and three do not. The
     * flag only decides whether the screen is also tracked, and that happens only while the
     * fragment is attached.
     */
    public final void updateDriverState(boolean setActivity) {
        if (jobRepository.countUnread() <= driverConfig.getThreshold()) {
            if(setActivity){
                if (getActivity() != null) {
                    Analytics.trackScreen(getActivity(), "INBOX_AVAILABLE");
                }
            }
            driverPrefs.editor.putString("DRIVER_ACTIVITY", "INBOX_AVAILABLE");
            driverPrefs.editor.apply();
        }
    }

    /**
     * Posts a job-deleted event for the current job; with no job the event stays null and is
     * posted as it is. A runtime failure while posting registers this fragment with the bus and
     * prints the trace instead of throwing.
     */
    final void postBidExit() {
        try {
            BaseEvent event = null;
            if (job != null) {
                event = new JobDeletedEvent();
                event.jobId = job.getJobId();
            }

            EventBus.post(event);
        } catch (RuntimeException ignored) {
            EventBus.register(this);
            ignored.printStackTrace();
        }
    }

    /**
     * Every stop posts a bid-exit event for this job, including the stop after accept or reject
     * finishes the host, so the job must already be loaded.
     */
    @Override
    public void onStop() {
        BidExitEvent event = new BidExitEvent();
        event.jobId = job.getJobId();

        EventBus.post(event);

        Log.d("inappmessage: ", "GoKilatBidActivity onStop executed, bidExitEvent posted");

        super.onStop();
    }
    @Override
    public void onPause() {
        // The countdown does not run while the screen is paused. onResume restarts it, and the
        // timer always exists by then because onCreateView runs first.
        bidTimer.cancel();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Starts the countdown again through the timer's restartTimer, which the subclass passes
        // straight through.
        bidTimer.restartTimer();
        super.onResume();
    }

    /**
     * Hides the first three items of the host menu, so that menu must have at least three items.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.getItem(0).setVisible(false);
        menu.getItem(1).setVisible(false);
        menu.getItem(2).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * The server accepted the reject. The stored driver state goes back to AVAILABLE, the same
     * REJECT statuses and read flag are written again, and the job-deleted event is posted.
     */
    @Override
    public final void onRejectSuccess(Response response) {
        Log.i(TAG, "reject bid response " + response);
        dismissProgressDialog();

        DriverState state = DriverState.AVAILABLE;
        Log.e("DRIVER_STATE", state.toString());
        driverPrefs.editor.putInt("driver_state", (state == null ? DriverState.AVAILABLE : state).ordinal());
        driverPrefs.editor.apply();
        jobRepository.markAsRead(job.getJobId());
        bidRepository.updateStatus(bid.getId(), BidStatus.REJECT);
        jobRepository.updateStatus(bid.getJobId(), JobStatus.REJECT);

        updateDriverState(true);

        postBidExit();
    }

    /**
     * A failed reject ends the same way as a successful one, except that the driver state is not
     * rewritten. The bid and job stay rejected locally, and the job-deleted event is still posted.
     */
    @Override
    public final void onRejectFailure(RetrofitError error) {
        Log.e(TAG, "failed to reject bid " + errorHandler.getErrorMessage(error, getContext()));

        dismissProgressDialog();

        jobRepository.markAsRead(job.getJobId());
        bidRepository.updateStatus(bid.getId(), BidStatus.REJECT);
        jobRepository.updateStatus(bid.getJobId(), JobStatus.REJECT);

        updateDriverState(true);

        postBidExit();
    }

    /**
     * Defers the download until the map view has been laid out, so its real width and height are
     * known.
     */
    @Override
    public final void loadMap(final String url) {
        final ViewTreeObserver observer = mapImage.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first, so the listener runs once and not on every later layout pass.
                mapImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = mapImage.getHeight();
                int width = mapImage.getWidth();
                try {
                    Picasso.with(parentActivity)
                            .load(url)
                            .resize(width, height)
                            .placeholder(R.drawable.img_gosend_memuatpeta)
                            .into(mapImage, null);
                } catch (Exception e) {
                    // If loading at the measured size throws, the image is requested at a fixed
                    // 480x260 instead, and the sizes are logged.
                    Picasso.with(parentActivity)
                            .load(url)
                            .resize(480, 260)
                            .placeholder(R.drawable.img_gosend_memuatpeta)
                            .into(mapImage, null);
                    Log.d(TAG, String.valueOf("MAP size height: " + height + ", width : " + width + ", height : " + mapImage.getHeight()));
                }
                Log.d(TAG, "Static MAP url : " + url);
            }
        });
    }
}
