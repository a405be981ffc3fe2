/*
 * Shows one job offer and lets the driver accept or reject it before a countdown runs out.
 * onCreateView reads the job_id argument, loads the bid, job and address bookings from local DAOs,
 * fills the views and creates the timer, which onResume starts and onPause cancels. Accept posts a
 * SubmitBidVO and, on the server's answer, opens either the wait screen, the result screen or the
 * splash screen. Reject posts a RejectBidVO and posts a JobDeletedEvent. Every path records its
 * outcome in shared preferences ("driver_state", "job_type", "DRIVER_ACTIVITY") and in the bid and
 * job tables that other screens read.
 */
package com.allatec.gojek.driver.common.activity.job;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.activity.MainContentFragment;
import com.allatec.gojek.driver.common.activity.splash.SplashActivity;
import com.allatec.gojek.driver.common.api.retrointerfaces.IWebService;
import com.allatec.gojek.driver.common.application.GojekApplication;
import com.allatec.gojek.driver.common.notification.JobNotification;
import com.allatec.gojek.driver.model.BidStatus;
import com.allatec.gojek.driver.model.JobStatus;
import com.allatec.gojek.driver.model.JobType;
import com.allatec.gojek.driver.model.SettingAutoModel;
import com.allatec.gojek.driver.model.vo.AddressBookingVO;
import com.allatec.gojek.driver.model.vo.BidVO;
import com.allatec.gojek.driver.model.vo.JobVO;
import com.allatec.gojek.driver.model.vo.RejectBidVO;
import com.allatec.gojek.driver.model.vo.SubmitBidVO;
import com.allatec.gojek.driver.service.PushLocationService;

import app.driver.ActiveJobPrefs;
import app.driver.Analytics;
import app.driver.AnalyticsTracker;
import app.driver.ApiClientFactory;
import app.driver.AddressBookingDao;
import app.driver.BalanceRepository;
import app.driver.TakeBookingEvent;
import app.driver.BidExitEvent;
import app.driver.BidRepository;
import app.driver.ConfirmDialog;
import app.driver.CurrencyFormatter;
import app.driver.DeviceInfo;
import app.driver.DeviceUtils;
import app.driver.EventBus;
import app.driver.JobDao;
import app.driver.JobDeletedEvent;
import app.driver.JobMessages;
import app.driver.PreferencesStore;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Bid offer screen for one job with a countdown. Accepting posts a bid result, rejecting posts a
 * rejection, and expiry marks the bid and job cancelled (see BidJobCountdownTimer). Each outcome also updates
 * the local bid and job status.
 */
public class BidJob extends MainContentFragment {

    private AddressBookingDao addressBookingRepository;
    /**
     * Package-private so BidJobCountdownTimer can read the bid and mark it cancelled on expiry; it
     * may be null, and the timer then uses a 30 s scale for the bar.
     */
    BidVO bid = null;
    JobVO job = null;
    private List<AddressBookingVO> addressBookings = null;
    /**
     * First address booking of the job, or null when the job has none; the accept message, shop
     * price and analytics prices are read from it.
     */
    AddressBookingVO addressBooking = null;
    /**
     * Package-private so the countdown timer can set its progress on each tick.
     */
    ProgressBar bidProgressBar;
    private ImageView iconView;
    private TextView distanceView;
    private TextView priceView;
    private TextView shopPriceView;
    private TextView totalShopPriceView;
    private TextView orderIdView;
    private TextView pickupNameView;
    private TextView pickupAddressView;
    private TextView destinationNameView;
    private TextView destinationAddressView;
    /**
     * The countdown writes the whole seconds left here, and both confirm handlers parse that text
     * back with Integer.parseInt, so it must hold only a number when a dialog is confirmed.
     */
    TextView waitTimeView;
    private Button acceptButton;
    private Button rejectButton;
    Context appContext;
    /**
     * Stays null until onCreateView copies it from the first address booking; the accept handler
     * and the shop price check call equals on it.
     */
    Integer serviceType = null;
    /**
     * Seconds left on the countdown when a confirm dialog was accepted; trackBidAccepted sends it
     * as the last TakeBookingEvent argument.
     */
    int rejectReasonCode = 0;
    /**
     * Set from the bid's time start only after the server accepts the submitted bid.
     */
    Integer timeStart;
    Boolean bidSubmitted = false;
    /**
     * Created in onCreateView but not started there; onResume starts it, and onPause and both
     * confirm handlers cancel it.
     */
    BidJobCountdownTimer bidTimer;
    IWebService webService;
    /**
     * The application's shared ApiClientFactory, used in the failure callback to turn a
     * RetrofitError into message text.
     */
    ApiClientFactory errorMessageHelper;
    PreferencesStore preferences;
    /**
     * Supplies the unread-job threshold checked in setInboxAvailable.
     */
    private BalanceRepository availabilityConfig;
    BidRepository bidRepository;
    JobDao jobRepository;

