package com.allatec.gojek.driver.common.activity.job;

import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.activity.splash.SplashActivity;
import com.allatec.gojek.driver.common.application.GojekApplication;
import com.allatec.gojek.driver.common.json.GsonFactory;
import com.allatec.gojek.driver.common.notification.JobNotification;
import com.allatec.gojek.driver.model.AddressBookingStatus;
import com.allatec.gojek.driver.model.CustomerGoPay;
import com.allatec.gojek.driver.common.activity.transfergopay.inputamount.TransferGoPayActivity;
import com.allatec.gojek.driver.common.activity.transfergopay.model.TransferGoPayVerification;
import com.allatec.gojek.driver.model.DriverPickupRequestModel;
import com.allatec.gojek.driver.model.JobStatus;
import com.allatec.gojek.driver.model.JobType;
import com.allatec.gojek.driver.model.PaymentType;
import com.allatec.gojek.driver.model.SettingAutoModel;
import com.allatec.gojek.driver.model.vo.AddressBookingVO;
import com.allatec.gojek.driver.model.vo.BookingStatusResponseVO;
import com.allatec.gojek.driver.model.vo.BookingStatusVO;
import com.allatec.gojek.driver.model.vo.BookingUpdateResponseVO;
import com.allatec.gojek.driver.model.vo.ItemBookingVO;
import com.allatec.gojek.driver.model.vo.JobVO;
import com.allatec.gojek.driver.model.vo.ShoppingPaymentVO;
import com.allatec.gojek.driver.retromodel.CancelBookingModel;
import com.allatec.gojek.driver.retromodel.CancelReasonModel;
import com.allatec.gojek.driver.retromodel.CancellationCountModel;
import com.allatec.gojek.driver.retromodel.ReasonModel;
import com.allatec.gojek.driver.service.PushLocationService;
import com.allatec.gojek.driver.service.UploadService;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.driver.JobEditEvent;
import app.driver.DeviceInfo;
import app.driver.ConfirmDialog;
import app.driver.BookingCompletedEvent;
import app.driver.ErrorMessageEvent;
import app.driver.BookingGeofenceManager;
import app.driver.RouteClose;
import app.driver.JobCancelledEvent;
import app.driver.ShoppingPriceEvent;
import app.driver.JobMessages;
import app.driver.Analytics;
import app.driver.CurrencyFormatter;
import app.driver.BalanceRepository;
import app.driver.ActiveJobPrefs;
import app.driver.BookingHelper;
import app.driver.ServiceHolder;
import app.driver.PreferencesStore;
import app.driver.JobCloseEvent;
import app.driver.EventBus;
import app.driver.CancelJobEvent;
import app.driver.ApiClientFactory;
import app.driver.JobDistanceEvent;
import app.driver.Subscribe;
import app.driver.LocationEvent;
import app.driver.ReceiptUploadEvent;
import app.driver.NamedValue;
import app.driver.BidNotifier;
import app.driver.RouteMapFragment;
import app.driver.PrefKeys;
import app.driver.DeviceUtils;
import app.driver.ReasonAdapter;
import app.driver.PhoneCaller;
import app.driver.PrefsHolder;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CustomerPickUpActivity extends BaseActionBarActivity implements OnMapReadyCallback {

    private final double highRatio	 =0.8;
    private final double lowRatio	 =0.4;
    /**
     * Share of the screen height that the address layout plus the address detail scroll may take
     * in bindJob; e.g. with heightPixels 1920 and a 300-pixel address layout the scroll view is
     * capped at 1920 * 0.5 - 300 = 660 pixels.
     */
    private final double midRatio	 =0.5;
    Boolean isDropOff = false;
    /**
     * Set in onCreate; the cancel, completion and location events report the whole seconds elapsed
     * since then, e.g. 125,400 ms gives 125.
     */
    long startTime = 0;
    String tripStatus = "On The Way To Pickup";
    /**
     * Order number of the bound job; set by bindJob, kept across recreation in the saved state and
     * sent to UploadService with the receipt.
     */
    private String orderNo;
    private RelativeLayout loadingLayout;
    /**
     * Read from the launching intent; when true the job is already stored locally and onMapReady
     * shows it at once, otherwise the active booking is fetched from the server first.
     */
    private boolean isActiveBookingCalled;
    Button cancelButton;
    LinearLayout cancelButtonContainer, actionButtonContainer;
    BigDecimal totalPrice;
    TextView cancelText;
    Context appContext;
    RelativeLayout itemContainer, addressLayout;
    LinearLayout adContentLayout;
    private LinearLayout priceContainer;
    ActionBar actionBar;
    private TextView itemListTitleText;
    private ProgressDialog uploadProgressDialog;
    private ListView itemListView;
    PhoneCaller phoneCaller;
    /**
     * Job on screen, read from jobInbox by loadJobFromIntent and replaced by onJobEdit. Most
     * methods dereference it without a check, so they must run only after displayJob has passed
     * isJobDataValid.
     */
    JobVO job = null;
    /**
     * Address of the job being served now. Without an active address id it is the first address
     * not yet DONE; handleUpdateResponse and moveToNextAddress move it to the next undone address,
     * and onSaveInstanceState keeps it in preferences as JSON rather than in the Bundle.
     */
    AddressBookingVO addressBooking = null;
    /**
     * When true, updateBookingStatus sends no request: it clears the flag, reloads the active
     * booking and shows the pick-up success message. The value survives recreation and is passed
     * to UploadService as "go_resto".
     */
    boolean goRestoRequired = false;
    CustomerPickUpActivity activityRef;
    private ImageView adIcon, directionButton;
    private TextView creditPlusText, pickUpSenderText, dropOffReceiverText, senderLabelText;
    /**
     * Read from the launching intent's "job_id" and "bid_id", each 0 when absent. jobId keys every
     * local lookup of the job and its addresses; bidId goes into the completion and location
     * events.
     */
    Integer jobId, bidId;
    /**
     * addressBookingId is the id of the current address, taken from the active address in
     * ActiveJobPrefs and updated by getNextUndoneAddress. serviceTypeCode is the current address's
     * service type, 0 when null, set in bindJob; loadCancelReasons, sendBookingEvent and
     * sendRouteEvent unbox it, so bindJob must have run before them.
     */
    private Integer addressBookingId, serviceTypeCode;
    private ProgressDialog progressDialog2;
    private BalanceRepository inboxManager;
    private RelativeLayout paymentInfoLayout;
    private TextView itemNameText, itemDescText, itemPriceText;
    private TextView navigationText;
    private Button callCustomerButton, adActionButton, callReceiverButton;
    /**
     * Kept as strings for the analytics events. estimateFee must stay a plain integer string
     * because sendRouteEvent passes it to Integer.parseInt; bindJob sets it to "0" whenever the
     * job has addresses. estimatePrice and driverPaidCredit are set by bindJob with
     * Double.toString, e.g. 15000.0 gives "15000.0".
     */
    private String estimateFee = "0";
    private String estimatePrice = "0";
    private String driverPaidCredit = "0";
    private TextView customerNameText, orderIdText;
    private TextView estimatedFeeTitleText;
    private TextView pickUpStatusText;
    private TextView pickUpAddressText;
    private TextView pickUpNoteText;
    private TextView dropOffAddressText;
    private TextView dropOffNoteText;
    private Button transferGoPayButton;
    private TextView statusBarText;

    /**
     * Runs the navigation runnables; created in loadJobFromIntent and cleared of pending runs in
     * onDestroy.
     */
    Handler handler;

    /**
     * True once the distance event for this job was posted; saved in the instance state so a
     * recreated screen does not post it again.
     */
    private boolean isEventSent = false;
    /**
     * True from the moment the camera is launched for a receipt until the upload reports success.
     * If the screen is recreated while it is true, onCreate shows the upload progress again and
     * starts UploadService unless it is already running.
     */
    private boolean takePhoto = false;
    /**
     * Service group sent to UploadService, derived from the current address in onActivityResult: 1
     * for shopping, mart and kilat-shop jobs, 2 for food, 3 for med, 0 for everything else; kept
     * across recreation.
     */
    private int serviceType = 0;
    /**
     * Confirmation text last built by confirmStatusUpdate, kept across recreation.
     */
    String bookingMessage = null;

    /**
     * Absolute path of the receipt photo file made by createImageFile; the camera writes to it and
     * UploadService is given it.
     */
    private String imagePath;

    private TextView originNameText;
    TextView jobInformationText;
    private TextView pickUpDetailAddressText;
    private TextView dropOffPlaceText;
    private TextView originTitleText;
    /**
     * bookingStatus is the status of the job's first address and statusBooking the job's booking
     * status or 0 when null; both are set in bindJob and handed on by the shopping price dialog to
     * saveActualPrice.
     */
    int bookingStatus = 0;
    int statusBooking = 0;
    /**
     * Guards the transfer button so a second tap does not start another verification request while
     * one is pending; cleared by either callback and by onResume.
     */
    boolean isTransferInProgress = false;
    private LinearLayout receiverButtonContainer;
    private TextView totalPriceText, callButtonLabelText;
    /**
     * Filled asynchronously by loadCancellationCount; while it is null a tap on the cancel button
     * shows nothing.
     */
    CancellationCountModel cancellationCount;
    ScrollView addressDetailScroll;
    /**
     * Cancel reasons matching the current service type and driver state, built by
     * loadCancelReasons; while null the reasons dialog is not shown.
     */
    ArrayList<ReasonModel> cancelReasons;
    /**
     * Bids of the job, loaded once: loadJobFromIntent fetches them only while the list is still
     * null.
     */
    private ArrayList jobList;
    /**
     * Set true while the shopping price dialog is on screen and false when either of its buttons
     * is pressed, so showShoppingPriceDialog does not stack a second dialog; it is also the
     * cancelable setting each price or PIN dialog gets when created.
     */
    boolean cancelable = false;
    private GoogleMap googleMap;
    /**
     * Map fragment that draws the route and switches markers by driver state; bindJob,
     * handleUpdateResponse, updateDriverStateUi and moveToNextAddress all update it.
     */
    RouteMapFragment mapFragment;
    /**
     * Request built by the PIN dialog and sent by sendPickupRequest.
     */
    DriverPickupRequestModel pickupRequest;
    /**
     * Payment type of the job, set in bindJob from the job's ordinal. It is kept in preferences
     * across recreation because onActivityResult and startUploadService need it, and
     * startUploadService calls equals on it, so it must not be null there.
     */
    private PaymentType paymentType;

    /**
     * Registered in onResume and unregistered in onPause through LocalBroadcastManager, so an
     * upload result broadcast while the screen is paused does not reach it.
     */
    private UploadServiceReceiver uploadReceiver = new UploadServiceReceiver();
    /**
     * closeEventShown and cancelEventShown make the close and cancel dialogs appear at most once
     * per screen instance, whether triggered by a bus event or by the local job status checked in
     * displayJob.
     */
    private boolean closeEventShown;
    private BookingHelper bookingHelper;
    private boolean cancelEventShown;

    public final static String TAG3 = CustomerPickUpActivity.class.getSimpleName();

    private ServiceHolder bookingItemHelper;

    /**
     * Each time the screen becomes visible, starts PushLocationService with the ON_PRIORITY extra;
     * the events and status updates below read the driver position through
     * PushLocationService.getLastLocation.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Intent gpsIntent = new Intent(this, PushLocationService.class);
        gpsIntent.putExtra("ON_PRIORITY", true);
        startService(gpsIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_job_activity);
        startTime = System.currentTimeMillis();

        // Nothing about the job is shown here; the route is drawn on the GoogleMap, so loading
        // waits for onMapReady, and the loading overlay stays until bindJob hides it.
        mapFragment = (RouteMapFragment) getFragmentManager()
                .findFragmentById(R.id.jobs_job_map);
        mapFragment.getMapAsync(this);

        // A driver whose stored vehicle_type is "car" gets the car icon and title; every other
        // value, including a missing one, keeps the defaults.
        if (preferences.preferences.getString("vehicle_type", "").equals("car")) {
            getActionBar().setIcon(R.drawable.ic_gocar_logo);
            getActionBar().setTitle("RIDE-AUTO Driver");
        }

        activityRef = this;
        loadingLayout = (RelativeLayout) findViewById(R.id.progressLoading);
        loadingLayout.setVisibility(View.VISIBLE);

        isActiveBookingCalled = getIntent().getBooleanExtra("is_active_booking_called", false);

        // On recreation the address and payment type come back from preferences, where
        // onSaveInstanceState wrote them as JSON, and the smaller values from the Bundle;
        // loadJobFromIntent may still replace addressBooking when the job loads again.
        if (savedInstanceState != null) {
            addressBooking = GsonFactory.convertToObject(AddressBookingVO.class, preferences.preferences.getString("received_address", ""));
            paymentType = GsonFactory.convertToObject(PaymentType.class, preferences.preferences.getString("payment_type", ""));

            isEventSent = savedInstanceState.getBoolean("is_event_sent");
            imagePath = savedInstanceState.getString("image_path");
            serviceType = savedInstanceState.getInt("service_type");
            bookingMessage = savedInstanceState.getString("booking_message");
            orderNo = savedInstanceState.getString("order_no");
            takePhoto = savedInstanceState.getBoolean("take_photo");
            goRestoRequired = savedInstanceState.getBoolean("goresto_required");

            // The photo was being taken or uploaded when the screen went away, so the blocking
            // progress dialog is shown again; the upload is started only if UploadService is not
            // already running, so it is not sent twice.
            if (takePhoto) {
                uploadProgressDialog = new ProgressDialog(CustomerPickUpActivity.this);
                uploadProgressDialog.setCancelable(false);
                uploadProgressDialog.setTitle("Mohon menunggu");
                uploadProgressDialog.setMessage("Sedang mengunggah foto");
                uploadProgressDialog.show();

                if (!isServiceRunning(UploadService.class)) {
                    startUploadService();
                }

            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // addressBooking and paymentType are written to preferences as JSON instead of the Bundle;
        // onCreate reads them back from the same keys.
        preferences.editor.putString("received_address", GsonFactory.convertToJson(addressBooking));
        preferences.editor.apply();
        preferences.editor.putString("payment_type", GsonFactory.convertToJson(paymentType));
        preferences.editor.apply();

        outState.putBoolean("is_event_sent", isEventSent);
        outState.putBoolean("is_out_from_activity", true);
        outState.putString("image_path", imagePath);
        outState.putInt("service_type", serviceType);
        outState.putString("booking_message", bookingMessage);
        outState.putString("order_no", orderNo);
        outState.putBoolean("take_photo", takePhoto);
        outState.putBoolean("goresto_required", goRestoRequired);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        // The job is shown only once the map exists, because bindJob draws the route on it. With
        // the intent flag set the job is read from local storage; otherwise loadActiveBookings
        // fetches it and then calls displayJob.
        if (isActiveBookingCalled) {
            displayJob();
        } else {
            loadActiveBookings();
        }
    }

    /**
     * Posts a JobDistanceEvent with the distance from the driver's last known position, a
     * "lat,lng" string, to the pick-up point. The value is DeviceInfo.getDistance times 1000 as
     * text, e.g. 3 gives "3000"; with no position, fewer than two parts, or a part that is not a
     * number, it stays "0". job and addressBooking must be set.
     */
    private void sendDistanceEvent(String message) {

        String lastLocation = PushLocationService.getLastLocation();
        String distance = "0";

        if (lastLocation != null) {
            String array[] = lastLocation.split(",");
            if (array != null && array.length > 1) {
                try {
                    double driverLat = Double.parseDouble(array[0]);
                    double driverLng = Double.parseDouble(array[1]);
                    distance = Integer.toString(DeviceInfo.getDistance(driverLat, driverLng, addressBooking.getOriginLat(), addressBooking.getOriginLon()) * 1000);
                } catch (NumberFormatException e) {
                    Log.e(TAG3, e.getMessage());
                }
            }
        }

        int connectionType = DeviceInfo.getConnectionType(getApplicationContext());
        String jobTypeName = DeviceInfo.getServiceName(job.getJobType());
        String orderId = job.getOrderNo();
        EventBus.getInstance().post(
                new JobDistanceEvent(job.getJobType(), connectionType,
                        jobTypeName, orderId, job.getEstimateDistance(),
                        distance, "0", String.valueOf(message), estimateFee));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // serviceType is recomputed from the current address on every result, before the request
        // code is checked, so it is current when the upload starts; e.g. a GO_FOOD address gives
        // 2. addressBooking must be set here.
        final boolean isShopping = addressBooking.getServiceType().equals(JobType.SHOPPING.ordinal());
        final boolean isGoFood = addressBooking.getServiceType().equals(JobType.GO_FOOD.ordinal());
        final boolean isGoMart = addressBooking.getServiceType().equals(JobType.GO_MART.ordinal());
        final boolean isGoKilatShop = addressBooking.getServiceType().equals(JobType.GOKILAT_SHOP.ordinal());
        final boolean isGoMed = addressBooking.getServiceType().equals(JobType.GO_MED.ordinal());

        if (isShopping || isGoMart || isGoKilatShop) {
            serviceType = 1;
        } else if (isGoFood) {
            serviceType = 2;
        } else if (isGoMed) {
            serviceType = 3;
        } else {
            serviceType = 0;
        }

        // Request code 100 is the camera request made by showReceiptUploadDialog. A photo taken
        // starts the upload behind a progress dialog the driver cannot cancel; the upload result
        // arrives in UploadServiceReceiver.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            EventBus.getInstance().post(new ReceiptUploadEvent());

            uploadProgressDialog = new ProgressDialog(CustomerPickUpActivity.this);
            uploadProgressDialog.setCancelable(false);
            uploadProgressDialog.setTitle("Mohon menunggu");
            uploadProgressDialog.setMessage("Sedang mengunggah foto");
            uploadProgressDialog.show();

            if (!isServiceRunning(UploadService.class)) {
                startUploadService();
            }
        } else if (resultCode == RESULT_CANCELED) {
            showReceiptUploadDialog();
        }
    }

    private void startUploadService() {
        // Hands the receipt upload to UploadService with what it needs to finish the pick-up.
        // Payment type is sent as 4 for GO_PAY, 0 for CASH and 1 for CUST_CREDIT; for any other
        // type the extra is left out.
        Intent uploadService = new Intent(this, UploadService.class);
        uploadService.putExtra("go_resto", goRestoRequired);
        uploadService.putExtra("image_path", imagePath);
        uploadService.putExtra("route_id", addressBooking.getId());
        uploadService.putExtra("job_id", addressBooking.getJobId());
        uploadService.putExtra("service_type", serviceType);
        uploadService.putExtra("order_no", orderNo);
        if (paymentType.equals(PaymentType.GO_PAY)) {
            uploadService.putExtra("payment_type", 4);
        } else if (paymentType.equals(PaymentType.CASH)) {
            uploadService.putExtra("payment_type", 0);
        } else if (paymentType.equals(PaymentType.CUST_CREDIT)) {
            uploadService.putExtra("payment_type", 1);
        }
        startService(uploadService);
    }

    private void updatePaymentBackground() {
        // Blue for the non-cash types customer credit, corporate PIN, credit card and GO_PAY,
        // green for every other type and when the job has none. For GO_PAY bindJob sets the colour
        // again from the cash amount.
        if (job.getPaymentType() != null) {
            if (job.getPaymentType().equals(PaymentType.CUST_CREDIT.ordinal())
                    || job.getPaymentType().equals(PaymentType.CORPORATE_PIN.ordinal())
                    || job.getPaymentType().equals(PaymentType.CREDIT_CARD.ordinal())
                    || job.getPaymentType().equals(PaymentType.GO_PAY.ordinal())) {
                paymentInfoLayout.setBackgroundColor(ContextCompat.getColor(appContext, R.color.gojek_blue_total));
            } else { //cash
                paymentInfoLayout.setBackgroundColor(ContextCompat.getColor(appContext, R.color.green));
            }
        } else {
            paymentInfoLayout.setBackgroundColor(ContextCompat.getColor(appContext, R.color.green));
        }
    }

    private void loadCancellationCount() {
        // global web service and jobCache
        if (jobCache == null) {
            GojekApplication application = (GojekApplication) getApplicationContext();
            if (application.webClientFactory == null) {
                application.webClientFactory = new ApiClientFactory();
            }
            jobCache = application.webClientFactory;
        }
        GojekApplication application = (GojekApplication) getApplicationContext();
        if (application.webService == null) {
            application.initWebService();
        }
        webService = application.webService;

        // Fetches the driver's cancellation count message for the cancel button. Either outcome
        // hides the progress; on failure cancellationCount keeps its old value, and while it is
        // null the cancel button shows nothing.
        webService.getCancellationCount(preferences.preferences.getString("token", ""), preferences.getUserId(), new Callback<CancellationCountModel>() {
            @Override
            public void success(CancellationCountModel model, Response response) {
                cancellationCount = model;
                hideProgress();
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
            }
        });
    }

    private void loadJobFromIntent() {

        // The handler is created here, so openNavigation does nothing until a job has been loaded.
        handler = new Handler();

        jobId = getIntent().getIntExtra("job_id", 0);
        bidId = getIntent().getIntExtra("bid_id", 0);

        // A non-zero active address id stored in ActiveJobPrefs selects which address of the job
        // is current.
        if (ActiveJobPrefs.getActiveAddressId(this) != 0) {
            addressBookingId = ActiveJobPrefs.getActiveAddressId(this);
        }

        // The job comes from local storage by the intent's job id; null here makes isJobDataValid
        // fail in displayJob.
        job = jobInbox.findById(jobId);

        if (jobId != null && jobList == null) {

            jobList = bidStore.getByJobId(jobId);

        }

        // Without an active address, the first result of listVosByJobIdExcludingStatus becomes
        // current and the whole list is set on the job. An active address id that is no longer
        // found keeps the previous addressBooking.
        if (addressBookingId == null) {
            List<AddressBookingVO> addressBookingVOs = bidStore.listVosByJobIdExcludingStatus(jobId, AddressBookingStatus.DONE);

            if (addressBookingVOs.size() > 0) {
                addressBooking = addressBookingVOs.get(0);
                job.setAddressBookings(addressBookingVOs);
            }

        } else {
            AddressBookingVO toAddressBookingVo = bidStore.getById(addressBookingId);

            if (toAddressBookingVo != null) {
                addressBooking = toAddressBookingVo;
            }
        }

        // A driver still AVAILABLE when the job opens is moved to ON_PICKUP; other states, such as
        // ON_DROP_OFF after recreation, stay as stored.
        if (DriverState.values()[preferences.preferences.getInt("driver_state", PreferencesStore.DEFAULT_DRIVER_STATE)].equals(DriverState.AVAILABLE)) {
            DriverState pickUpState = DriverState.ON_PICKUP;
            Log.e("DRIVER_STATE", pickUpState.toString());
            preferences.editor.putInt("driver_state", (pickUpState == null ? DriverState.AVAILABLE : pickUpState).ordinal());
            preferences.editor.apply();
        }

    }

    private void initViews() {

        if (getActionBar() != null) {
            getActionBar().setHomeButtonEnabled(true);
        }

        // Clears the two job notifications and any bid notification, since the job they announce
        // is now open.
        JobNotification.clearNotification(this, 20);
        JobNotification.clearNotification(this, 10);
        BidNotifier.cancelBidNotification(this);

        phoneCaller = new PhoneCaller(this);
        activityRef = this;

        // global web service and jobCache
        if (jobCache == null) {
            GojekApplication application = (GojekApplication) getApplicationContext();
            if (application.webClientFactory == null) {
                application.webClientFactory = new ApiClientFactory();
            }
            jobCache = application.webClientFactory;
        }
        GojekApplication application = (GojekApplication) getApplicationContext();
        if (application.webService == null) {
            application.initWebService();
        }
        webService = application.webService;

        bookingHelper = new BookingHelper(activityRef);
        progressDialog2 = new ProgressDialog(CustomerPickUpActivity.this);
        progressDialog2.setCancelable(false);
        progressDialog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        actionBar = getActionBar();
        customerNameText = (TextView) findViewById(R.id.jobs_job_costumer_name);
        adIcon = (ImageView) findViewById(R.id.jobs_job_ad_icon);
        jobInformationText = (TextView) findViewById(R.id.txt_job_information);
        statusBarText = (TextView) findViewById(R.id.jobs_job_status_bar_text);
        statusBarText.setOnClickListener(new AddressDetailToggle(this));
        originNameText = (TextView) findViewById(R.id.jobs_job_ad_pick_up_place);
        pickUpAddressText = (TextView) findViewById(R.id.jobs_job_ad_pick_up_address);
        pickUpDetailAddressText = (TextView) findViewById(R.id.jobs_job_ad_pick_up_detail_address);
        pickUpNoteText = (TextView) findViewById(R.id.jobs_job_ad_pick_up_note);
        dropOffPlaceText = (TextView) findViewById(R.id.jobs_job_ad_drop_off_place);
        dropOffAddressText = (TextView) findViewById(R.id.jobs_job_ad_drop_off_address);
        dropOffNoteText = (TextView) findViewById(R.id.jobs_job_ad_drop_off_note);
        pickUpSenderText = (TextView) findViewById(R.id.jobs_job_ad_pick_up_sender);
        dropOffReceiverText = (TextView) findViewById(R.id.jobs_job_ad_drop_off_receiver);
        priceContainer = (LinearLayout) findViewById(R.id.container_price);
        itemContainer = (RelativeLayout) findViewById(R.id.jobs_job_item_container);
        adContentLayout = (LinearLayout) findViewById(R.id.jobs_job_ad_content);
        itemNameText = (TextView) findViewById(R.id.jobs_job_item_name);
        itemDescText = (TextView) findViewById(R.id.jobs_job_item_desc);
        itemPriceText = (TextView) findViewById(R.id.jobs_job_item_price);
        estimatedFeeTitleText = (TextView) findViewById(R.id.jobs_job_estimated_fee_title);
        adActionButton = (Button) findViewById(R.id.jobs_job_ad_action_btn);
        pickUpStatusText = (TextView) findViewById(R.id.tvPickup);
        cancelText = (TextView) findViewById(R.id.btn_cancel_text);
        cancelButtonContainer = (LinearLayout) findViewById(R.id.btn_cancel);
        cancelButton = (Button) findViewById(R.id.jobs_job_cancel_btn);
        // Disabled until loadCancelReasons finds at least one reason for this service type and
        // driver state.
        cancelButton.setEnabled(false);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancellationCountDialog();
            }
        });
        callReceiverButton = (Button) findViewById(R.id.jobs_job_ad_call_receiver_btn);
        receiverButtonContainer = (LinearLayout) findViewById(R.id.btn_penerima);
        callButtonLabelText = (TextView) findViewById(R.id.tvPenerima);
        callCustomerButton = (Button) findViewById(R.id.jobs_job_ad_call_costumer_btn);
        senderLabelText = (TextView) findViewById(R.id.tvPengirim);
        appContext = getApplicationContext();
        addressLayout = (RelativeLayout) findViewById(R.id.jobs_job_address_layout);
        actionButtonContainer = (LinearLayout) findViewById(R.id.jobs_job_button_action_container);
        addressDetailScroll = (ScrollView) findViewById(R.id.jobs_address_detail_scroll);
        itemListView = (ListView) findViewById(R.id.list_view_item_booking);
        itemListTitleText = (TextView) findViewById(R.id.job_title_list_item_booking);
        totalPriceText = (TextView) findViewById(R.id.jobs_job_costumer_total_price_payment);
        paymentInfoLayout = (RelativeLayout) findViewById(R.id.jobs_job_ad_job_info_payment);
        creditPlusText = (TextView) findViewById(R.id.jobs_job_costumer_credit_plus);
        originTitleText = (TextView) findViewById(R.id.jobs_job_origin_title2);
        orderIdText = (TextView) findViewById(R.id.jobs_job_order_id);

        directionButton = (ImageView) findViewById(R.id.btnDirection);
        directionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNavigation();
            }
        });

        navigationText = (TextView) findViewById(R.id.txtNavigation);

        directionButton.setVisibility(View.VISIBLE);
        navigationText.setVisibility(View.VISIBLE);

        // The main action button: it confirms the pick-up or drop-off of the current address,
        // depending on the stored driver state.
        adActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmStatusUpdate();
            }
        });

        // Both touch listeners return false, so the touched view still handles the event after
        // onContentTouched stops the scroll view from intercepting it.
        adContentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onContentTouched(v, event);
                return false;
            }
        });

        jobInformationText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onContentTouched(v, event);
                return false;
            }
        });

        // Created last; bindJob uses bookingItemHelper for the item list and showJobResult uses
        // inboxManager for the inbox limit, so initViews must run before either.
        bookingItemHelper = new ServiceHolder(this);
        inboxManager = new BalanceRepository(CustomerPickUpActivity.this);
    }

    // Check whether a package exists or not
    private boolean isAppInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        // GET_ACTIVITIES only shapes the lookup; the answer depends on NameNotFoundException
        // alone.
        boolean isInstalled = false;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }

    /**
     * Posts the cancellation event. The message is the cancel reason, or "---" when null. Distance
     * is measured from the driver's last known position to the pick-up point, with the pick-up
     * point itself as the start when no usable position exists.
     */
    final void sendBookingEvent(String cancelReason, String cancelString) {
        double originLat = addressBooking.getOriginLat();
        double originlng = addressBooking.getOriginLon();
        String message = "---";

        if (cancelReason != null) {
            message = cancelReason;
        }

        String lastLocation = PushLocationService.getLastLocation();

        if (lastLocation != null) {
            String array[] = lastLocation.split(",");
            if (array != null && array.length > 1) {
                try {
                    originLat = Double.parseDouble(array[0]);
                    originlng = Double.parseDouble(array[1]);
                } catch (NumberFormatException e) {
                    Log.e(TAG3, e.getMessage());
                }
            }
        }

        String distance = Integer.toString(DeviceInfo.getDistance(originLat, originlng, addressBooking.getOriginLat(), addressBooking.getOriginLon()) * 1000);

        String serviceTypeName;
        // Service type 13 is reported as "Ride-Auto", every other value as "Ride-Moto".
        // serviceTypeCode is unboxed here, so bindJob must have set it.
        switch (serviceTypeCode) {
            case 13:
                serviceTypeName = "Ride-Auto";
                break;
            default:
                serviceTypeName = "Ride-Moto";
                break;
        }

        // The elapsed time is in whole seconds since onCreate; cancelString tells who cancelled,
        // and submitCancel passes "Driver".
        EventBus.getInstance().post(
                new JobCancelledEvent(job.getJobType(), serviceTypeName,
                        DeviceInfo.getServiceName(job.getJobType()),
                        job.getOrderNo(), estimateFee, (int) TimeUnit.MILLISECONDS.toSeconds((System.currentTimeMillis() - startTime)), distance, message, cancelString));
    }

    /**
     * Builds the cancel reasons that fit this job from the list cached as JSON in preferences.
     * Each reason has rows of service type and driver state; one ReasonModel is added per row
     * whose service type equals serviceTypeCode and whose driver state equals the stored state,
     * marked as needing text when needText is non-zero.
     */
    private void loadCancelReasons() {

        List<CancelReasonModel> cancelReasonModels;
        Context context = getApplicationContext();
        if (PrefsHolder.instance == null) {
            PrefsHolder.instance = new PrefsHolder();
        }
        // The shared PrefsHolder preferences are pointed at the app's preference file on every
        // call, with mode 0, which is MODE_PRIVATE.
        PrefsHolder.preferences = context.getSharedPreferences(PrefKeys.preferenceName, 0);

        String mCancelReasonString = PrefsHolder.preferences.getString(PrefKeys.cancellationReasonKey, "");
        // An empty cache hides the cancel button. Example: with serviceTypeCode 1 and the driver
        // ON_PICKUP, a reason with rows (1, ON_PICKUP) and (13, ON_PICKUP) gives one entry, while
        // a reason with only (1, ON_DROP_OFF) gives none.
        if (!mCancelReasonString.equals("")) {
            cancelReasonModels = Arrays.asList(
                    GsonFactory.convertToObject(CancelReasonModel[].class, mCancelReasonString));
            ArrayList<ReasonModel> cancelReasons = new ArrayList<>();
            for (int i = 0; i < cancelReasonModels.size(); i++) {
                if (cancelReasonModels.get(i).cancelReasonServiceTypeVOs != null) {
                    for (int j = 0; j < cancelReasonModels.get(i).cancelReasonServiceTypeVOs.size(); j++) {
                        if (cancelReasonModels.get(i).cancelReasonServiceTypeVOs.get(j).serviceType == serviceTypeCode.intValue()) {
                            if (cancelReasonModels.get(i).cancelReasonServiceTypeVOs.get(j).driverState == DriverState.values()[preferences.preferences.getInt("driver_state", PreferencesStore.DEFAULT_DRIVER_STATE)].ordinal()) {
                                cancelReasons.add(new ReasonModel(
                                        cancelReasonModels.get(i).id,
                                        cancelReasonModels.get(i).reason,
                                        "",
                                        cancelReasonModels.get(i).cancelReasonServiceTypeVOs.get(j).serviceType,
                                        cancelReasonModels.get(i).cancelReasonServiceTypeVOs.get(j).driverState,
                                        cancelReasonModels.get(i).cancelReasonServiceTypeVOs.get(j).needText != 0,
                                        false));
                            }
                        }
                    }
                }
            }

            // Only a non-empty result enables and shows the cancel button and replaces the stored
            // list; with no match the button is hidden and any earlier list stays in the field.
            if (cancelReasons.size() != 0) {
                cancelButton.setEnabled(true);
                cancelButtonContainer.setVisibility(View.VISIBLE);
                this.cancelReasons = cancelReasons;
            } else {
                cancelButtonContainer.setVisibility(View.GONE);
            }
        } else {
            cancelButtonContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.customer_pickup_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs whenever the menu is prepared: the transfer button inside the action view gets a
        // fresh listener and its visibility, and is kept in transferGoPayButton for
        // updateDriverStateUi, which needs this to have run.
        MenuItem menuItem = menu.findItem(R.id.customer_pickup_menu_item_transfer_gopay);

        FrameLayout frameLayout = (FrameLayout) menuItem.getActionView();
        Button button = (Button) frameLayout.findViewById(R.id.button_transfer_go_pay);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isTransferInProgress) {
                    isTransferInProgress = true;
                    // Asks the server to verify a transfer for this order; failure shows the
                    // server's error. The flag is cleared in both callbacks so the button works
                    // again.
                    webService.getDriverTopUpVerification(preferences.preferences.getString("token", ""), preferences.getUserId(), job.getOrderNo(), new Callback() {
                        @Override
                        public void success(Object topUpVerification, Response response) {
                            isTransferInProgress = false;
                            // The verification goes on to the transfer screen.
                            startActivity(TransferGoPayActivity.newIntent(CustomerPickUpActivity.this, job.getJobId(), (TransferGoPayVerification) topUpVerification));
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            isTransferInProgress = false;
                            showErrorToast(error);
                        }
                    });
                }
            }
        });
        // The button shows only during drop-off and only when the stored job type is not GO_CAR;
        // INVISIBLE keeps its space in the action bar.
        if (DriverState.values()[preferences.preferences.getInt("driver_state", PreferencesStore.DEFAULT_DRIVER_STATE)].equals(DriverState.ON_DROP_OFF)
                && preferences.preferences.getInt("job_type", 0) != JobType.GO_CAR.ordinal()) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.INVISIBLE);
        }
        transferGoPayButton = button;

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        // Refresh fetches the active booking from the server again and re-runs displayJob.
        if (itemId == R.id.customer_pickup_menu_item_refresh) {
            loadActiveBookings();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the views from job and the current addressBooking, sets the derived fields used by the
     * events, draws the route and may move the driver state forward. It runs again whenever the
     * current address changes or the job is edited, so each call overwrites earlier texts,
     * visibilities and listeners; the loading overlay is hidden only when a call reaches the end.
     */
    private void bindJob(JobVO job) {

        AddressBookingVO addressBooking = CustomerPickUpActivity.this.addressBooking;

        // Shows only the first word of the customer's name, e.g. "First Last" shows "First"; any
        // exception, such as a missing customer or name, leaves the text as it was.
        try {
            String bookingName = job.getCustomer().getName();
            String[] customerNameParts = bookingName.split(" ");
            customerNameText.setText(customerNameParts[0]);
        } catch (Exception e) {
            // ignore this exception
        }

        String orderNo = job.getOrderNo();
        orderIdText.setText(TextUtils.isEmpty(orderNo) ? "" : orderNo);
        // A null service type becomes 0; this value picks the icon and, later, the cancel reasons
        // and event names.
        serviceTypeCode = addressBooking.getServiceType() != null ? addressBooking.getServiceType() : 0;
        adIcon.setImageDrawable(ActiveJobPrefs.getServiceIcon(this, serviceTypeCode));
        originNameText.setText(TextUtils.isEmpty(addressBooking.getOriginName()) ? "" : addressBooking.getOriginName());
        pickUpAddressText.setText(TextUtils.isEmpty(addressBooking.getOriginAddress()) ? "" : addressBooking.getOriginAddress());
        pickUpNoteText.setText(TextUtils.isEmpty(addressBooking.getOriginNote()) ? "" : addressBooking.getOriginNote());
        dropOffPlaceText.setText(TextUtils.isEmpty(addressBooking.getDestinationName()) ? "" : addressBooking.getDestinationName());

        // The detail address shown is that of the job's first address, not necessarily the current
        // one.
        if (job.getAddressBookings() != null && job.getAddressBookings().size() != 0) {
            pickUpDetailAddressText.setVisibility(View.VISIBLE);
            pickUpDetailAddressText.setText(((AddressBookingVO) job.getAddressBookings().get(0)).getDetailsAddress());
        }

        dropOffAddressText.setText(TextUtils.isEmpty(addressBooking.getDestinationAddress()) ? "" : addressBooking.getDestinationAddress());
        dropOffNoteText.setText(TextUtils.isEmpty(addressBooking.getDestinationNote()) ? "" : addressBooking.getDestinationNote());
        updatePaymentBackground();

        // paymentType is the enum constant at the job's payment type ordinal, so the job must
        // carry a payment type here even though updatePaymentBackground tolerates none.
        paymentType = PaymentType.values()[job.getPaymentType()];

        this.orderNo = job.getOrderNo();
        PaymentType paymentType = CustomerPickUpActivity.this.paymentType;
        // Payment text: the type name, then for CASH a space and the cash amount with a separate
        // "+ Credit" line, for CUST_CREDIT a new line and the credit amount, and for any type a
        // tip line when the tip is non-zero. For GO_PAY this text is not used; the GO_PAY block
        // near the end writes its own.
        double totalPrice = job.getDriverPaidInCash();
        double customerPrice = job.getDriverPaidInCredit();
        double driverTip = job.getDriverTip();

        StringBuffer ship = new StringBuffer(paymentType.getName());

        Log.d(TAG3, String.format("payment %s total_price %s customer_price %s ", paymentType.getName(), totalPrice, customerPrice));

        creditPlusText.setVisibility(View.GONE);
        if (paymentType.equals(PaymentType.CASH)) {
            ship.append(" ").append(CurrencyFormatter.format(totalPrice));
            String creditValue = CurrencyFormatter.format(customerPrice);
            creditPlusText.setVisibility(View.VISIBLE);
            creditPlusText.setText(String.format("+ Credit (%s) ", creditValue));
        } else if (paymentType.equals(PaymentType.CUST_CREDIT)) {
            ship.append("\n").append(CurrencyFormatter.format(customerPrice));
        }

        // E.g. a CASH job with cash 20000 and tip 5000 shows the name and the formatted 20000,
        // then "+ Tip (...)" with the formatted 5000 on the next line.
        if (driverTip != 0) {
            ship.append("\n").append("+ Tip (" + CurrencyFormatter.format(driverTip) + ")");
        }

        if (!paymentType.equals(PaymentType.GO_PAY)) {
            totalPriceText.setText(ship.toString());
        }

        if (DriverState.values()[preferences.preferences.getInt("driver_state", PreferencesStore.DEFAULT_DRIVER_STATE)].equals(DriverState.ON_DROP_OFF)) {
            isDropOff = true;
        }

        // The single-item block is used only when the address has an item name and is not a
        // transportation, car, food or mart job.
        String itemDesc = addressBooking.getItemName();
        if (!(TextUtils.isEmpty(itemDesc)) && !addressBooking.getServiceType().equals(JobType.TRANSPORTATION.ordinal()) && !addressBooking.getServiceType().equals(JobType.GO_CAR.ordinal())
                && !addressBooking.getServiceType().equals(JobType.GO_FOOD.ordinal()) && !addressBooking.getServiceType().equals(JobType.GO_MART.ordinal())) {
            itemDescText.setText(addressBooking.getItemName());
            if (addressBooking.getItemPrice() != null) {
                itemPriceText.setText(CurrencyFormatter.format(addressBooking.getItemPrice()));
            } else {
                itemPriceText.setText("-");
            }
            // Courier and kilat jobs reuse the fee title and value for the receiver's name, "-"
            // when blank, and hide the price; the sender line falls back to the customer's name
            // when the origin contact is blank.
            if (addressBooking.getServiceType().equals(JobType.COURIER.ordinal()) || addressBooking.getServiceType().equals(JobType.GO_KILAT.ordinal())) {
                estimatedFeeTitleText.setText("Penerima");

                String receiverName = addressBooking.getDestinationContactName();

                itemPriceText.setText((TextUtils.isEmpty(receiverName) || receiverName.trim().length() <= 0) ? "-" : receiverName);

                priceContainer.setVisibility(View.GONE);

                String senderName = addressBooking.getOriginContactName();

                String senderDefault = job.getCustomer().getName();

                pickUpSenderText.setText((TextUtils.isEmpty(senderName) || senderName.trim().length() <= 0) ? senderDefault : senderName);
                dropOffReceiverText.setText((TextUtils.isEmpty(addressBooking.getDestinationContactName()) || addressBooking.getDestinationContactName().trim().length() <= 0) ? " " : addressBooking.getDestinationContactName());

                pickUpSenderText.setVisibility(View.VISIBLE);
                dropOffReceiverText.setVisibility(View.VISIBLE);
            } else {
                pickUpSenderText.setVisibility(View.GONE);
                dropOffReceiverText.setVisibility(View.GONE);
            }
            itemListTitleText.setVisibility(View.GONE);
        } else {
            receiverButtonContainer.setVisibility(View.GONE);
            itemContainer.setVisibility(View.GONE);
            pickUpSenderText.setVisibility(View.GONE);
            dropOffReceiverText.setVisibility(View.GONE);
            if (addressBooking.getServiceType().equals(JobType.GO_FOOD.ordinal())
                    || addressBooking.getServiceType().equals(JobType.GO_MART.ordinal())) {
                itemContainer.setVisibility(View.VISIBLE);
                originTitleText.setVisibility(View.GONE);
                itemNameText.setVisibility(View.GONE);
                itemDescText.setVisibility(View.GONE);
                estimatedFeeTitleText.setText("Total Harga");
                if (addressBooking.getItemPrice() != null) {
                    itemPriceText.setText(CurrencyFormatter.format(addressBooking.getItemPrice()));
                } else {
                    itemPriceText.setText("-");
                }
                itemListTitleText.setVisibility(View.VISIBLE);
                itemListView.setVisibility(View.VISIBLE);
            } else {
                itemListView.setVisibility(View.GONE);
                itemListTitleText.setVisibility(View.GONE);
            }
        }

        // Runs after the block above may have hidden the receiver button, so the button shows
        // again whenever setupCallButtons finds a phone for it.
        setupCallButtons();

        DisplayMetrics displayMet = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMet);

        final int dmHeight = displayMet.heightPixels;

        // Posted so it runs after layout, when the heights it compares have been measured.
        addressDetailScroll.post(new Runnable() {
            @Override
            public void run() {
                // keep the address details within half of the screen
                int maxScrollHeight = (int) (dmHeight * midRatio) - addressLayout.getHeight();
                // Example: heightPixels 1920 and an address layout of 300 give 660; a scroll view
                // 800 high is cut to 660 and the job information text is hidden. A limit of 0 or
                // less, or a scroll view already short enough, changes nothing.
                if (maxScrollHeight > 0 && addressDetailScroll.getHeight() > maxScrollHeight) {
                    ViewGroup.LayoutParams params = addressDetailScroll.getLayoutParams();
                    params.height = maxScrollHeight;
                    addressDetailScroll.setLayoutParams(params);
                    jobInformationText.setVisibility(View.GONE);
                }
            }
        });

        PaymentType displayPaymentType = PaymentType.values()[job.getPaymentType()];
        StringBuffer displayPrice = new StringBuffer(displayPaymentType.getName());

        // Without a route polyline or an address the map cannot be drawn. A toast and an app event
        // with "204" are sent, and the main screen opens. bindJob stops after
        // finish().
        if (job.getRoutePolyLines() == null || job.getRoutePolyLines().isEmpty() || job.getAddressBookings() == null || job.getAddressBookings().isEmpty()) {
            Toast.makeText(activityRef, "Gagal menampilkan Peta", Toast.LENGTH_LONG).show();
            sendAppEvent("Gagal menampilkan Peta", "204");
            DeviceUtils.openMainActivity(this);
            this.finish();
            return;
        } else {
            // The route shown is the first polyline with the job's first address, whichever
            // address is current.
            mapFragment.showBookingRoute(activityRef, googleMap, (String) job.getRoutePolyLines().get(0), (AddressBookingVO) job.getAddressBookings().get(0));
            // An address already marked CUSTOMER_PICKED_UP means the customer is on board, so the
            // stored state becomes ON_DROP_OFF and the action label changes.
            if ((addressBooking != null ? addressBooking.getStatus() : 0) == AddressBookingStatus.CUSTOMER_PICKED_UP.ordinal()) {
                DriverState dropOffState = DriverState.ON_DROP_OFF;
                Log.e("DRIVER_STATE", dropOffState.toString());
                preferences.editor.putInt("driver_state", (dropOffState == null ? DriverState.AVAILABLE : dropOffState).ordinal());
                preferences.editor.apply();
                isDropOff = true;
                pickUpStatusText.setText("Selesai");
            }
            // A driver still ON_BID when the job is shown is moved to ON_PICKUP.
            if (DriverState.values()[preferences.preferences.getInt("driver_state", PreferencesStore.DEFAULT_DRIVER_STATE)].equals(DriverState.ON_BID)) {
                DriverState pickUpState = DriverState.ON_PICKUP;
                Log.e("DRIVER_STATE", pickUpState.toString());
                preferences.editor.putInt("driver_state", (pickUpState == null ? DriverState.AVAILABLE : pickUpState).ordinal());
                preferences.editor.apply();
            }
            // Markers, status text and cancel reasons all read the state as just stored, so they
            // come after the two updates above.
            mapFragment.updateMarkersForState(DriverState.values()[preferences.preferences.getInt("driver_state", PreferencesStore.DEFAULT_DRIVER_STATE)]);

            final String statusMessage = JobMessages
                    .statusMessage(DriverState.values()[preferences.preferences.getInt("driver_state", PreferencesStore.DEFAULT_DRIVER_STATE)]);
            statusBarText.setText(statusMessage);

            loadCancelReasons();
        }

        // Food, mart and kilat-shop jobs list the items of the first address; food jobs may also
        // get a restaurant button and kilat-shop jobs a receiver button. Set after
        // setupCallButtons, these listeners replace the ones it put on the same button.
        final Integer jobType = job.getJobType();

        if (jobType == JobType.GO_FOOD.ordinal() || jobType == JobType.GO_MART.ordinal() || jobType == JobType.GOKILAT_SHOP.ordinal()) {
            if (job.getAddressBookings().isEmpty() == false) {
                final Integer addressBookingId = ((AddressBookingVO) job.getAddressBookings().get(0)).getId();
                final List<ItemBookingVO> itemBookings = bookingItemHelper.helper.getByAddressId(addressBookingId);
                displayItemBookings(itemBookings, jobType);
                if (jobType == JobType.GO_FOOD.ordinal()) {
                    final String merchantContact = ((AddressBookingVO) job.getAddressBookings().get(0)).getMerchantPhone();
                    final boolean merchantAddressEmpty = TextUtils.isEmpty(merchantContact);

                    // The restaurant button uses the first address's merchant phone and appears
                    // only when that phone is non-empty; otherwise whatever setupCallButtons set
                    // for the button stays.
                    if (!merchantAddressEmpty) {
                        callButtonLabelText.setText(getString(R.string.jobs_job_call_restaurant));
                        receiverButtonContainer.setVisibility(View.VISIBLE);
                        callReceiverButton.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!TextUtils.isEmpty(merchantContact)) {
                                            LayoutInflater inflater = getLayoutInflater();
                                            View view = inflater.inflate(R.layout.dialog_contact_action, null);
                                            LinearLayout callMenu = (LinearLayout) view.findViewById(R.id.btn_call);
                                            LinearLayout smsMenu = (LinearLayout) view.findViewById(R.id.btn_sms);

                                            callMenu.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    phoneCaller.makeCall(merchantContact);
                                                }
                                            });


                                            smsMenu.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    phoneCaller.sendMessage(merchantContact, CustomerPickUpActivity.this.job.getOrderNo());
                                                }
                                            });

                                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activityRef);
                                            dialogBuilder.setView(view);
                                            dialogBuilder.create().show();
                                        } else {
                                            Toast.makeText(activityRef, getString(R.string.jobs_booking_phone_customer_sender_not_found), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                        );
                    }

                } else if (jobType == JobType.GOKILAT_SHOP.ordinal() || jobType == JobType.GO_MED.ordinal()) {
                    final String receiverContact = ((AddressBookingVO) job.getAddressBookings().get(0)).getDestinationContactPhone();
                    final boolean receiverAddressEmpty = TextUtils.isEmpty(receiverContact);

                    // Kilat-shop jobs show the receiver button only for a non-empty destination
                    // phone of the first address.
                    if (!receiverAddressEmpty) {
                        callButtonLabelText.setText(getString(R.string.jobs_job_call_receiver));
                        receiverButtonContainer.setVisibility(View.VISIBLE);
                        callReceiverButton.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!TextUtils.isEmpty(receiverContact)) {
                                            LayoutInflater inflater = getLayoutInflater();
                                            View view = inflater.inflate(R.layout.dialog_contact_action, null);
                                            LinearLayout callMenu = (LinearLayout) view.findViewById(R.id.btn_call);
                                            LinearLayout smsMenu = (LinearLayout) view.findViewById(R.id.btn_sms);

                                            callMenu.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    phoneCaller.makeCall(receiverContact);
                                                }
                                            });


                                            smsMenu.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    phoneCaller.sendMessage(receiverContact, CustomerPickUpActivity.this.job.getOrderNo());
                                                }
                                            });

                                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activityRef);
                                            dialogBuilder.setView(view);
                                            dialogBuilder.create().show();
                                        } else {
                                            Toast.makeText(activityRef, getString(R.string.jobs_booking_phone_customer_sender_not_found), Toast.LENGTH_SHORT).show();
                                        }


                                    }
                                }

                        );
                    }

                }
            }
        }

        // Reads the first address without a check; the route check above has already returned when
        // the job has no addresses.
        bookingStatus = ((AddressBookingVO) job.getAddressBookings().get(0)).getStatus();

        if (job.getStatusBooking() != null) {
            statusBooking = job.getStatusBooking();
        } else {
            statusBooking = 0;
        }

        if (job.getAddressBookings() != null && job.getAddressBookings().size() > 0) {
            estimateFee = "0";
        }

        driverPaidCredit = Double.toString(job.getDriverPaidInCredit());
        estimatePrice = Double.toString(job.getEstimatePrice());

        // The distance event goes out once per job; isEventSent blocks it on re-binds and after
        // recreation.
        if (job.getAddressBookings() != null && job.getAddressBookings().size() > 0 && !isEventSent) {
            sendDistanceEvent("");
            isEventSent = true;
        }

        // GO_PAY text: with no cash amount the screen shows the type name and the credit amount on
        // blue; with a cash amount it shows the cash label and that amount on green, plus a "+
        // Credit" line. E.g. cash 0 and credit 25000 give the name followed by the formatted 25000
        // on a new line.
        PaymentType payment = CustomerPickUpActivity.this.paymentType;
        double totalPriceWithTip = job.getDriverPaidInCash();
        double customerPriceWithoutTip = job.getDriverPaidInCredit();
        if (payment.equals(PaymentType.GO_PAY)) {
            creditPlusText.setVisibility(View.GONE);
            if (totalPriceWithTip == 0) {
                displayPrice.append("\n").append(CurrencyFormatter.format(customerPriceWithoutTip));
                paymentInfoLayout.setBackgroundColor(ContextCompat.getColor(appContext, R.color.gojek_blue_total));
                totalPriceText.setText(displayPrice.toString());
            } else {
                StringBuffer displayFinalPrice = new StringBuffer("TUNAI");
                displayFinalPrice.append(" ").append(CurrencyFormatter.format(totalPriceWithTip));
                paymentInfoLayout.setBackgroundColor(ContextCompat.getColor(appContext, R.color.green));
                totalPriceText.setText(displayFinalPrice.toString());
                String creditValue = CurrencyFormatter.format(customerPriceWithoutTip);
                creditPlusText.setVisibility(View.VISIBLE);
                creditPlusText.setText(String.format("+ Credit (%s) ", creditValue));
            }

        }

        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the item rows inside linear_listview from scratch on each call, so repeated bindJob
     * calls do not duplicate rows. Nothing is added when the list is null or the job is a
     * kilat-shop job; only mart jobs show item images, loaded with Picasso behind a placeholder
     * and opened larger on tap, while other jobs hide the image.
     */
    private void displayItemBookings(final List<ItemBookingVO> itemBookings, final Integer jobType) {
        itemListView.setVisibility(View.GONE);
        final ViewGroup myLayout =
                (ViewGroup) findViewById(R.id.linear_listview);
        myLayout.removeAllViews();
        if (itemBookings != null) {
            if (!jobType.equals(Integer.valueOf(JobType.GOKILAT_SHOP.ordinal()))) {
                for (ItemBookingVO itemBooking : itemBookings) {
                    final View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_booking_list_row, null);
                    final TextView listItem = (TextView) view.findViewById(R.id.txt_item_name);
                    final TextView noteItem = (TextView) view.findViewById(R.id.txt_item_note);
                    final TextView value = (TextView) view.findViewById(R.id.txt_item_quantity);
                    final TextView price = (TextView) view.findViewById(R.id.txt_item_price);
                    ImageView itemImageview = (ImageView) view.findViewById(R.id.iv_item_image);
                    String menuItem = itemBooking.getItemName() != null ? itemBooking.getItemName() : "";
                    int quantity = itemBooking.getQuantity() != 0 ? itemBooking.getQuantity() : 0;
                    String note = itemBooking.getNotes() != null ? itemBooking.getNotes() : "";
                    listItem.setText(menuItem);
                    // Quantity shows in brackets, e.g. 2 shows "(2)", and price as "Rp." followed
                    // by the raw value.
                    value.setText("(" + quantity + ")");
                    noteItem.setText(note);
                    price.setText("Rp." + itemBooking.getPrice());
                    if (jobType.equals(Integer.valueOf(JobType.GO_MART.ordinal()))) {
                        if (!TextUtils.isEmpty(itemBooking.getImageUrl())) {
                            RequestCreator request = Picasso.with(appContext).load(itemBooking.getImageUrl());
                            request.placeholder(R.drawable.ic_gojek_shopping);
                            request.into(itemImageview, null);
                        } else {
                            itemImageview.setImageResource(R.drawable.ic_gojek_shopping);
                        }
                        final String itemImage = itemBooking.getImageUrl();
                        final String itemTitle = menuItem;
                        itemImageview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // custom dialog
                                final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activityRef, android.R.style.Theme_Holo_Dialog));
                                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                // The dialog shows the item name and the full image, with the
                                // placeholder while it loads or when there is no URL; its only
                                // button just closes it.
                                View dialogview = inflater.inflate(
                                        R.layout.custom_viewimage_dialog,
                                        (ViewGroup) findViewById(R.id.layout_root));
                                ImageView image = (ImageView) dialogview
                                        .findViewById(R.id.fullimage);
                                TextView title = (TextView) dialogview
                                        .findViewById(R.id.custom_fullimage_placename);
                                title.setText(itemTitle);
                                image.setImageResource(R.drawable.ic_gojek_shopping);
                                if (!TextUtils.isEmpty(itemImage)) {
                                    RequestCreator request = Picasso.with(appContext).load(itemImage);
                                    request.placeholder(R.drawable.ic_gojek_shopping);
                                    request.into(image, null);
                                } else {
                                    image.setImageResource(R.drawable.ic_gojek_shopping);
                                }

                                builder.setView(dialogview);
                                builder.setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    }
                                });
                                builder.create();
                                builder.show();
                            }
                        });
                    } else {
                        itemImageview.setVisibility(View.GONE);
                    }

                    ((ViewGroup) findViewById(R.id.linear_listview)).addView(view);
                }
            }
        }
    }

    /**
     * Stops listening for upload results while the screen is not in front; onResume registers the
     * receiver again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);
    }

    /**
     * Stops any ongoing vibration, re-enables the transfer button in case a request or the
     * transfer screen left the flag set, and listens for the upload service's ALL_DONE broadcast.
     */
    @Override
    protected void onResume() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.cancel();
        super.onResume();

        isTransferInProgress = false;

        LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver, new IntentFilter("com.allatec.gojek.driver.upload_service.ALL_DONE"));
    }

    /**
     * Sends a status change for the current address; FIRST_CODE shows the pick-up progress text
     * and any other status the drop-off text. The request carries the driver id, job id, time in
     * milliseconds, address id, receiver and order number, plus the driver's last position or,
     * when there is none, the position saved under "driver_location", which may be null.
     */
    protected final void updateBookingStatus(final int status) {

        final long time = System.currentTimeMillis();
        final int jobId = job.getJobId();
        final int driverId = preferences.getUserId();
        BookingStatusVO booking = new BookingStatusVO(status, driverId, jobId, time, CustomerPickUpActivity.this.addressBooking.getId(), CustomerPickUpActivity.this.addressBooking.getReceivedBy(), job.getOrderNo());
        String progressMessage = status == NamedValue.RequestUrl.Codes.FIRST_CODE.intValue() ? getString(R.string.pick_up_customer) : getString(R.string.drop_off_customer);

        String lastLocation = PushLocationService.getLastLocation();

        if (!TextUtils.isEmpty(lastLocation)) {
            booking.setDriverLocation(lastLocation);
        } else {
            String saveLocation = preferences.preferences.getString("driver_location", null);
            booking.setDriverLocation(saveLocation);
        }

        showProgress(progressMessage);

        // global web service and jobCache
        if (jobCache == null || webService == null) {
            GojekApplication application = (GojekApplication) getApplicationContext();
            if (application.webClientFactory == null) {
                application.webClientFactory = new ApiClientFactory();
            }
            jobCache = application.webClientFactory;

            application = (GojekApplication) getApplicationContext();
            if (application.webService == null) {
                application.initWebService();
            }
            webService = application.webService;
        }

        if (!goRestoRequired) {
            final CustomerPickUpActivity activity = this;
            webService.postUpdateBookingStatus(preferences.preferences.getString("token", ""), booking, new Callback<BookingUpdateResponseVO>() {

                @Override
                public void success(BookingUpdateResponseVO responseVO,
                                    Response response) {
                    hideProgress();
                    // On success the UI moves first: updateDriverStateUi turns ON_PICKUP into
                    // ON_DROP_OFF with the geofence, and the current address is remembered before
                    // handleUpdateResponse can switch addressBooking to the next stop.
                    updateDriverStateUi();
                    final AddressBookingVO finishedAddress = CustomerPickUpActivity.this.addressBooking;
                    handleUpdateResponse(responseVO, status);
                    // After a pick-up the active booking is fetched again so the screen shows the
                    // server's view of the job.
                    if (status == NamedValue.RequestUrl.Codes.FIRST_CODE.intValue()) {
                        // show the inbox full state
                        preferences.editor.putString("DRIVER_ACTIVITY", "INBOX_FULL");
                        preferences.editor.apply();

                        loadActiveBookings();
                        Analytics.trackDriverState(activity, DriverState.ON_PICKUP.toString());
                    } else if (status == NamedValue.RequestUrl.Codes.SECOND_CODE.intValue()) {
                        // After a drop-off the inbox availability is refreshed. sendRouteEvent
                        // reads the addressBooking field, so the field is swapped to the
                        // remembered address only for that call and then restored to whatever
                        // handleUpdateResponse left there.
                        updateInboxAvailability();
                        Analytics.trackDriverState(activity, DriverState.AVAILABLE.toString());
                        // the completion event describes the address that was just finished
                        AddressBookingVO currentAddress = CustomerPickUpActivity.this.addressBooking;
                        CustomerPickUpActivity.this.addressBooking = finishedAddress;
                        sendRouteEvent();
                        CustomerPickUpActivity.this.addressBooking = currentAddress;
                    }

                    // Reasons are reloaded because the driver state, and with it the matching
                    // reasons, may have changed.
                    loadCancelReasons();
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failure shows the server's error text when there is one, else the generic
                    // failure text for this status; a 401 then logs the driver out.
                    hideProgress();
                    final String errorMessage = jobCache
                            .getErrorMessage(error, getApplicationContext());
                    if (!TextUtils.isEmpty(errorMessage)) {
                        Toast.makeText(activity, errorMessage,
                                Toast.LENGTH_LONG).show();
                    } else {
                        String toastResultMessage = JobMessages.resultMessage(
                                false, status);
                        Toast.makeText(activityRef,
                                toastResultMessage,
                                Toast.LENGTH_LONG).show();
                    }
                    handleUnauthorized(error);
                }
            });
        } else {
            goRestoRequired = false;
            loadActiveBookings();
            hideProgress();
            updateDriverStateUi();
            String toastResultMessage = JobMessages.resultMessage(true, NamedValue.RequestUrl.Codes.FIRST_CODE.intValue());
            Toast.makeText(activityRef, toastResultMessage, Toast.LENGTH_LONG).show();
        }
    }

    // logs the driver out when the server rejects the session
    private void handleUnauthorized(RetrofitError error) {
        // Only a response with HTTP 401 acts; no response or any other status returns without
        // change. Everything in the preferences behind this editor is cleared, and notifications
        // removed, before the splash screen opens and this screen finishes.
        if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
            final String superMessage = getString(R.string.message_unauthorized);
            Toast.makeText(activityRef, superMessage, Toast.LENGTH_LONG).show();
            Context context = CustomerPickUpActivity.this.appContext;
            Analytics.trackDriverState(context, DriverState.UNAVAILABLE.toString());
            preferences.editor.clear();
            preferences.editor.apply();
            JobNotification.clearNotification(context);
            Intent intent = new Intent(CustomerPickUpActivity.this, SplashActivity.class);
            startActivity(intent);
            CustomerPickUpActivity.this.finish();
        }
    }

    /**
     * Posts the booking completed event for the current address. Distance runs from the driver's
     * last known position, or the pick-up point when there is none, to the drop-off point, times
     * 1000. estimateFee must parse as an int, and the address's shopping actual price and the
     * stored SettingAutoModel are both used without checks.
     */
    final void sendRouteEvent() {

        double originLat = addressBooking.getOriginLat();
        double originlng = addressBooking.getOriginLon();
        String lastLocation = PushLocationService.getLastLocation();

        if (lastLocation != null) {
            String array[] = lastLocation.split(",");
            if (array != null && array.length > 1) {
                try {
                    originLat = Double.parseDouble(array[0]);
                    originlng = Double.parseDouble(array[1]);
                } catch (NumberFormatException e) {
                    Log.e(TAG3, e.getMessage());
                }
            }
        }

        String distance = Integer.toString(DeviceInfo.getDistance(originLat, originlng, addressBooking.getDestinationLat(), addressBooking.getDestinationLon()) * 1000);

        SettingAutoModel settingAutoModel = preferences.getSettingAuto();
        String serviceTypeName;
        // 13 maps to "Ride-Auto" and any other service type to "Ride-Moto", as in
        // sendBookingEvent.
        switch (serviceTypeCode) {
            case 13:
                serviceTypeName = "Ride-Auto";
                break;
            default:
                serviceTypeName = "Ride-Moto";
                break;
        }
        LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // GPS state is whether the GPS provider is enabled, false when no LocationManager is
        // available.
        boolean gpsEnabled = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        EventBus.getInstance().post(
                new BookingCompletedEvent(job.getJobType(), serviceTypeName, DeviceInfo.getServiceName(job.getJobType()),
                        job.getOrderNo(), Integer.parseInt(estimateFee), addressBooking.getShoppingActualPrice().intValue(), gpsEnabled
                        , distance, (int) TimeUnit.MILLISECONDS.toSeconds((System.currentTimeMillis() - startTime)), Integer.toString(bidId),
                        Double.toString(job.getEstimateDistance()), Double.toString(addressBooking.getOriginLat()), Double.toString(addressBooking.getOriginLon())
                        , Double.toString(addressBooking.getDestinationLat()), Double.toString(addressBooking.getDestinationLon())
                        , DeviceInfo.getPaymentTypeName(job.getPaymentType()), Double.toString(job.getCustomerPrice()), driverPaidCredit, estimatePrice,
                        addressBooking.getOriginName(), String.valueOf(originLat), String.valueOf(originlng), settingAutoModel.activated, "0", "25", addressBooking.getDestinationName()));
    }

    /**
     * Back is acted on only for a job flagged as multi-destination with value 1: it opens
     * JobMultiDestinationActivity for the same job id and finishes this screen.
     * super.onBackPressed is not called, so for any other job, or no job, the screen stays when
     * back is pressed.
     */
    @Override
    public void onBackPressed() {
        if (job != null) {
            if (job.getIsMultiDestination() == 1) {
                Intent toMultiDestinationIntent = new Intent(CustomerPickUpActivity.this, JobMultiDestinationActivity.class);
                toMultiDestinationIntent.putExtra("job_id", jobId);
                startActivity(toMultiDestinationIntent);
                finish();
            }
        }
    }

    /**
     * The screen leaves the event bus, and pending navigation runnables are removed so Maps is not
     * opened after this screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
        if (handler != null) {
            handler.removeCallbacks(dropOffNavRunnable);
            handler.removeCallbacks(pickUpNavRunnable);
        }

    }

    /**
     * Opens turn-by-turn navigation to the drop-off point in the maps app, e.g. destination 1.5,
     * 2.5 gives "google.navigation:q=1.5,2.5"; the intent names the maps activity class. A toast
     * is shown when that app is not installed.
     */
    final Runnable dropOffNavRunnable = new Runnable() {
        @Override
        public void run() {

            if (isAppInstalled("com.google.android.apps.maps")) {

                Double originLatitude = addressBooking.getOriginLat();
                Double originLongitude = addressBooking.getOriginLon();
                Double destinationLatitude = addressBooking.getDestinationLat();
                Double destinationLongitude = addressBooking.getDestinationLon();


                String map = "google.navigation:q=" + destinationLatitude + "," + destinationLongitude;
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(map));
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), "Google Apps Not Installed", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Same for the pick-up point, but the intent is limited to the maps package instead of naming
     * its activity class.
     */
    final Runnable pickUpNavRunnable = new Runnable() {
        @Override
        public void run() {

            if (isAppInstalled("com.google.android.apps.maps")) {
                String map = "google.navigation:q=" + addressBooking.getOriginLat() + "," + addressBooking.getOriginLon();
                final Uri gmmIntentUri = Uri.parse(map);

                final Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            } else {
                Toast.makeText(getApplicationContext(), "Google Apps Not Installed", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Handles a successful HTTP reply to updateBookingStatus. A reply carrying both a status code
     * and a message means the server refused the change: codes 0 to 7 map to fixed texts, any
     * other code to an empty one.
     */
    protected final void handleUpdateResponse(BookingUpdateResponseVO responseVO, int status) {
        if (responseVO.getStatusCode() != null && responseVO.getStatusMessage() != null) {
            String message = "";
            int code = responseVO.getStatusCode();

            switch (code) {
                case 0:
                    message = "Booking tidak ditemukan";
                    break;
                case 1:
                    message = "Booking sudah dicancel customer";
                    break;
                case 2:
                    message = "Booking sudah diclose call center";
                    break;
                case 3:
                    message = "Driver tidak sama";
                    break;
                case 4:
                    message = "Saldo driver tidak cukup";
                    break;
                case 5:
                    message = "Rute booking tidak ditemukan";
                    break;
                case 6:
                    message = "Rute booking sudah diclose call center";
                    break;
                case 7:
                    message = "Rute booking sudah dicancel customer";
                    break;
                default:
                    break;
            }

            // Codes 0 and 1 mark the job CANCEL locally and code 2 marks it DONE; every refusal
            // marks all addresses of the job DONE and opens the result screen, which finishes this
            // one.
            if (code == 1 || code == 0) {
                jobInbox.updateStatus(job.getJobId(), JobStatus.CANCEL);
            } else if (code == 2) {
                jobInbox.updateStatus(job.getJobId(), JobStatus.DONE);
            }

            bidStore.updateStatusByJobId(job.getJobId(), AddressBookingStatus.DONE);
            showJobResult(message);
        } else {
            // No refusal and a pick-up: the driver is told, the call buttons are rebuilt and the
            // action label changes.
            if (status == NamedValue.RequestUrl.Codes.FIRST_CODE.intValue()) {

                String toastPickUpCustomerComplete = JobMessages.resultMessage(true, NamedValue.RequestUrl.Codes.FIRST_CODE.intValue());
                Toast.makeText(activityRef, toastPickUpCustomerComplete, Toast.LENGTH_LONG).show();
                isDropOff = true;
                setupCallButtons();
                pickUpStatusText.setText("Selesai");
            } else {
                // No refusal and a drop-off: the reply's message is put on a new line after the
                // finish text, e.g. message "X" gives "Booking anda sudah selesai\nX"; a null data
                // block supplies a default message.
                BookingStatusResponseVO statuRes = new BookingStatusResponseVO();

                if (responseVO.getData() != null) {
                    statuRes = responseVO.getData();
                    Log.i(BookingHelper.TAG, "booking status message " + statuRes.getMessage());
                    Log.i(BookingHelper.TAG, "booking status pulsa " + statuRes.getPulsaGojek());
                } else {
                    statuRes.setMessage("Booking anda sudah selesai");
                }

                boolean hasDebit = !TextUtils.isEmpty(statuRes.getMessage());

                String result = !hasDebit ? "Booking anda sudah selesai" : "Booking anda sudah selesai\n" + statuRes.getMessage();
                // The current address is stored as received and DONE before the next undone one is
                // looked up, so the lookup skips it.
                bidStore.updateReceivedBy(addressBooking.getId(), addressBooking.getReceivedBy());
                bidStore.updateStatusById(addressBooking.getId(), AddressBookingStatus.DONE);
                AddressBookingVO nextAddress = getNextUndoneAddress();
                // Another undone address: it becomes current, is bound, marked CUSTOMER_PICKED_UP
                // and stored as the active address, and the screen stays open in drop-off mode.
                if (nextAddress != null) {
                    addressBooking = nextAddress;
                    bindJob(job);
                    String subtitle = getString(R.string.jobs_goto_next_destination);
                    String toastGoToNextDestination = JobMessages.resultMessage(true, NamedValue.RequestUrl.Codes.SECOND_CODE.intValue());
                    toastGoToNextDestination += "\n" + subtitle;
                    Toast.makeText(activityRef, toastGoToNextDestination, Toast.LENGTH_LONG).show();
                    bidStore.updateStatusById(nextAddress.getId(), AddressBookingStatus.CUSTOMER_PICKED_UP);
                    ActiveJobPrefs.setActiveAddressId(this, nextAddress.getId());
                    mapFragment.updateMarkersForState(DriverState.ON_DROP_OFF);
                    return;
                }

                // Last address done. The job is closed locally (a DONE job shows in the job history)
                // and the returned pulsa value is stored when present. The active job is cleared and
                // the driver goes back to AVAILABLE before the result screen closes this activity.
                jobInbox.updateStatus(job.getJobId(), JobStatus.DONE);
                if (statuRes.getPulsaGojek() != null) {
                    preferences.editor.putFloat("gojek_pulsa", statuRes.getPulsaGojek().floatValue());
                    preferences.editor.apply();
                }

                ActiveJobPrefs.clearActive(this);
                DriverState availableState = DriverState.AVAILABLE;
                Log.e("DRIVER_STATE", availableState.toString());
                preferences.editor.putInt("driver_state", (availableState == null ? DriverState.AVAILABLE : availableState).ordinal());
                preferences.editor.apply();

                String toastFinishBooking = JobMessages.resultMessage(true, NamedValue.RequestUrl.Codes.SECOND_CODE.intValue());
                Toast.makeText(activityRef, toastFinishBooking, Toast.LENGTH_LONG).show();
                showJobResult(result);
            }
        }
    }

    /**
     * Moves the screen to the drop-off step after a pick-up. Only in ON_PICKUP does it create the
     * done-booking geofence at the drop-off point, set RESTRICT_DONE_BOOKING, store ON_DROP_OFF
     * and refresh the status text and markers; in ON_DROP_OFF it only sets the transfer button.
     * transferGoPayButton is used without a check, so the options menu must have been prepared.
     */
    protected final void updateDriverStateUi() {
        if (DriverState.values()[preferences.preferences.getInt("driver_state", PreferencesStore.DEFAULT_DRIVER_STATE)]
                .equals(DriverState.ON_PICKUP)) {

            BookingGeofenceManager geofence = new BookingGeofenceManager(CustomerPickUpActivity.this);

            if (addressBooking != null) {
                geofence.createBookingDoneGeofence(addressBooking.getDestinationLat(), addressBooking.getDestinationLon());
                preferences.editor.putBoolean("RESTRICT_DONE_BOOKING", true);
                preferences.editor.apply();
            }

            DriverState dropOffState = DriverState.ON_DROP_OFF;
            Log.e("DRIVER_STATE", dropOffState.toString());
            preferences.editor.putInt("driver_state", (dropOffState == null ? DriverState.AVAILABLE : dropOffState).ordinal());
            preferences.editor.apply();
            final String statusMessage = JobMessages
                    .statusMessage(DriverState.values()[preferences.preferences.getInt("driver_state", PreferencesStore.DEFAULT_DRIVER_STATE)]);
            statusBarText.setText(statusMessage);
            mapFragment.updateMarkersForState(DriverState.ON_DROP_OFF);
            // update the transfer button visibility
            if (preferences.preferences.getInt("job_type", 0) != JobType.GO_CAR.ordinal()) {
                transferGoPayButton.setVisibility(View.VISIBLE);
            } else {
                transferGoPayButton.setVisibility(View.INVISIBLE);
            }
        } else {
            if (DriverState.values()[preferences.preferences.getInt("driver_state", PreferencesStore.DEFAULT_DRIVER_STATE)].equals(DriverState.ON_DROP_OFF)) {
                if (preferences.preferences.getInt("job_type", 0) != JobType.GO_CAR.ordinal()) {
                    transferGoPayButton.setVisibility(View.VISIBLE);
                } else {
                    transferGoPayButton.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Shows the cancel dialog once when the cancelled job is the one on screen; closing it sends
     * message 0 to JobCancelledHandler. The flag is set before showing, so an ignored exception
     * while showing still blocks later dialogs. displayJob registers for events only after
     * validating the job, so job is set here.
     */
    @Subscribe
    public void onJobCancel(CancelJobEvent jobCancel) {

        Log.d(TAG3, "Subscribe jobCancel event");

        if (jobCancel != null && jobCancel.value != null && jobCancel.value.equals(job.getJobId()) && !cancelEventShown) {

            cancelEventShown = true;

            try {
                ConfirmDialog.showMessage(this, new ConfirmDialog.ConfirmDialogCloseListener() {
                    @Override
                    public void onDialogClosed() {
                        new JobCancelledHandler(CustomerPickUpActivity.this).sendEmptyMessage(0);
                    }
                }, getString(R.string.jobs_booking_cancel));
            } catch (Exception e) {
                // ignore this exception
            }
        }
    }

    /**
     * For an edit of the job on screen: the old job is deleted from inboxStore, the edited job
     * replaces it, and the current address is kept by matching its id in the edited list, taking
     * the new copy and filling its job id when missing. With no match the old address object stays
     * current. Each listed address id is compared with equals, so none may be null.
     */
    @Subscribe
    public void onJobEdit(JobEditEvent jobEditEvent) {

        Log.d(TAG3, "Subscribe jobEdit event");

        if (jobEditEvent != null && jobEditEvent.bookingId != null && jobEditEvent.bookingId.equals(job.getJobId())) {
            Toast.makeText(CustomerPickUpActivity.this,
                    getString(R.string.jobs_edit_booking_notification_title), Toast.LENGTH_SHORT).show();
            inboxStore.deleteJob(job.getJobId());

            CustomerPickUpActivity.this.job = jobEditEvent.job;
            job.setAddressBookings(jobEditEvent.job.getAddressBookings());

            if (jobEditEvent.job.getAddressBookings().size() > 0) {

                final Integer currentAddressBookingId = addressBooking.getId();

                AddressBookingVO matchingAddress = null;
                Iterator<AddressBookingVO> iterator = jobEditEvent.job.getAddressBookings().iterator();
                while (iterator.hasNext()) {
                    AddressBookingVO input = iterator.next();
                    if (input.getId().equals(currentAddressBookingId)) {
                        matchingAddress = input;
                        break;
                    }
                }

                if (matchingAddress != null) {
                    if (matchingAddress.getJobId() == null) {
                        matchingAddress.setJobId(job.getJobId());
                    }

                    addressBooking = matchingAddress;
                }
            }
            bindJob(job);
        }
    }

    /**
     * Shows the close dialog once for any close event with a booking, without comparing job ids;
     * closing it sends message 0 to JobClosedHandler.
     */
    @Subscribe
    public void onJobCloseEvent(JobCloseEvent jobClose) {

        if (jobClose != null && jobClose.closeBooking != null && !closeEventShown) {

            closeEventShown = true;

            try {
                ConfirmDialog.showMessage(this, new ConfirmDialog.ConfirmDialogCloseListener() {
                    @Override
                    public void onDialogClosed() {
                        new JobClosedHandler(CustomerPickUpActivity.this).sendEmptyMessage(0);
                    }
                }, getString(R.string.jobs_message_booking_close));
            } catch (Exception e) {
                // ignore this exception
            }
        }
    }

    /**
     * A route-close event with job and route ids shows a dialog every time it arrives; closing it
     * moves to the next undone address.
     */
    @Subscribe
    public void onCloseRouteEvent(RouteClose routeClose) {

        if (routeClose != null && routeClose.jobId != null && routeClose.routeId != null) {
            try {
                ConfirmDialog.showMessage(this, new ConfirmDialog.ConfirmDialogCloseListener() {

                    @Override
                    public void onDialogClosed() {
                        moveToNextAddress();
                    }
                }, getString(R.string.jobs_close_route_message));
            } catch (Exception e) {
                // ignore this exception
            }
        }
    }

    /**
     * Advances after the current route was closed. The next address is one of the job's addresses
     * in bidStore that is not DONE, so the closed route must already be DONE there to be skipped.
     * With one, the screen rebinds in drop-off mode; with none, the job is marked DONE, the active
     * job cleared, the driver set AVAILABLE, and the screen returns to the main activity and
     * clears the job data.
     */
    public final void moveToNextAddress() {
        AddressBookingVO nextAddress = getNextUndoneAddress();
        if (nextAddress != null) {
            Log.d(TAG3, "update next address");
            addressBooking = nextAddress;
            bindJob(job);
            ActiveJobPrefs.setActiveAddressId(this, nextAddress.getId());
            mapFragment.updateMarkersForState(DriverState.ON_DROP_OFF);
            DriverState dropOffState = DriverState.ON_DROP_OFF;
            Log.e("DRIVER_STATE", dropOffState.toString());
            preferences.editor.putInt("driver_state", (dropOffState == null ? DriverState.AVAILABLE : dropOffState).ordinal());
            preferences.editor.apply();
            isDropOff = true;
            pickUpStatusText.setText("Selesai");
            return;
        }

        Log.d(TAG3, "all address is finish, close booking page");
        jobInbox.updateStatus(job.getJobId(), JobStatus.DONE);
        ActiveJobPrefs.clearActive(this);
        DriverState availableState = DriverState.AVAILABLE;
        Log.e("DRIVER_STATE", availableState.toString());
        preferences.editor.putInt("driver_state", (availableState == null ? DriverState.AVAILABLE : availableState).ordinal());
        preferences.editor.apply();
        DeviceUtils.openMainActivity(this);
        finish();
        clearJobData();
    }

    /**
     * Sets the customer call button and the receiver button for the current address. The sender
     * number is the origin contact phone when present, otherwise the customer's phone; each button
     * opens a small dialog with call and SMS, the SMS carrying the order number, or shows a toast
     * when the number is empty.
     */
    protected final void setupCallButtons() {
        final AddressBookingVO addressBooking = CustomerPickUpActivity.this.addressBooking;
        String contactPhoneNumber = null;
        boolean phoneSenderAvailable = false;

        if (!TextUtils.isEmpty(addressBooking.getOriginContactPhone())) {
            phoneSenderAvailable = true;
            contactPhoneNumber = addressBooking.getOriginContactPhone();

            if (addressBooking.getServiceType().equals(JobType.COURIER.ordinal()) || addressBooking.getServiceType().equals(JobType.GO_KILAT.ordinal()) || addressBooking.getServiceType().equals(JobType.GO_MED.ordinal())) {
                senderLabelText.setText(getText(R.string.jobs_job_call_sender));
            } else {
                senderLabelText.setText(getText(R.string.jobs_job_call_button));
            }
        }

        if (!phoneSenderAvailable) {
            contactPhoneNumber = job.getCustomer().getPhone();
            senderLabelText.setText(getText(R.string.jobs_job_call_button));
        }

        final String contactPhone = contactPhoneNumber;

        callCustomerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(contactPhone)) {
                    LayoutInflater inflater = getLayoutInflater();
                    View view = inflater.inflate(R.layout.dialog_contact_action, null);
                    LinearLayout callMenu = (LinearLayout) view.findViewById(R.id.btn_call);
                    LinearLayout smsMenu = (LinearLayout) view.findViewById(R.id.btn_sms);

                    callMenu.setOnClickListener(new CallCustomerClickListener(CustomerPickUpActivity.this, contactPhone));


                    smsMenu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            phoneCaller.sendMessage(contactPhone, job.getOrderNo());
                        }
                    });

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CustomerPickUpActivity.this);
                    dialogBuilder.setView(view);
                    dialogBuilder.create().show();
                } else {
                    Toast.makeText(CustomerPickUpActivity.this, getString(R.string.jobs_booking_phone_customer_sender_not_found), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Courier, kilat and med jobs always label the first button as the sender, even when the
        // number fell back to the customer's, and show the receiver button only when the
        // destination has a phone.
        if (addressBooking.getServiceType().equals(JobType.COURIER.ordinal()) || addressBooking.getServiceType().equals(JobType.GO_KILAT.ordinal()) || addressBooking.getServiceType().equals(JobType.GO_MED.ordinal())) {
            senderLabelText.setText(getText(R.string.jobs_job_call_sender));

            String contactDropOffNumber = addressBooking.getDestinationContactPhone();
            final String destinationContactPhone = contactDropOffNumber;
            final boolean phoneAvailableDropOff = !TextUtils.isEmpty(destinationContactPhone);
            if (phoneAvailableDropOff) {
                receiverButtonContainer.setVisibility(View.VISIBLE);

                callReceiverButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(destinationContactPhone)) {
                            LayoutInflater inflater = getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.dialog_contact_action, null);
                            LinearLayout callMenu = (LinearLayout) dialogView.findViewById(R.id.btn_call);
                            LinearLayout smsMenu = (LinearLayout) dialogView.findViewById(R.id.btn_sms);

                            callMenu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    phoneCaller.makeCall(destinationContactPhone);
                                }
                            });


                            smsMenu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    phoneCaller.sendMessage(destinationContactPhone, job.getOrderNo());
                                }
                            });

                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CustomerPickUpActivity.this);
                            dialogBuilder.setView(dialogView);
                            dialogBuilder.create().show();
                        } else {
                            Toast.makeText(CustomerPickUpActivity.this, getString(R.string.jobs_booking_phone_receiver_not_found), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }

        } else {
            // Food jobs use the origin contact as the restaurant number; every other type hides
            // the receiver button. bindJob may later replace this listener with one for the
            // merchant phone.
            if (addressBooking.getServiceType().equals(JobType.GO_FOOD.ordinal())) {
                String contactDropOffNumber = addressBooking.getOriginContactPhone();
                final String restaurantContact = contactDropOffNumber;
                final boolean phoneAvailableRestaurant = !TextUtils.isEmpty(restaurantContact);
                if (phoneAvailableRestaurant) {
                    callButtonLabelText.setText(getString(R.string.jobs_job_call_restaurant));
                    receiverButtonContainer.setVisibility(View.VISIBLE);

                    callReceiverButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(restaurantContact)) {
                                LayoutInflater inflater = getLayoutInflater();
                                View dialogView = inflater.inflate(R.layout.dialog_contact_action, null);
                                LinearLayout callMenu = (LinearLayout) dialogView.findViewById(R.id.btn_call);
                                LinearLayout smsMenu = (LinearLayout) dialogView.findViewById(R.id.btn_sms);

                                callMenu.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        phoneCaller.makeCall(restaurantContact);
                                    }
                                });


                                smsMenu.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        phoneCaller.sendMessage(restaurantContact, job.getOrderNo());
                                    }
                                });

                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CustomerPickUpActivity.this);
                                dialogBuilder.setView(dialogView);
                                dialogBuilder.create().show();
                            } else {
                                Toast.makeText(CustomerPickUpActivity.this, getString(R.string.jobs_booking_phone_customer_sender_not_found), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

            } else {
                receiverButtonContainer.setVisibility(View.GONE);
            }
        }


    }

    private void onContentTouched(View v, MotionEvent event) {

        if (v != null) {
            // keep the scroll view from taking over touches on the job details
            addressDetailScroll.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Both checks read the job's status from local storage; an unknown job or one without a status
     * counts as neither cancelled nor done.
     */
    private boolean isJobCancelled(int jobId) {

        JobVO job = jobInbox.findById(jobId);

        return job != null && job.getJobStatus() != null && job.getJobStatus().intValue() == JobStatus.CANCEL.ordinal();
    }

    private boolean isJobDone(int jobId) {

        JobVO job = jobInbox.findById(jobId);

        return job != null && job.getJobStatus() != null && job.getJobStatus().intValue() == JobStatus.DONE.ordinal();
    }

    /**
     * Checked by displayJob before binding: both the job and its current address must have loaded,
     * otherwise the screen shows a failure message and closes.
     */
    private boolean isJobDataValid() {
        if (CustomerPickUpActivity.this.job == null) {
            Log.e(TAG3, "failed to display job");
            return false;
        }

        if (CustomerPickUpActivity.this.addressBooking == null) {
            Log.e(TAG3, "failed to display address");
            return false;
        }

        return true;
    }

    /**
     * Looks up an address of this job that is not DONE. Besides returning it, it records its id in
     * addressBookingId; with none left it returns null and leaves the id unchanged.
     */
    private AddressBookingVO getNextUndoneAddress() {
        AddressBookingVO next = bidStore.getVoByJobIdExcludingStatus(jobId, AddressBookingStatus.DONE);
        if (next != null) {
            addressBookingId = next.getId();
            Log.d(TAG3, "get next undone address " + next.getId());
            return next;
        } else {
            Log.d(TAG3, "all address have been done");
        }
        return null;
    }

    /**
     * Result type 1 is passed to the result screen. When unread jobs are below the inbox maximum
     * the driver activity becomes INBOX_AVAILABLE. The job data is cleared and this screen finishes.
     */
    private void showJobResult(String resultMessage) {
        // Chooses the screen from the local job status: DONE opens JobFinishActivity, any other
        // status JobResultMessageActivity. E.g. a final drop-off or refusal code 2 marks the job
        // DONE first and gets the finish screen, while codes 0 and 1 mark it CANCEL and get the
        // message screen.
        Intent done = new Intent(appContext, isJobDone(job.getJobId()) ? JobFinishActivity.class : JobResultMessageActivity.class);

        done.putExtra("bid_message_result", resultMessage);
        done.putExtra("orderNo", job.getOrderNo());
        Log.i(TAG3, "DONE JOB : " + resultMessage);
        done.putExtra("bid_message_result_type", 1);
        CustomerPickUpActivity.this.startActivity(done);

        // E.g. 2 unread jobs with an inbox maximum of 3 mark the driver INBOX_AVAILABLE; 3 of 3
        // leaves the stored activity as it was.
        int unreadCount = jobInbox.countUnread();
        int maxInbox = inboxManager.getMaxInbox();
        Log.i(TAG3, "unread job " + unreadCount + " = max_inbox " + maxInbox);

        if (unreadCount < maxInbox) {
            Analytics.trackInbox(activityRef, "INBOX_AVAILABLE");

            preferences.editor.putString("DRIVER_ACTIVITY", "INBOX_AVAILABLE");
            preferences.editor.apply();
        }
        clearJobData();
        CustomerPickUpActivity.this.finish();
    }

    /**
     * Does not call the server: it stores the actual price, receiver, service type and the driver
     * position ("lat,lng", or empty when there is no current location) as JSON under
     * "actual_price", then sends message 0 to the given handler.
     */
    protected final void saveActualPrice(Integer bookingId, BigDecimal actualPriceInput, Integer receivedBy, Integer serviceTypeInput, final Handler success) {
        String driverLocation;
        Location currentLocation = PushLocationService.getCurrentLocation();
        if (currentLocation != null) {
            double driverLatitude = currentLocation.getLatitude();
            double driverLongitude = currentLocation.getLongitude();
            driverLocation = driverLatitude + "," + driverLongitude;
        } else {
            driverLocation = "";
        }

        ShoppingPaymentVO vo = new ShoppingPaymentVO(bookingId, actualPriceInput, receivedBy, serviceTypeInput, driverLocation);

        preferences.editor.putString("actual_price", GsonFactory.convertToJson(vo));
        preferences.editor.apply();
        success.sendEmptyMessage(0);
    }

    /**
     * Posts a ShoppingPriceEvent for this job with the given text and the estimate fee.
     */
    final void sendDriverStatusEvent(String cancelString) {
        EventBus.getInstance().post(
                new ShoppingPriceEvent(job.getJobType(),
                        cancelString, estimateFee, DeviceInfo.getServiceName(job.getJobType())));
    }

    /**
     * Removes the job from inboxStore and clears its stored customer phone; with no job loaded it
     * does nothing.
     */
    final void clearJobData() {
        if (job != null) {
            inboxStore.deleteJob(job.getJobId());
            jobInbox.clearCustomerPhone(job.getJobId());
        }
    }

    /**
     * Fetches the driver's active bookings and shows them through displayJobs. A null list or a
     * failure leads to the main screen without clearing job data, after a toast and an app event;
     * a 401 is left to handleUnauthorized, which has already opened the splash screen.
     */
    private void loadActiveBookings() {
        // global web service and jobCache
        if (jobCache == null) {
            GojekApplication application = (GojekApplication) getApplicationContext();
            if (application.webClientFactory == null) {
                application.webClientFactory = new ApiClientFactory();
            }
            jobCache = application.webClientFactory;
        }
        GojekApplication application = (GojekApplication) getApplicationContext();
        if (application.webService == null) {
            application.initWebService();
        }
        webService = application.webService;

        final CustomerPickUpActivity activity = this;
        activity.webService.getDriverActiveBooking(preferences.preferences.getString("token", ""),
                preferences.getUserId(), new Callback<List<JobVO>>() {

                    @Override
                    public void success(List<JobVO> jobVOs, Response response) {
                        if (jobVOs != null) {
                            displayJobs(jobVOs);
                        } else {
                            sendAppEvent("Active Booking is Empty", "204");
                            Toast.makeText(activity, "Gagal menampilkan booking, Tekan tombol refresh untuk coba lagi.", Toast.LENGTH_LONG).show();
                            closeToMain(false);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failure without an HTTP response, such as a network error, skips the
                        // log and the app event and goes straight to the toast.
                        if (error != null && error.getResponse() != null) {
                            handleUnauthorized(error);
                            Log.e(TAG3, jobCache.getErrorMessage(error, getApplicationContext()));
                            sendAppEvent(jobCache.getErrorMessage(error, getApplicationContext()), "" + error.getResponse().getStatus());
                            if (error.getResponse().getStatus() == 401) {
                                return;
                            }
                        }

                        Toast.makeText(activity, "Gagal menampilkan booking, Tekan tombol refresh untuk coba lagi.", Toast.LENGTH_LONG).show();
                        closeToMain(false);
                    }
                });
    }

    /**
     * Opens the main screen and finishes this one; the job's local data is cleared only when
     * asked.
     */
    final void closeToMain(boolean clearJob) {
        DeviceUtils.openMainActivity(this);
        finish();
        if (clearJob) {
            clearJobData();
        }
    }

    /**
     * Posts an error-report event. Null inputs become "---"; the vehicle label comes from
     * vehicle_type, the last event name from the "event_prefs" file ("---" when absent), and
     * network type, GPS state, app version, OS version and device model are added.
     */
    final void sendAppEvent(String notifyMessage, String jobTypeStatus) {

        jobTypeStatus = jobTypeStatus == null ? "---" : jobTypeStatus;
        notifyMessage = notifyMessage == null ? "---" : notifyMessage;

        String jobType = preferences.preferences.getString("vehicle_type", "").equals("car") ? "Ride-Auto" : "Ride-Moto";

        // load last event info
        Context context = getApplicationContext();
        String eventName = context != null
                ? context.getSharedPreferences("event_prefs", Context.MODE_PRIVATE).getString("last_event_name", "---")
                : "---";

        LocationManager status = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = status != null && status.isProviderEnabled(LocationManager.GPS_PROVIDER);

        ErrorMessageEvent notification = new ErrorMessageEvent(eventName, notifyMessage, jobTypeStatus,
                String.valueOf(DeviceInfo.getNetworkType(getApplicationContext())), gpsEnabled, DeviceInfo.getVersionCode(getApplicationContext()), DeviceInfo.getOsVersion(), DeviceInfo.getDeviceModel(), jobType);
        EventBus.getInstance().post(notification);
    }

    /**
     * Only the first job of the list is used: its start time is set to the current Unix time in
     * seconds, its order number and id become the active job, and it is saved into jobInbox and
     * removed from inboxStore before displayJob runs. An empty list shows the failure message and
     * finishes on close.
     */
    protected final void displayJobs(final List<JobVO> jobVOs) {
        if (jobVOs.size() > 0) {
            ArrayList<JobVO> currentJobs = new ArrayList<JobVO>();
            jobVOs.get(0).setTimeStart((int) (System.currentTimeMillis() / 1000));
            currentJobs.add(jobVOs.get(0));

            ActiveJobPrefs.setActiveOrderNo(getApplicationContext(), jobVOs.get(0).getOrderNo());
            ActiveJobPrefs.setActiveJobId(getApplicationContext(), jobVOs.get(0).getJobId());

            jobInbox.saveJobs(currentJobs);
            inboxStore.deleteJob(jobVOs.get(0).getJobId());

            CustomerPickUpActivity.this.displayJob();
        } else {
            ConfirmDialog.showMessage(activityRef, new ConfirmDialog.ConfirmDialogCloseListener() {

                @Override
                public void onDialogClosed() {
                    CustomerPickUpActivity.this.finish();
                }
            }, getString(R.string.jobs_failed_display_jobs_detail));
        }
    }

    /**
     * Loads, checks and shows the job. The job and address must be loaded before the views are
     * found and bound, and EventBus.register comes only after binding, so event handlers see a
     * bound job. It runs again on every reload, finding the views again and calling
     * EventBus.register each time.
     */
    private void displayJob() {

        loadJobFromIntent();
        initViews();
        // Runs in the background; the cancel button stays inert until it returns.
        loadCancellationCount();

        if (!isJobDataValid()) {
            // close the activity after the message
            ConfirmDialog.showMessage(activityRef, new ConfirmDialog.ConfirmDialogCloseListener() {

                @Override
                public void onDialogClosed() {
                    CustomerPickUpActivity.this.finish();
                }
            }, getString(R.string.jobs_failed_display_jobs_detail));

            return;
        } else {
            // save jobType
            preferences.editor.putInt("job_type", job.getJobType().intValue());
            preferences.editor.apply();

            bindJob(job);

            // change update button if on status on drop off
            if (DriverState.values()[preferences.preferences.getInt("driver_state", PreferencesStore.DEFAULT_DRIVER_STATE)].equals(DriverState.ON_DROP_OFF)) {
                isDropOff = true;
                pickUpStatusText.setText("Selesai");
            }

            // register the activity for bus events
            EventBus.register(CustomerPickUpActivity.this);

            // Without a stored bid id, the local job status is checked: a cancelled job shows the
            // cancel dialog once, and a done job only sets closeEventShown, so a later close event
            // shows no dialog.
            if (ActiveJobPrefs.getBidId(this) == 0) {

                boolean isJobCancelled = isJobCancelled(job.getJobId());

                if (isJobCancelled) {
                    // show message only once
                    if (!cancelEventShown) {

                        cancelEventShown = true;

                        try {
                            ConfirmDialog.showMessage(this, new ConfirmDialog.ConfirmDialogCloseListener() {
                                @Override
                                public void onDialogClosed() {
                                    new JobCancelledHandler(CustomerPickUpActivity.this).sendEmptyMessage(0);
                                }
                            }, getString(R.string.jobs_booking_cancel));
                        } catch (Exception e) {
                            // ignore this exception
                        }
                    }
                } else {
                    boolean isJobDone = isJobDone(job.getJobId());
                    if (isJobDone && !closeEventShown) {
                        closeEventShown = true;
                    }
                }

            }

            // A message stored under "customer_gopay" is shown once: after showing it, its shown
            // flag is saved back, so later visits skip it.
            CustomerGoPay cuspay = GsonFactory.convertToObject(CustomerGoPay.class, preferences.preferences.getString("customer_gopay", ""));

            if (cuspay != null) {
                Bundle bundle = new Bundle();
                bundle.putString("menu_key", "message");
                CustomerGoPay tp = GsonFactory.convertToObject(CustomerGoPay.class, preferences.preferences.getString("customer_gopay", ""));
                boolean messageDisplayed = tp.isShow();

                if (!messageDisplayed) {
                    new AlertDialog.Builder(CustomerPickUpActivity.this)
                            .setTitle(tp.getTitle())
                            .setMessage(tp.getMessage())
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }
                            )
                            .show();

                    // save that the message has been shown
                    tp.setShow(true);
                    preferences.editor.putString("customer_gopay", GsonFactory.convertToJson(tp));
                    preferences.editor.apply();
                }
            }
        }
    }

    // asks the driver to confirm the pick up or drop off of the current address
    private void confirmStatusUpdate() {
        // Picks the confirmation text from vehicle type and driver state, then the path: at
        // pick-up, shop, kilat-shop and med jobs ask for the shopping price, mart and food jobs
        // for a receipt photo, corporate PIN jobs for a PIN, and the rest send FIRST_CODE at once.
        // At drop-off, courier and shop jobs get the receiver confirmation and the rest the plain
        // one, both sending SECOND_CODE. Any other state does nothing.
        String message;
        if (preferences.preferences.getString("vehicle_type", "").equals("car")) {
            if (DriverState.values()[preferences.preferences.getInt("driver_state", PreferencesStore.DEFAULT_DRIVER_STATE)].equals(DriverState.ON_PICKUP)) {
                message = "Apakah customer sudah di dalam mobil?";
            } else {
                message = "Anda yakin untuk dropoff customer?";
            }
        } else {
            if (DriverState.values()[preferences.preferences.getInt("driver_state", PreferencesStore.DEFAULT_DRIVER_STATE)].equals(DriverState.ON_PICKUP)) {
                message = "Anda yakin untuk pickup customer?";
            } else {
                message = "Anda yakin untuk dropoff customer?";
            }
        }
        bookingMessage = message;

        boolean isCourier = addressBooking.getServiceType().equals(JobType.COURIER.ordinal())
                || addressBooking.getServiceType().equals(JobType.GO_KILAT.ordinal());
        final boolean isShop = addressBooking.getServiceType().equals(JobType.SHOPPING.ordinal())
                || addressBooking.getServiceType().equals(JobType.GOKILAT_SHOP.ordinal())
                || addressBooking.getServiceType().equals(JobType.GO_MED.ordinal());
        final boolean isGoMart = addressBooking.getServiceType().equals(JobType.GO_MART.ordinal());
        final boolean isGoFood = addressBooking.getServiceType().equals(JobType.GO_FOOD.ordinal());

        // The shop check comes first, so a med or kilat-shop job never reaches the PIN branch even
        // with a corporate PIN payment.
        if (DriverState.values()[preferences.preferences.getInt("driver_state", PreferencesStore.DEFAULT_DRIVER_STATE)].equals(DriverState.ON_PICKUP)) {
            ConfirmDialog.showConfirm(this, new ConfirmDialog.ConfirmDialogCloseListener() {
                @Override
                public void onDialogClosed() {
                    if (isShop) {
                        showShoppingPriceDialog();
                    } else if (isGoMart || isGoFood) {
                        showReceiptUploadDialog();
                    } else if (paymentType == PaymentType.CORPORATE_PIN) {
                        showPinDialog();
                    } else {
                        updateBookingStatus(NamedValue.RequestUrl.Codes.FIRST_CODE.intValue());
                    }
                }
            }, message);
            return;
        }

        if (DriverState.values()[preferences.preferences.getInt("driver_state", PreferencesStore.DEFAULT_DRIVER_STATE)].equals(DriverState.ON_DROP_OFF)) {
            if (isCourier || isShop) {
                ConfirmDialog.showConfirm(this, new ConfirmDialog.ConfirmDialogCloseListener() {
                            @Override
                            public void onDialogClosed() {
                                updateBookingStatus(NamedValue.RequestUrl.Codes.SECOND_CODE.intValue());
                            }
                        },
                        getString(isShop ? R.string.confirm_message_shopping_title : R.string.confirm_message_courier_title),
                        getString(R.string.confirm_message_courier_receiver));
                return;
            }
            ConfirmDialog.showConfirm(this, new ConfirmDialog.ConfirmDialogCloseListener() {
                @Override
                public void onDialogClosed() {
                    updateBookingStatus(NamedValue.RequestUrl.Codes.SECOND_CODE.intValue());
                }
            }, message);
        }
    }

    /**
     * The reason text sent is the reason followed by the note. The note is "" or ": " plus typed
     * text, e.g. reason "X" and typed "late" give "X: late". The booking event is posted before
     * the request, so it goes out even if the cancel fails. A successful cancel leaves the driver
     * AVAILABLE with no active job and the job CANCEL, as a customer's cancel does, returns to the
     * main screen and clears the job data.
     */
    final void submitCancel(ReasonModel reason, String note) {
        // The blocking progress dialog is dismissed in both callbacks.
        final ProgressDialog dialog = ProgressDialog.show(this, "Request Cancel", "Harap tunggu sebentar...", true);

        // global web service and jobCache
        if (jobCache == null) {
            GojekApplication application = (GojekApplication) getApplicationContext();
            if (application.webClientFactory == null) {
                application.webClientFactory = new ApiClientFactory();
            }
            jobCache = application.webClientFactory;
        }
        GojekApplication application = (GojekApplication) getApplicationContext();
        if (application.webService == null) {
            application.initWebService();
        }
        webService = application.webService;

        CancelBookingModel cancelBooking = new CancelBookingModel(4, job.getOrderNo(), job.getJobId(),
                reason.id, reason.reason + note);
        sendBookingEvent(reason.reason + note, "Driver");
        webService.submitCancel(preferences.preferences.getString("token", ""), preferences.getUserId(), cancelBooking,
                new Callback() {
                    @Override
                    public void success(Object result, Response response) {
                        dialog.dismiss();
                        preferences.editor.putInt("driver_state", DriverState.AVAILABLE.ordinal());
                        preferences.editor.apply();
                        ActiveJobPrefs.clear(CustomerPickUpActivity.this);
                        jobInbox.updateStatus(job.getJobId(), JobStatus.CANCEL);
                        closeToMain(true);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        dialog.dismiss();
                        showErrorToast(error);
                    }
                });
    }

    /**
     * Sends the PIN request for the pick-up of a corporate PIN job. The driver state is not
     * changed here; on success the active booking is reloaded and shown again, on failure the
     * server's error is shown.
     */
    private void sendPickupRequest() {
        // global web service and jobCache
        if (jobCache == null) {
            GojekApplication application = (GojekApplication) getApplicationContext();
            if (application.webClientFactory == null) {
                application.webClientFactory = new ApiClientFactory();
            }
            jobCache = application.webClientFactory;
        }
        GojekApplication application = (GojekApplication) getApplicationContext();
        if (application.webService == null) {
            application.initWebService();
        }
        webService = application.webService;

        webService.putDriverPickupNew(preferences.preferences.getString("token", ""), preferences.getUserId(),
                job.getOrderNo(), pickupRequest, new Callback() {
                    @Override
                    public void success(Object result, Response response) {
                        loadActiveBookings();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        showErrorToast(error);
                    }
                });
    }

    private void showErrorToast(RetrofitError error) {
        // jobCache must be set, which each request method ensures before calling the server.
        Toast.makeText(this, jobCache.getErrorMessage(error, this), Toast.LENGTH_LONG).show();
    }

    final void showReasonTextDialog(final ReasonModel reason) {
        // Asks for free text for a reason that needs it; the send button cancels with ": " plus
        // the text, so an empty field gives the reason followed by ": ".
        View view = getLayoutInflater().inflate(R.layout.dialog_reason_text, null);
        final EditText reasonText = (EditText) view.findViewById(R.id.editTextReason);
        DialogInterface.OnClickListener sendListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                submitCancel(reason, ": " + reasonText.getText().toString());
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view).setPositiveButton("Kirim", sendListener);
        ((TextView) view.findViewById(R.id.titleHeader)).setText("Tulis Alasan Cancel");
        builder.create().show();
    }

    private void showShoppingPriceDialog() {
        // The buttons are wired in onShow, once the dialog exists, replacing the default
        // listeners. OK takes an empty field as 0, so "" saves a price of 0 and "15000" saves
        // 15000.
        View view = getLayoutInflater().inflate(R.layout.shopping_price, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Harga Shopping").setView(view)
                .setPositiveButton("OK", null).setNegativeButton("Cancel", null).setCancelable(cancelable).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelable = false;
                        dialog.dismiss();
                        // OK saves the price and continues the pick-up with the receipt photo;
                        // Cancel leaves the driver on the pick-up step.
                        String price = ((EditText) view.findViewById(R.id.edit_shopping_price)).getText().toString();
                        saveActualPrice(addressBooking.getId(), new BigDecimal(price.isEmpty() ? "0" : price), bookingStatus, statusBooking, new Handler());
                        showReceiptUploadDialog();
                    }
                });
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelable = false;
                        dialog.dismiss();
                    }
                });
            }
        });
        // show the dialog only once at a time
        if (!dialog.isShowing() && !cancelable) {
            dialog.show();
            cancelable = true;
        }
    }

    // opens the navigation to the pick up or drop off point depending on the driver state
    private void openNavigation() {
        // Pick-up and bid states navigate to the pick-up point and drop-off to the destination;
        // pending runs of both are removed first, so repeated taps queue at most one. Other
        // states, and a handler not created yet, do nothing.
        if (handler != null) {
            if (DriverState.values()[preferences.preferences.getInt("driver_state", PreferencesStore.DEFAULT_DRIVER_STATE)] == DriverState.ON_PICKUP) {
                handler.removeCallbacks(pickUpNavRunnable);
                handler.removeCallbacks(dropOffNavRunnable);
                handler.post(pickUpNavRunnable);
                return;
            }
            if (DriverState.values()[preferences.preferences.getInt("driver_state", PreferencesStore.DEFAULT_DRIVER_STATE)] == DriverState.ON_DROP_OFF) {
                handler.removeCallbacks(pickUpNavRunnable);
                handler.removeCallbacks(dropOffNavRunnable);
                handler.post(dropOffNavRunnable);
                return;
            }
            if (DriverState.values()[preferences.preferences.getInt("driver_state", PreferencesStore.DEFAULT_DRIVER_STATE)] == DriverState.ON_BID) {
                handler.removeCallbacks(pickUpNavRunnable);
                handler.removeCallbacks(dropOffNavRunnable);
                handler.post(pickUpNavRunnable);
            }
        }
    }

    private void showCancelReasonsDialog() {
        // Shows the filtered cancel reasons as a single choice: tapping position 2 of 4 sets
        // selected only on index 2. Both dialog buttons share one CancelReasonDialogListener built
        // with the same list.
        if (cancelReasons != null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_list_item, null);
            ListView reasonListView = (ListView) view.findViewById(R.id.itemListView);
            final ArrayList<ReasonModel> reasons = cancelReasons;
            DialogInterface.OnClickListener answerListener = new CancelReasonDialogListener(this, reasons);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            builder.setPositiveButton("Ya", answerListener).setNegativeButton("Tidak", answerListener);
            ((TextView) view.findViewById(R.id.titleHeader)).setText("Alasan Cancel Order");
            AlertDialog dialog = builder.create();
            Context context = getApplicationContext();
            DriverState state = DriverState.values()[preferences.preferences.getInt("driver_state", PreferencesStore.DEFAULT_DRIVER_STATE)];
            final ReasonAdapter adapter = new ReasonAdapter(context, reasons, state);
            adapter.listener = new ReasonAdapter.OnReasonClickListener() {
                @Override
                public void onReasonClick(int position) {
                    for (int i = 0; i < reasons.size(); i++) {
                        reasons.get(i).selected = i == position;
                    }
                    adapter.notifyDataSetChanged();
                }
            };
            reasonListView.setAdapter(adapter);
            dialog.show();
        }
    }

    private void showPinDialog() {
        // Asks for the corporate PIN. The confirm button reads the text, turns an empty field into
        // a null PIN, adds the last driver position and calls sendPickupRequest; the other button
        // only closes.
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_pin, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.title_confirm_pin))
                .setView(view).setPositiveButton(getString(R.string.dialog_confirm_pin_negative), null)
                .setNegativeButton(getString(R.string.dialog_confirm_pin_positive), null)
                .setCancelable(cancelable).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        String pin = ((EditText) view.findViewById(R.id.edit_pin)).getText().toString();
                        pickupRequest = new DriverPickupRequestModel();
                        pickupRequest.setPin(pin.isEmpty() ? null : Integer.valueOf(pin));
                        pickupRequest.setDriverLocation(PushLocationService.getLastLocation());
                        sendPickupRequest();
                    }
                });
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void showCancellationCountDialog() {
        // Shows the server's cancellation message; "Ya" opens the reason list and either button
        // closes this dialog. Nothing appears until loadCancellationCount has filled
        // cancellationCount.
        if (cancellationCount != null) {
            DialogInterface.OnClickListener answerListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        showCancelReasonsDialog();
                    }
                    dialogInterface.dismiss();
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(cancellationCount.messages).setPositiveButton("Ya", answerListener).setNegativeButton("Tidak", answerListener);
            builder.show();
        }
    }

    // take receipt photo
    final void showReceiptUploadDialog() {
        // The dialog cannot be dismissed except by its OK button. OK starts the camera with
        // request 100 and the photo file as the "output" extra; with no camera app, or when the
        // file cannot be made, nothing further happens.
        final AlertDialog.Builder baseDialog = new AlertDialog.Builder(CustomerPickUpActivity.this);

        baseDialog.setTitle(getString(R.string.string_upload_receipt));
        baseDialog.setMessage(getString(R.string.string_photo_proof));

        baseDialog.setPositiveButton(getString(R.string.string_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent takePictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Set before the file is made so a recreation during capture restarts the
                    // upload in onCreate.
                    takePhoto = true;
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        // No file to write to: no camera, and nothing for onCreate to upload
                        takePhoto = false;
                    }

                    if (photoFile != null) {
                        takePictureIntent.putExtra("output", Uri.fromFile(photoFile));
                        startActivityForResult(takePictureIntent, 100);
                    }
                }
            }
        });

        baseDialog.setCancelable(false);
        baseDialog.show();
    }

    private File createImageFile() throws IOException {
        // Names the file IMG_ plus the local time to the second, in the public Pictures folder.
        // Two photos in the same second share a name, and createNewFile then leaves the existing
        // file in place. imagePath is set only when no exception occurs.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG_" + timeStamp;
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = new File(storageDir, imageFileName + ".jpg");

        try {
            storageDir.mkdirs();
            image.createNewFile();
            imagePath = image.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        return image;
    }

    /**
     * Receives the upload service's result. RESULT_OK finishes the pick-up: flags are reset, the
     * progress closed, a LocationEvent posted and FIRST_CODE sent through updateBookingStatus. Any
     * other result restores the payment colour and call buttons and shows a failure toast. An
     * intent without extras is ignored.
     */
    public class UploadServiceReceiver extends BroadcastReceiver {

        private CustomerPickUpActivity activity;

        public UploadServiceReceiver() {
            super();
            this.activity = CustomerPickUpActivity.this;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle extras = intent.getExtras();
            if (extras != null) {
                int result = extras.getInt("result");
                if (result == RESULT_OK) {
                    activity.isDropOff = true;
                    activity.takePhoto = false;

                    if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
                        uploadProgressDialog.dismiss();
                    }

                    // Without a usable last position both coordinates stay "---"; parsing them
                    // then throws NumberFormatException, which is caught, so the distance stays
                    // "0".
                    String latitude = "---";
                    String longitude = "---";

                    String lastLocation = PushLocationService.getLastLocation();

                    if (lastLocation != null) {
                        String array[] = lastLocation.split(",");
                        if (array != null && array.length > 1) {
                            latitude = array[0];
                            longitude = array[1];
                        }
                    }

                    String distance = "0";
                    try {
                        // Here the DeviceInfo.getDistance value to the drop-off point is used as
                        // is, without the times 1000 of the other events.
                        distance = Integer.toString(DeviceInfo.getDistance(Double.parseDouble(latitude), Double.parseDouble(longitude), activity.addressBooking.getDestinationLat(),
                                activity.addressBooking.getDestinationLon()));
                    } catch (NumberFormatException e) {
                        Log.e(TAG3, e.getMessage());
                    }

                    LocationManager locationManager = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
                    boolean gpsEnabled = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                    EventBus.getInstance().post(new LocationEvent(activity.bidId, activity.job.getJobType(),
                            (int) TimeUnit.MILLISECONDS.toSeconds((System.currentTimeMillis() - activity.startTime)), gpsEnabled,
                            latitude, longitude, Double.toString(activity.addressBooking.getOriginLat()), Double.toString(activity.addressBooking.getOriginLon()),
                            Double.toString(activity.addressBooking.getDestinationLat()),
                            Double.toString(activity.addressBooking.getDestinationLon()), distance));

                    activity.updateBookingStatus(NamedValue.RequestUrl.Codes.FIRST_CODE.intValue());
                } else {
                    activity.isDropOff = false;
                    activity.updatePaymentBackground();
                    activity.setupCallButtons();

                    if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
                        uploadProgressDialog.dismiss();
                    }

                    Toast.makeText(CustomerPickUpActivity.this, "Gagal mengunggah foto receipt", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Scans running services for one with this class name. Since Android 8.0 getRunningServices
     * reports only the caller's own services, which still covers UploadService here.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