    @Override
    public final String getTitle() {
        return "Inbox";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootLayout = inflater.inflate(R.layout.bid_job_activity,
                container, false);
        appContext = getActivity().getApplicationContext();

        GojekApplication app = (GojekApplication) getActivity()
                .getApplicationContext();
        // Creates the shared factory on the application the first time any screen needs it, so
        // later screens reuse the same instance.
        if (app.webClientFactory == null) {
            app.webClientFactory = new ApiClientFactory();
        }
        this.errorMessageHelper = app.webClientFactory;

        // get rest service & helper
        GojekApplication applicationContext = (GojekApplication) getActivity()
                .getApplicationContext();
        // Builds the shared web service only once per application; this fragment then keeps a
        // reference to it.
        if (applicationContext.webService == null) {
            applicationContext.initWebService();
        }
        webService = applicationContext.webService;

        bidRepository = BidRepository.getInstance(appContext);
        jobRepository = JobDao.getInstance(appContext);
        addressBookingRepository = AddressBookingDao.getInstance(appContext);
        preferences = new PreferencesStore(appContext);
        availabilityConfig = new BalanceRepository(
                appContext);

        Bundle arguments = getArguments();
        // A missing job_id argument gives 0. The job found for the id must exist, because getJobId
        // is called on it right away.
        Integer jobId = arguments.getInt(
                "job_id", 0);
        bid = bidRepository.findLatestByJobId(jobId);

        job = jobRepository.findById(jobId);
        List<AddressBookingVO> addressBookingVOs = addressBookingRepository
                .getVosByJobId(job.getJobId());
        // Attaches the bookings to the job, so the code below and trackBidAccepted read them
        // through job rather than from the DAO again.
        job.setAddressBookings(addressBookingVOs);
        // Only the first booking is used; with an empty list addressBooking stays null.
        if (null != job.getAddressBookings()
                && !job.getAddressBookings().isEmpty()) {
            addressBooking = addressBookingVOs.get(0);
        }

        appContext = getActivity().getApplicationContext();
        bidProgressBar = (ProgressBar) rootLayout
                .findViewById(R.id.jobs_job_bid_result_progress_bar);
        iconView = (ImageView) rootLayout.findViewById(R.id.jobs_job_ad_icon);
        distanceView = (TextView) rootLayout.findViewById(R.id.jobs_job_ad_distance);
        priceView = (TextView) rootLayout.findViewById(R.id.jobs_job_ad_prices);
        waitTimeView = (TextView) rootLayout.findViewById(R.id.txtWaitTime);
        acceptButton = (Button) rootLayout.findViewById(R.id.job_accept_btn);
        rejectButton = (Button) rootLayout.findViewById(R.id.job_reject_btn);
        shopPriceView = (TextView) rootLayout.findViewById(R.id.jobs_job_shop_prices);
        totalShopPriceView = (TextView) rootLayout
                .findViewById(R.id.jobs_job_ad_total_shop_price);
        // Shop price views start hidden and are shown below only for the five shopping-style
        // service types.
        totalShopPriceView.setVisibility(View.GONE);
        shopPriceView.setVisibility(View.GONE);

        orderIdView = (TextView) rootLayout.findViewById(R.id.jobs_job_ad_order_id);
        pickupNameView = (TextView) rootLayout.findViewById(R.id.job_pickup_name);
        pickupAddressView = (TextView) rootLayout.findViewById(R.id.job_pickup_address);
        destinationNameView = (TextView) rootLayout.findViewById(R.id.job_destination_name);
        destinationAddressView = (TextView) rootLayout.findViewById(R.id.job_destination_address);

        acceptButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds the confirm text from the service type and the first booking's item
                // price, so this handler needs addressBooking to be set.
                String message = JobMessages.takeBookingMessage(appContext, serviceType, addressBooking.getItemPrice());
                Handler handler = null;

                // For SHOPPING, GO_FOOD, GO_MART, GOKILAT_SHOP and GO_MED a Handler with an empty
                // handleMessage is passed as the third argument to showConfirmWithCancel; for
                // every other type null is passed.
                if (serviceType.equals(Integer.valueOf(JobType.SHOPPING
                        .ordinal()))
                        || serviceType
                        .equals(Integer.valueOf(JobType.GO_FOOD
                                .ordinal()))
                        || serviceType
                        .equals(Integer.valueOf(JobType.GO_MART
                                .ordinal()))
                        || serviceType
                        .equals(Integer.valueOf(JobType.GOKILAT_SHOP
                                .ordinal()))
                        || serviceType
                        .equals(Integer.valueOf(JobType.GO_MED
                                .ordinal()))) {

                    handler = new Handler() {
                        public void handleMessage(Message msg) {

                        }
                    };
                }

                // This handler runs only when the driver confirms; the bid is built and sent from
                // inside it.
                ConfirmDialog.showConfirmWithCancel(getActivity(), new Handler() {
                            public void handleMessage(Message msg) {

                                // Saves the seconds still shown, e.g. "12" gives 12, before the
                                // timer is stopped.
                                rejectReasonCode = Integer.parseInt(waitTimeView.getText()
                                        .toString().trim());

                                // Stops the countdown so its onFinish cannot mark the bid and job
                                // cancelled while the request is in flight.
                                bidTimer.cancel();

                                    int jobId = job.getJobId();
                                    int driverId = preferences.getUserId();
                                    // The constructor receives 0 as the time start; the local
                                    // value is not taken from the bid.
                                    long timeStart = 0;

                                    SubmitBidVO bidVO = new SubmitBidVO(driverId, jobId, timeStart);
                                    bidVO.setDriverAppVersion(DeviceUtils.getVersionCode(getActivity()));
                                    // Copies the bid version so the server can match the
                                    // submission to the offer the driver saw.
                                    bidVO.setBidVersion(bid.getBidVersion());
                                    // attach the driver's last known location
                                    String locStr = PushLocationService
                                            .getLastLocation();
                                    // The location is attached only when PushLocationService has
                                    // one; it is a "lat,lon" string, the same form
                                    // trackBidAccepted splits on a comma.
                                    if (locStr != null) {
                                        bidVO.setSubmitBidLocation(locStr);
                                    }

                                    bidVO.setJobId(job.getJobId());
                                    bidVO.setBidId(bid.getId());
                                    bidVO.setParticipantId(bid.getParticipantId());
                                    bidVO.setServiceType(job.getJobType());

                                // get rest service & helper
                                if (webService == null || errorMessageHelper == null) {
                                    // Restores the service and factory from the application if
                                    // either field was lost since onCreateView.
                                    GojekApplication applicationContext = (GojekApplication) getActivity()
                                            .getApplicationContext();
                                    if (applicationContext.webClientFactory == null) {
                                        applicationContext.webClientFactory = new ApiClientFactory();
                                    }
                                    errorMessageHelper = applicationContext.webClientFactory;

                                    // get rest service & helper
                                    GojekApplication app = (GojekApplication) getActivity()
                                            .getApplicationContext();
                                    if (app.webService == null) {
                                        app.initWebService();
                                    }
                                    webService = app.webService;
                                }
                                // The auth token comes from shared preferences; an absent key
                                // sends an empty string, which the server answers in the failure
                                // callback.
                                String token = preferences.preferences.getString("token", "");
                                // The request runs asynchronously: success and failure run later,
                                // after trackBidAccepted below has already been called.
                                webService.postBidResult(
                                        token,
                                        bidVO, new retrofit.Callback() {
                                            @Override
                                            public void success(Object arg0,
                                                                Response arg1) {

                                                dismissProgressDialog();
                                                bidSubmitted = true;

                                                Intent intent = null;

                                                // Cancels the timer again in case onResume restarted
                                                // it while the request was pending.
                                                bidTimer.cancel();

                                                Integer bidId = bid.getId();
                                                Integer jobId = job.getJobId();

                                                // The bid is marked BIDDING and the job BID: the
                                                // driver is now waiting for the award, not holding
                                                // the job.
                                                bidRepository
                                                        .updateStatus(
                                                                bidId,
                                                                BidStatus.BIDDING);
                                                jobRepository.updateStatus(
                                                        jobId,
                                                        JobStatus.BID);

                                                // The driver state is stored as the enum ordinal, so
                                                // whoever reads "driver_state" maps it back by
                                                // position, and reordering DriverState changes the
                                                // meaning of stored values.
                                                DriverState state = DriverState.ON_BID;
                                                Log.e("DRIVER_STATE", state.toString());
                                                int stateOrdinal = (state == null ? DriverState.AVAILABLE : state).ordinal();
                                                preferences.editor.putInt("driver_state", stateOrdinal);
                                                preferences.editor.apply();
                                                // Stores the job type so the wait screen and later
                                                // screens know which service the pending bid is for.
                                                int jobType = job.getJobType().intValue();
                                                preferences.editor.putInt("job_type", jobType);
                                                preferences.editor.apply();

                                                jobRepository.markAsRead(job
                                                        .getJobId());
                                                BidJob.this.timeStart = bid.getTimeStart()
                                                        .intValue();

                                                //Update Job Time Start
                                                jobRepository.updateTimeStart(jobId, (int) (System.currentTimeMillis() / 1000));

                                                // deactivate notif
                                                JobNotification
                                                        .clearNotification(appContext);

                                                // Passes true, so an INBOX_AVAILABLE analytics event
                                                // is sent when the unread count is within the
                                                // threshold.
                                                setInboxAvailable(true);

                                                // Hands the bid and job ids to the wait screen with
                                                // a fixed wait time of 5000 ms.
                                                intent = new Intent(
                                                        appContext,
                                                        BidJobWaitResultActivity.class);
                                                intent.putExtra(
                                                        "wait_time",
                                                        5000L);
                                                intent.putExtra(
                                                        "bid_id",
                                                        bidId);
                                                intent.putExtra(
                                                        "job_id",
                                                        jobId);
                                                startActivity(intent);
                                                // Finishing the host activity stops the back button
                                                // from returning to an offer that has already been
                                                // answered.
                                                getActivity().finish();
                                                Analytics.trackDriverState(getActivity(), DriverState.ON_BID.toString());
                                            }

                                            @Override
                                            public void failure(RetrofitError error) {
													// A 401 means the token was refused: every
													// preference, token and driver state included, is
													// cleared and the app returns to the splash screen.
													if(error.getResponse() != null && error.getResponse().getStatus() == 401) {
														Toast.makeText(appContext, getString(R.string.message_unauthorized), Toast.LENGTH_LONG).show();
														Analytics.trackDriverState(appContext, DriverState.UNAVAILABLE.toString());
														preferences.editor.clear();
														preferences.editor.apply();
														JobNotification.clearNotification(appContext);
														startActivity(new Intent(getActivity(), SplashActivity.class));
														getActivity().finish();
													} else if (error.getResponse() != null) {
                                                        String error_msg = "";
														dismissProgressDialog();
                                                        Intent intent;

														// get rest service & helper
														if (webService == null
																|| errorMessageHelper == null) {
															GojekApplication applicationContext = (GojekApplication) getActivity()
																	.getApplicationContext();
															if (applicationContext.webClientFactory == null) {
																applicationContext.webClientFactory = new ApiClientFactory();
															}
															errorMessageHelper = applicationContext.webClientFactory;

															// get rest service
															// & helper
															GojekApplication app = (GojekApplication) getActivity()
																	.getApplicationContext();
															if (app.webService == null) {
																app.initWebService();
															}
															webService = app.webService;
														}

														// Fixed fallback text, replaced below by the
														// server's message unless that message mentions
														// "entity".
														error_msg = "Maaf anda gagal mendapatkan job ini";

                                                        Integer bidId = bid
                                                                .getId();
                                                        Integer jobId = job
                                                                .getId();

														// The bid becomes LOST and the job LOST_BID, and the
														// job is marked read so it no longer counts as
														// unread.
														bidRepository
																.updateStatus(
																		bidId,
																		BidStatus.LOST);
														jobRepository
																.updateStatus(
																		jobId,
																		JobStatus.LOST_BID);
														jobRepository.markAsRead(job
																.getJobId());

														String responseString = errorMessageHelper
																.getErrorMessage(
																		error,
																		getContext());
														// Compares case-insensitively: a message like
														// "Unprocessable Entity" keeps the fixed text, while
														// "Job already taken" is shown as is.
														if (!responseString
																.toLowerCase()
																.contains(
																		"entity")) {
															error_msg = errorMessageHelper
																	.getErrorMessage(
																			error,
																			getContext());
														}

														// Launch Activity
														intent = new Intent(
																getActivity(),
																JobResultMessageActivity.class);
														// Result type 0 marks this screen as showing a
														// failed bid.
														intent.putExtra(
																"bid_message_result_type",
																0);
														if (error != null
																&& error.getResponse() != null) {
															// The HTTP status goes in as a string, e.g. 422
															// becomes "422".
															intent.putExtra(
																	"error_code",
																	""
																			+ error.getResponse()
																					.getStatus());
														}
														setInboxAvailable(true);
														intent.putExtra(
																"bid_message_result",
																error_msg);
														startActivity(intent);
														getActivity().finish();
													} else {
														// no answer (a time-out): the bid may have reached the server; the result screen retries it
														dismissProgressDialog();
														// No response means the request may still have
														// reached the server, so the result screen gets the
														// timeout flag and the built SubmitBidVO under
														// "bid_retry" to send it again.
														Intent intent = new Intent(getActivity(), JobResultMessageActivity.class);
														intent.putExtra("bid_message_result", getString(R.string.error_http_connection_timeout));
														intent.putExtra("bid_time_out", true);
														intent.putExtra("bid_retry", bidVO);
														startActivity(intent);
														getActivity().finish();
													}
                                            }
                                        });
                                // Runs as soon as the request is queued, so the take-booking event
                                // is sent whatever the server answers.
                                trackBidAccepted();
                            }
                        }, handler, message);

            }
        });

        rejectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ConfirmDialog.showConfirm(getActivity(), new Handler() {
                    public void handleMessage(Message msg) {
                        // Same capture as the accept path; rejectReasonCode is not part of
                        // RejectBidVO and is only read by trackBidAccepted.
                        rejectReasonCode = Integer.parseInt(waitTimeView.getText()
                                .toString().trim());

                        // Stops the countdown before the rejection is sent so expiry cannot
                        // overwrite the REJECT status.
                        bidTimer.cancel();
                        rejectBid();
                    }
                }, getString(R.string.confirm_message_reject_booking));

            }
        });

        String endTime = preferences.preferences.getString(
                "TIMER_COUNT", "");
        // TIMER_COUNT must hold a decimal millisecond count set before this screen opens, since
        // parseLong throws NumberFormatException on text that is not a number.
        long milisUntilFinished = Long.parseLong(endTime);

        bidTimer = new BidJobCountdownTimer(this, milisUntilFinished);

        if (addressBooking != null) {
            serviceType = addressBooking.getServiceType();
        }
        // serviceType is expected to be set here from the first booking; the five types match the
        // ones checked in the accept handler.
        if (serviceType.equals(Integer.valueOf(JobType.SHOPPING.ordinal()))
                || serviceType.equals(Integer.valueOf(JobType.GO_FOOD.ordinal()))
                || serviceType.equals(Integer.valueOf(JobType.GO_MART.ordinal()))
                || serviceType.equals(Integer.valueOf(JobType.GOKILAT_SHOP.ordinal()))
                || serviceType.equals(Integer.valueOf(JobType.GO_MED.ordinal()))) {
            totalShopPriceView.setVisibility(View.VISIBLE);
            shopPriceView.setVisibility(View.VISIBLE);

            if (addressBooking != null && appContext != null) {
                // The raw item price is put after a fixed "Rp." prefix with no grouping, e.g.
                // 25000 shows "Rp.25000".
                String formattedShopPrice = "Rp." + addressBooking.getItemPrice();

                shopPriceView.setText(formattedShopPrice);
            }

        }

        JobVO jobVO = job;
        if (jobVO.getAddressBookings() != null
                && jobVO.getAddressBookings().size() > 0) {

            // The icon is chosen from the first booking's service type, as an int.
            Drawable drawable = ActiveJobPrefs
                    .getJobIcon(
                            getActivity(),
                            jobVO.getAddressBookings().get(0)
                                    .getServiceType().intValue());
            iconView.setImageDrawable(drawable);
        }

        distanceView.setText(CurrencyFormatter
                .formatDistance(jobVO.getEstimateDistance()));
        // The estimate price is boxed to Double for CurrencyFormatter, while the distance is
        // passed as returned by the job.
        priceView.setText(CurrencyFormatter.formatCurrency(Double.valueOf(jobVO
                .getEstimatePrice())));
        // set order id
        String orderNo = jobVO.getOrderNo();
        // A null or empty order number clears the view rather than leaving old text in it.
        if (null != orderNo && !orderNo.isEmpty()) {
            orderIdView.setText(orderNo);
        } else {
            orderIdView.setText("");
        }

        // Calls size on the booking list, so it relies on the list set from the DAO above being
        // non-null.
        if (jobVO.getAddressBookings().size() != 0) {
            AddressBookingVO addressBookingVO = jobVO.getAddressBookings()
                    .get(0);

            // set pickup data
            String pickupName = addressBookingVO.getOriginName();
            if (null != pickupName && !pickupName.isEmpty()) {
                pickupNameView.setText(pickupName);
            } else {
                pickupNameView.setText("");
            }

            String pickupAddress = addressBookingVO.getOriginAddress();
            // When the pickup address is null or empty, the pickup note is shown instead; if both
            // are empty the view is cleared.
            if (null == pickupAddress || pickupAddress.isEmpty()) {
                pickupAddress = addressBookingVO.getOriginNote();
            }
            if (null != pickupAddress && !pickupAddress.isEmpty()) {
                pickupAddressView.setText(pickupAddress);
            } else {
                pickupAddressView.setText("");
            }

            // set destination data
            String destinationName = addressBookingVO.getDestinationName();
            if (null != destinationName && !destinationName.isEmpty()) {
                destinationNameView.setText(destinationName);
            } else {
                destinationNameView.setText("");
            }

            String destinationAddress = addressBookingVO.getDestinationAddress();
            // Same fallback for the destination: the note is used when the address is missing.
            if (null == destinationAddress || destinationAddress.isEmpty()) {
                destinationAddress = addressBookingVO.getDestinationNote();
            }
            if (null != destinationAddress && !destinationAddress.isEmpty()) {
                destinationAddressView.setText(destinationAddress);
            } else {
                destinationAddressView.setText("");
            }
        }

        return rootLayout;
    }

    // Reports the accepted bid with job, route and driver location details.
    private void trackBidAccepted() {
        // "---" is sent for any field that cannot be filled, that is, when the job has no booking
        // or no last location is known.
        String latitude = "---";
        String longitude = "---";
        String originLat = "---";
        String originLon = "---";
        String destinationLat = "---";
        String destinationLon = "---";
        String distance = "---";
        String originName = "---";
        String destinationName = "---";
        String lastLocation = PushLocationService.getLastLocation();
        // Stays "0" when there is no location or its numbers do not parse.
        String distanceToPickup = "0";
        if (job.getAddressBookings() != null && job.getAddressBookings().size() > 0) {
            AddressBookingVO addressBookingVO = job.getAddressBookings().get(0);
            originLat = Double.toString(addressBookingVO.getOriginLat().doubleValue());
            originLon = Double.toString(addressBookingVO.getOriginLon().doubleValue());
            destinationLat = Double.toString(addressBookingVO.getDestinationLat().doubleValue());
            destinationLon = Double.toString(addressBookingVO.getDestinationLon().doubleValue());
            distance = Double.toString(addressBookingVO.getDistance().doubleValue());
            originName = addressBookingVO.getOriginName();
            destinationName = addressBookingVO.getDestinationName();
            if (lastLocation != null) {
                // The last location is "lat,lon", e.g. "-6.2,106.8" gives latitude "-6.2" and
                // longitude "106.8".
                String[] coordinates = lastLocation.split(",");
                if (coordinates != null && coordinates.length > 1) {
                    try {
                        // distanceInKm gives whole kilometres, and multiplying by 1000 reports
                        // metres, so 3 km is sent as "3000".
                        distanceToPickup = Integer.toString(DeviceInfo.distanceInKm(
                                Double.parseDouble(coordinates[0]), Double.parseDouble(coordinates[1]),
                                addressBookingVO.getOriginLat().doubleValue(),
                                addressBookingVO.getOriginLon().doubleValue()) * 1000);
                    } catch (NumberFormatException e) {
                        // keep the default distance
                    }
                    // The raw latitude and longitude strings are reported even when parsing them
                    // failed above.
                    latitude = coordinates[0];
                    longitude = coordinates[1];
                }
            }
        }
        SettingAutoModel settingAuto = preferences.getSettingAuto();
        LocationManager locationManager = (LocationManager) getActivity().getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        // GPS counts as disabled when there is no LocationManager.
        boolean gpsEnabled = locationManager != null
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // The driver's take is the sum of cash and credit pay, while the customer price and the
        // first booking's price are reported separately.
        AnalyticsTracker.getInstance().track(new TakeBookingEvent(job.getJobType().intValue(),
                DeviceInfo.getDeviceId(getActivity().getApplicationContext()), latitude, longitude,
                settingAuto.activated.booleanValue(), false,
                DeviceInfo.getNetworkType(getActivity().getApplicationContext()),
                DeviceInfo.getServiceName(job.getJobType().intValue()),
                gpsEnabled, job.getOrderNo(), String.valueOf(bid.getId()), distance, distanceToPickup,
                originLat, originLon, destinationLat, destinationLon,
                Double.toString(job.getCustomerPrice()),
                Double.toString(job.getDriverPaidInCash() + job.getDriverPaidInCredit()),
                Double.toString(addressBooking.getPrice().doubleValue()), originName, destinationName,
                rejectReasonCode));
        DeviceInfo.sendDeviceInfo(appContext);
    }

    @Override
    public void onPause() {

        // Every pause stops the countdown; onResume starts it again.
        bidTimer.cancel();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        bidTimer.start();
    }

    @Override
    public void onStop() {

        // Posted on every stop, including the one after the activity is finished by an accept or
        // reject, so listeners learn this offer's screen has gone.
        BidExitEvent bidExitEvent = new BidExitEvent();
        bidExitEvent.jobId = job.getJobId();
        EventBus.post(bidExitEvent);

        super.onStop();
    }

    /**
     * Sends the rejection and updates local state; the caller cancels the countdown first.
     */
    protected final void rejectBid() {

        RejectBidVO rejectBid = new RejectBidVO();
        rejectBid.setBidId(bid.getId());
        // The job id is taken from the bid here, and the success callback updates the job by that
        // same id.
        rejectBid.setJobId(bid.getJobId());
        rejectBid.setDriverId(preferences.getUserId().intValue());

        // fetch last location from PushLocationService
        String locString = PushLocationService.getLastLocation();
        if (locString != null) {
            rejectBid.setRejectBidLocation(locString);
        }
        rejectBid.setParticipantId(bid.getParticipantId());

        // A progress dialog covers the screen until one of the callbacks dismisses it.
        showProgressDialog(getString(R.string.please_wait));

        // get rest service & helper
        if (webService == null || errorMessageHelper == null) {
            GojekApplication applicationContext = (GojekApplication) getActivity()
                    .getApplicationContext();
            if (applicationContext.webClientFactory == null) {
                applicationContext.webClientFactory = new ApiClientFactory();
            }
            errorMessageHelper = applicationContext.webClientFactory;

            // get rest service & helper
            GojekApplication app = (GojekApplication) getActivity()
                    .getApplicationContext();
            if (app.webService == null) {
                app.initWebService();
            }
            webService = app.webService;
        }
        String token = preferences.preferences.getString("token", "");
        webService.postBidReject(token, rejectBid,
                new Callback() {
                    @Override
                    public void success(Object arg0, Response arg1) {

                        dismissProgressDialog();

						// A successful rejection makes the driver available again, stored as the
						// enum ordinal like the accept path.
						DriverState state = DriverState.AVAILABLE;
						Log.e("DRIVER_STATE", state.toString());
						int stateOrdinal = (state == null ? DriverState.AVAILABLE : state).ordinal();
						preferences.editor.putInt("driver_state", stateOrdinal);
						preferences.editor.apply();

                        jobRepository.markAsRead(job.getJobId());
                        // Bid and job both become REJECT, so the inbox no longer offers them.
                        bidRepository.updateStatus(bid.getId(),
                                BidStatus.REJECT);
                        jobRepository.updateStatus(bid.getJobId(),
                                JobStatus.REJECT);

                        setInboxAvailable(true);
                        // Tells listeners the job left the inbox.
                        postJobEvent();
						DeviceInfo.sendDeviceInfo(appContext);
                    }

                    @Override
                    public void failure(RetrofitError arg0) {
						// Same 401 handling as the accept path: preferences are cleared and the
						// app returns to the splash screen.
						if(arg0.getResponse() != null && arg0.getResponse().getStatus() == 401) {
							Toast.makeText(appContext, getString(R.string.message_unauthorized), Toast.LENGTH_LONG).show();
							Analytics.trackDriverState(appContext, DriverState.UNAVAILABLE.toString());
							preferences.editor.clear();
							preferences.editor.apply();
							JobNotification.clearNotification(appContext);
							startActivity(new Intent(getActivity(), SplashActivity.class));
							getActivity().finish();
						} else {
                            // Any other failure, including no response, still marks the bid and
                            // job REJECT locally; this branch leaves driver_state unchanged and
                            // sends no device info.
                            dismissProgressDialog();

                            jobRepository.markAsRead(job.getJobId());
                            bidRepository.updateStatus(bid.getId(),
                                    BidStatus.REJECT);
                            jobRepository.updateStatus(bid.getJobId(),
                                    JobStatus.REJECT);

                            setInboxAvailable(true);
                            postJobEvent();
                        }
                    }
                });
    }

    /**
     * Posts a JobDeletedEvent for the current job, or null when job is null. If posting throws a
     * RuntimeException, this fragment is registered with EventBus and the trace is printed instead
     * of the error propagating.
     */
    final void postJobEvent() {
        try {
            JobDeletedEvent event = null;
            if (job != null) {
                event = new JobDeletedEvent();
                event.jobId = job.getJobId();
            }
            EventBus.post(event);
        } catch (RuntimeException e) {
            EventBus.register(this);
            e.printStackTrace();
        }
    }

    /**
     * Marks the driver as free for the inbox only when unread jobs are at or below the threshold:
     * with a threshold of 3, 2 unread jobs set INBOX_AVAILABLE and 4 leave the stored value as it
     * was. The countdown timer passes false, which skips the analytics event.
     */
    public final void setInboxAvailable(boolean reportAnalytics) {
        if (jobRepository.countUnread().intValue() <= availabilityConfig.getThreshold()) {
            if (reportAnalytics && getActivity() != null) {
                Analytics.trackActivity(getActivity(), "INBOX_AVAILABLE");
            }
            // Written even when no activity is attached, so the stored driver activity changes
            // whether or not the analytics event is sent.
            preferences.editor.putString("DRIVER_ACTIVITY", "INBOX_AVAILABLE");
            preferences.editor.apply();
        }
    }
}
