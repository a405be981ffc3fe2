/*
 * Drives a courier trip through its pickup and drop steps. onResume loads the job and its points
 * from local stores, then loadTripDetails fetches the trip, fills the earnings views, swaps in a
 * button fragment for the first upcoming location, saves the driver state and fetches that
 * location's booking. The button fragments call back through the listener interfaces into
 * confirmCurrentStep, handleFailureStep or loadFailedReasons, which post a status or a cancel and
 * then reload the trip or open the summary. Static helpers take the activity as argument and read
 * its shared bookingDetail, jobVO and tripResponse fields.
 */
package com.allatec.gojek.driver.common.gokilat;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.api.retrointerfaces.GoKilatAPI;
import com.allatec.gojek.driver.common.application.GojekApplication;
import com.allatec.gojek.driver.common.gokilat.fragment.GoKilatConsumerButtonFragment;
import com.allatec.gojek.driver.common.gokilat.fragment.GoKilatConsumerDropButtonFragment;
import com.allatec.gojek.driver.common.gokilat.fragment.GoKilatStoreButtonFragment;
import com.allatec.gojek.driver.common.gokilat.fragment.GoKilatStoreDropButtonFragment;
import com.allatec.gojek.driver.common.ui.expandablelayout.ExpandableRelativeLayout;
import com.allatec.gojek.driver.model.JobStatus;
import com.allatec.gojek.driver.model.SettingAutoModel;
import com.allatec.gojek.driver.model.vo.BidVO;
import com.allatec.gojek.driver.model.vo.JobVO;
import com.allatec.gojek.driver.service.PushLocationService;

import app.driver.ActiveJobPrefs;
import app.driver.AnalyticsTracker;
import app.driver.ApiClientFactory;
import app.driver.BidRepository;
import app.driver.CancelRequest;
import app.driver.ConfirmDialog;
import app.driver.CurrencyFormatter;
import app.driver.DeviceInfo;
import app.driver.CustomerCalledEvent;
import app.driver.DropStatusRequest;
import app.driver.EventBus;
import app.driver.FailedReasonDialog;
import app.driver.JobCancelledEvent;
import app.driver.FailureReason;
import app.driver.CancelJobEvent;
import app.driver.JobDao;
import app.driver.JobQueueDatabase;
import app.driver.LocationEvent;
import app.driver.NotificationIds;
import app.driver.PointStore;
import app.driver.PreferencesStore;
import app.driver.BookingDetail;
import app.driver.RouteMapFragment;
import app.driver.NavigationEvent;
import app.driver.StatusHelper;
import app.driver.Subscribe;
import app.driver.TripButtonResolver;
import app.driver.CancelBookingRequest;
import app.driver.JobDistanceEvent;
import app.driver.BookingCompletedEvent;
import app.driver.TripResponse;
import app.driver.ViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Each of the four implemented listener interfaces maps its button callbacks onto the same three
 * flows: confirm the current step, report it failed, or cancel the whole trip.
 */
public class GoKilatProgressActivity extends FragmentActivity implements GoKilatConsumerButtonFragment.ConsumerButtonsListener, GoKilatStoreButtonFragment.StoreButtonsListener, GoKilatConsumerDropButtonFragment.ConsumerDropButtonsListener, GoKilatStoreDropButtonFragment.StoreButtonsDropListener {
    static String TAG = GoKilatProgressActivity.class.getSimpleName();
    // step index of the drop location
    static int REQUEST_DROP_STEP = 1;
    /**
     * Replaced with a new Handler on every onResume; startNavigation does nothing while it is
     * still null.
     */
    Handler handler;
    /**
     * Shown before each network request and dismissed in that request's callbacks; onResume
     * dismisses the old instance before creating a new one so no dialog stays attached.
     */
    ProgressDialog progressDialog;
    FailedReasonDialog failedReasonDialog;
    private BidVO currentBid = null;
    JobVO jobVO = null;
    /**
     * Only loadTripDetails assigns it, from the first upcoming location. completeCurrentStep and
     * handleFailureStep do nothing for -1, and confirmCurrentStep then shows a dialog with an
     * empty message whose confirmation also does nothing.
     */
    int currentStep = 0; // 0 = pickup, 1 = drop, -1 = none
    /**
     * Reset to the number of completed locations plus one on each trip load and raised by one
     * after a successful status post.
     */
    int completedCount = 0;
    /**
     * Each list is replaced by loadFailedReasons; postPickupStatus and cancelTrip compare a chosen
     * reason id with the list's size to decide whether the free text is sent.
     */
    List<CancelRequest> pickupFailedReasons = new ArrayList<>();
    List<CancelRequest> dropFailedReasons = new ArrayList<>();
    List<CancelRequest> tripFailedReasons = new ArrayList<>();
    /**
     * Sent as the receiver in a successful drop status by postDropStatus.
     */
    String receiverName;
    String statusLabel = "On The Way To Pickup";
    /**
     * Latest trip from loadTripDetails. The status posts read upcoming[0].bookingOrderNumber from
     * it, so they depend on a finished load that had at least one upcoming location.
     */
    TripResponse tripResponse;
    private long lastTime = 0;
    /**
     * Set in onCreate and again whenever showStepButtons swaps fragments; clearBusy resets it.
     */
    boolean isBusy = false;
    private int jobRowId;
    /**
     * Turns a trip response into the icon-type and failed-button-visibility lists that
     * showStepButtons reads.
     */
    private TripButtonResolver eventPublisher;
    private PointStore pointStore;
    StatusHelper statusHelper;
    /**
     * Read by the tracking helpers, the navigation tasks and the status posts; confirmCurrentStep
     * refuses to go on while it is null.
     */
    BookingDetail bookingDetail;
    /**
     * Makes onCancelJobEvent reload the trip at most once for this activity instance.
     */
    private boolean cancelHandled;
    int rowId;

    // header
    private TextView jobIdView;
    TextView titleView;
    private ImageView routeButton;
    private ImageView refreshButton;
    private ImageView logoView;


    private TextView addressNoteView;

    // detail
    private RelativeLayout withdrawNotificationView;
    LinearLayout detailContainer;
    private TextView withdrawAmountView;
    /**
     * showStepButtons expands it and schedules a collapse; relayoutDetails measures its children
     * and sets its size.
     */
    ExpandableRelativeLayout expandableLayout;
    ImageView collapseButton;
    ImageView expandButton;
    TextView addressView;
    TextView senderNameView;
    TextView receiverView;
    private ImageView mapsButton;
    private Button callButton1;
    private Button callButton2;
    TextView itemNameView;
    TextView itemSizeView;
    TextView firstContactView;
    TextView secondContactView;
    TextView creditView;
    TextView cashView;
    TextView bookingIdView;
    private View lineBelowNoteView;

    // buttons
    private FrameLayout buttonsContainer;
    /**
     * Taken from getSupportFragmentManager in onCreate; onRestoreInstanceState relies on it being
     * set, which holds because onCreate runs first.
     */
    private FragmentManager fragmentManager;
    /**
     * The four button fragments are built once in onCreate, each with a fixed tag in buttonLabel,
     * and showStepButtons replaces one with another inside frameButtonsContainer.
     */
    private GoKilatConsumerButtonFragment consumerButtonFragment;
    GoKilatStoreButtonFragment storeButtonFragment;
    private GoKilatConsumerDropButtonFragment consumerDropFragment;
    private GoKilatStoreDropButtonFragment storeDropFragment;
    private LinearLayout expandableHiddenView;
    private JobDao jobRepository;
    PreferencesStore userSession;
    GoKilatAPI goKilatApi;
    /**
     * The fragment most recently put into frameButtonsContainer; it is saved into and restored
     * from the instance state bundle.
     */
    private Fragment currentFragment;
    /**
     * The application-wide ApiClientFactory, created on the application object the first time any
     * screen needs it.
     */
    private ApiClientFactory pointsRepository;
    private JobQueueDatabase configRepository;
    private BidRepository bidRepository;

    /**
     * Last location arrives as a "lat,lng" string. Without one, the "---" placeholders make
     * parseDouble throw, so the catch leaves distance at "0"; the same happens when a drop
     * coordinate is not a number.
     */
    static void trackPickupConfirmed(GoKilatProgressActivity activity) {
        String latitude = "---";
        String longitude = "---";
        String originSplitter = PushLocationService.getLastLocation();
        if (originSplitter != null) {
            // For "-6.2,106.8" the parts are "-6.2" and "106.8"; a string with no comma gives one
            // part and keeps the placeholders.
            String[] splittedLocation = originSplitter.split(",");
            if (splittedLocation != null && splittedLocation.length > 1) {
                latitude = splittedLocation[0];
                longitude = splittedLocation[1];
            }
        }

        String distance = "0";

        try {
            distance = Integer.toString(DeviceInfo.distance(Double.parseDouble(latitude), Double.parseDouble(longitude),
                    Double.valueOf(activity.bookingDetail.drop.latitude).doubleValue(),
                    Double.valueOf(activity.bookingDetail.drop.longitude).doubleValue()));
        } catch (NumberFormatException ex) {
            Log.e(TAG, ex.getMessage());
        }

        int jobType = activity.jobVO.getJobType();
        // Nothing is subtracted from the current time, so this is the epoch time in seconds
        // narrowed to int; the same expression appears in the other tracking helpers.
        int elapsedSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - 0L);
        LocationManager locationManager = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as GPS disabled rather than failing.
        boolean gpsEnabled = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        AnalyticsTracker.getInstance().track(
                new LocationEvent(
                        0,
                        jobType,
                        elapsedSeconds,
                        gpsEnabled,
                        latitude,
                        longitude,
                        Double.toString(Double.valueOf(activity.bookingDetail.pickup.latitude).doubleValue()),
                        Double.toString(Double.valueOf(activity.bookingDetail.pickup.longitude).doubleValue()),
                        Double.toString(Double.valueOf(activity.bookingDetail.drop.latitude).doubleValue()),
                        Double.toString(Double.valueOf(activity.bookingDetail.drop.longitude).doubleValue()),
                        distance
                ));
    }

    /**
     * Starts from the pickup coordinates and switches to the device's last location when both of
     * its parts parse, then reports the distance from there to the drop in a
     * BookingCompletedEvent.
     */
    static void trackTripDetails(GoKilatProgressActivity activity) {
        double latitude = Double.valueOf(activity.bookingDetail.pickup.latitude);
        double longitude = Double.valueOf(activity.bookingDetail.pickup.longitude);
        String lastLocation = PushLocationService.getLastLocation();
        if (lastLocation != null) {
            String[] splittedLocation = lastLocation.split(",");
            if (splittedLocation != null && splittedLocation.length > 1) {
                try {
                    latitude = Double.parseDouble(splittedLocation[0]);
                    longitude = Double.parseDouble(splittedLocation[1]);
                } catch (NumberFormatException ex) {
                    Log.e(TAG, ex.getMessage());
                }
            }
        }
        // The result of DeviceInfo.distance is multiplied by 1000 before becoming text, so a
        // result of 3 is reported as "3000".
        String distance = Integer.toString(DeviceInfo.distance(latitude, longitude,
                Double.valueOf(activity.bookingDetail.drop.latitude).doubleValue(),
                Double.valueOf(activity.bookingDetail.drop.longitude).doubleValue()) * 1000);
        SettingAutoModel model = activity.userSession.getSettingAuto();
        int jobType = activity.jobVO.getJobType();
        String serviceType;
        // Job type 13 gets its own service label and every other type the default label;
        // trackFailure repeats this switch.
        switch (activity.jobVO.getJobType()) {
            case 13:
                serviceType = "Go-Car";
                break;
            default:
                serviceType = "Go-Jek";
                break;
        }
        String serviceName = DeviceInfo.serviceName(activity.jobVO.getJobType().intValue());
        String orderNo = activity.jobVO.getOrderNo();
        LocationManager locationManager = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        int elapsedSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - 0L);
        // Reads tripResponse.earnings and the saved auto setting, so this helper is only usable
        // after a trip load has finished and the setting exists in preferences.
        AnalyticsTracker.getInstance().track(new BookingCompletedEvent(
                jobType,
                serviceType,
                serviceName,
                orderNo,
                0,
                0,
                gpsEnabled,
                distance,
                elapsedSeconds,
                Integer.toString(0),
                Double.toString(activity.jobVO.getEstimateDistance().doubleValue()),
                Double.toString(Double.valueOf(activity.bookingDetail.pickup.latitude).doubleValue()),
                Double.toString(Double.valueOf(activity.bookingDetail.pickup.longitude).doubleValue()),
                Double.toString(Double.valueOf(activity.bookingDetail.drop.latitude).doubleValue()),
                Double.toString(Double.valueOf(activity.bookingDetail.drop.longitude).doubleValue()),
                DeviceInfo.paymentTypeName(activity.jobVO.getPaymentType().intValue()),
                Double.toString(activity.jobVO.getCustomerPrice()),
                String.valueOf(activity.tripResponse.earnings.creditEarned),
                String.valueOf(activity.jobVO.getEstimatePrice()),
                activity.bookingDetail.pickup.address,
                String.valueOf(latitude),
                String.valueOf(longitude),
                model.activated,
                "0",
                "25",
                activity.bookingDetail.pickup.address));
    }

    /**
     * Shows the progress dialog and posts a cancel for the whole trip, identified by the job's
     * order number, with the user id and stored token; TripCancelCallback receives the result.
     */
    static void cancelTrip(GoKilatProgressActivity activity, int reasonId, String reasonText) {
        activity.progressDialog.show();
        String orderNo = activity.jobVO.getOrderNo().toString();
        CancelBookingRequest request = new CancelBookingRequest();
        request.cancelReasonId = reasonId;
        // only the last ("other") reason carries free text
        if (reasonId == activity.tripFailedReasons.size()) {
            request.cancelReasonText = reasonText;
        } else {
            request.cancelReasonText = null;
        }
        activity.goKilatApi.postGoKilatTripCancel(orderNo, activity.userSession.getUserId().toString(),
                activity.userSession.preferences.getString("token", ""), request,
                new TripCancelCallback(activity));
    }

    /**
     * Builds a non-cancelable confirmation dialog whose warning text depends on the failure type;
     * a type other than pickup, drop or trip keeps the layout's own text.
     */
    static void showFailureConfirmDialog(GoKilatProgressActivity activity, int reasonId, String reasonText, String type) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.go_kilat_cancel_alert_dialog);
        TextView warningView = (TextView) dialog.findViewById(R.id.tv_peringatan);
        if (type.equals("pickup")) {
            warningView.setText(activity.getString(R.string.alert_dialog_pickup));
        } else if (type.equals("drop")) {
            warningView.setText(activity.getString(R.string.alert_dialog_drop));
        } else if (type.equals("trip")) {
            warningView.setText(activity.getString(R.string.alert_dialog_trip));
        }
        ((Button) dialog.findViewById(R.id.btnOK))
                .setOnClickListener(new FailureConfirmOkListener(activity, dialog, type, reasonId, reasonText));
        ((Button) dialog.findViewById(R.id.btnCancel))
                .setOnClickListener(new FailureConfirmCancelListener(activity, dialog));
        dialog.show();
    }

    /**
     * Posted through dropNavigationTask. Unlike the pickup task, it names the Maps activity class
     * explicitly instead of only restricting the package.
     */
    static void openDropNavigation(GoKilatProgressActivity activity) {
        if (activity.isAppInstalled("com.google.android.apps.maps")) {
            String latitude = activity.bookingDetail.drop.latitude;
            String longitude = activity.bookingDetail.drop.longitude;
            // The google.navigation URI scheme starts turn-by-turn navigation in Google Maps to
            // the given coordinates.
            String uri = "google.navigation:q=" + latitude + "," + longitude;
            Uri gmmIntentUri = Uri.parse(uri);
            Intent i = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            i.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            activity.startActivity(i);
            return;
        }
        Toast.makeText(activity.getApplicationContext(), "Google Apps Not Installed", Toast.LENGTH_SHORT).show();
    }

    static void trackStatus(GoKilatProgressActivity activity) {
        AnalyticsTracker.getInstance().track(new NavigationEvent(activity.statusLabel));
    }

    /**
     * Reports a JobDistanceEvent with the distance from the device to the pickup, multiplied by
     * 1000; it stays "0" when there is no location or a part fails to parse.
     */
    static void trackTripCancelled(GoKilatProgressActivity activity, String reason) {
        String lastLocation = PushLocationService.getLastLocation();
        String distance = "0";
        if (lastLocation != null) {
            String[] splittedLocation = lastLocation.split(",");
            if (splittedLocation != null && splittedLocation.length > 1) {
                try {
                    Double latitude = Double.parseDouble(splittedLocation[0]);
                    Double longitude = Double.parseDouble(splittedLocation[1]);
                    distance = Integer.toString(DeviceInfo.distance(latitude.doubleValue(), longitude.doubleValue(),
                            Double.valueOf(activity.bookingDetail.pickup.latitude).doubleValue(),
                            Double.valueOf(activity.bookingDetail.pickup.longitude).doubleValue()) * 1000);
                } catch (NumberFormatException ex) {
                    Log.e(TAG, ex.getMessage());
                }
            }
        }
        int deviceState = DeviceInfo.getDeviceState(activity.getApplicationContext());
        AnalyticsTracker.getInstance()
                .track(new JobDistanceEvent(activity.jobVO.getJobType().intValue(), deviceState,
                        DeviceInfo.serviceName(activity.jobVO.getJobType().intValue()), activity.jobVO.getOrderNo(),
                        activity.jobVO.getEstimateDistance(), distance, "0", String.valueOf(reason),
                        String.valueOf(activity.jobVO.getEstimatePrice())));
    }

    /**
     * Reads back the driver state ordinal that loadTripDetails saves. ON_PICKUP and ON_BID
     * navigate to the pickup, ON_DROP_OFF to the drop, and any other state does nothing.
     */
    static void startNavigation(GoKilatProgressActivity activity) {
        if (activity.handler != null) {
            PreferencesStore preferenceHelper = activity.userSession;
            if (DriverState.values()[preferenceHelper.preferences.getInt("driver_state", PreferencesStore.DEFAULT_DRIVER_STATE)] == DriverState.ON_PICKUP) {
                // Removing both pending tasks before posting keeps at most one navigation launch
                // queued when this is triggered repeatedly.
                activity.handler.removeCallbacks(activity.pickupNavigationTask);
                activity.handler.removeCallbacks(activity.dropNavigationTask);
                activity.handler.post(activity.pickupNavigationTask);
                return;
            }
            preferenceHelper = activity.userSession;
            if (DriverState.values()[preferenceHelper.preferences.getInt("driver_state", PreferencesStore.DEFAULT_DRIVER_STATE)] == DriverState.ON_DROP_OFF) {
                activity.handler.removeCallbacks(activity.pickupNavigationTask);
                activity.handler.removeCallbacks(activity.dropNavigationTask);
                activity.handler.post(activity.dropNavigationTask);
                return;
            }
            preferenceHelper = activity.userSession;
            if (DriverState.values()[preferenceHelper.preferences.getInt("driver_state", PreferencesStore.DEFAULT_DRIVER_STATE)] == DriverState.ON_BID) {
                activity.handler.removeCallbacks(activity.pickupNavigationTask);
                activity.handler.removeCallbacks(activity.dropNavigationTask);
                activity.handler.post(activity.pickupNavigationTask);
            }
        }
    }

    /**
     * Uses only the first element of each list: an empty icon list leaves iconType at -1 and the
     * method does nothing, and an empty visibility list leaves the failed button visible.
     */
    static void showStepButtons(GoKilatProgressActivity activity, ArrayList<Integer> iconTypes,
                                ArrayList<Boolean> btnFailedVisibilities, boolean btnCancelVisibility) {
        int iconType = -1;
        boolean btnFailedVisibility = true;
        if (!iconTypes.isEmpty()) {
            iconType = iconTypes.get(0);
        }

        if (!btnFailedVisibilities.isEmpty()) {
            btnFailedVisibility = btnFailedVisibilities.get(0);
        }

        if (iconType != -1) {
            activity.stepType = iconType;
            int step;
            // The step is chosen here with a case-insensitive match on the first upcoming
            // location; any type other than pickup counts as the drop step.
            if (activity.tripResponse.upcoming.get(0).locationType.equalsIgnoreCase("Pickup")) {
                step = 0;
            } else {
                step = REQUEST_DROP_STEP;
            }

            // Skips the fragment swap and the animation when the activity is already finishing,
            // such as after openTripSummary.
            if (!activity.isFinishing()) {
                activity.fragmentManager.beginTransaction();
                if (iconType == NotificationIds.Codes.CONSUMER.intValue()) {
                    FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
                    if (step == 0) {
                        // The cancel-visibility flag is only set on the consumer pickup fragment;
                        // the consumer drop fragment gets neither flag.
                        transaction.replace(R.id.frameButtonsContainer, activity.consumerButtonFragment, activity.consumerButtonFragment.buttonLabel);
                        activity.consumerButtonFragment.cancelVisible = btnCancelVisibility;
                        activity.currentFragment = activity.consumerButtonFragment;
                    } else if (step == REQUEST_DROP_STEP) {
                        transaction.replace(R.id.frameButtonsContainer, activity.consumerDropFragment, activity.consumerDropFragment.buttonLabel);
                        activity.currentFragment = activity.consumerDropFragment;
                    }
                    // commitAllowingStateLoss lets the swap go through even when the activity
                    // state has already been saved, since this runs from a network callback.
                    transaction.commitAllowingStateLoss();
                } else if (iconType == NotificationIds.Codes.STORE.intValue()) {
                    FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
                    if (step == 0) {
                        transaction.replace(R.id.frameButtonsContainer, activity.storeButtonFragment, activity.storeButtonFragment.buttonLabel);
                        activity.storeButtonFragment.cancelVisible = btnCancelVisibility;
                        activity.storeButtonFragment.failedVisible = btnFailedVisibility;
                        activity.currentFragment = activity.storeButtonFragment;
                    } else if (step == REQUEST_DROP_STEP) {
                        transaction.replace(R.id.frameButtonsContainer, activity.storeDropFragment, activity.storeDropFragment.buttonLabel);
                        activity.storeDropFragment.failedVisible = btnFailedVisibility;
                        activity.currentFragment = activity.storeDropFragment;
                    }
                    transaction.commitAllowingStateLoss();
                }

                activity.isBusy = true;

                // The collapse button and the detail area are disabled while the details are shown
                // expanded and a collapse is scheduled.
                activity.collapseButton.setEnabled(false);
                activity.detailContainer.setEnabled(false);

                activity.expandableLayout.animateExpansion();
                activity.collapseButton.setVisibility(View.VISIBLE);
                activity.expandButton.setVisibility(View.GONE);

                // The Handler is created on the main thread, so DetailAutoCollapseRunnable runs
                // there after 2000 ms.
                new Handler().postDelayed(new DetailAutoCollapseRunnable(activity), 2000L);
            }
        }
    }

    /**
     * Does nothing unless refresh is true. Otherwise it snaps the expandable layout back to its
     * first child, lets it wrap its content and repeats the layout's own size bookkeeping.
     */
    static void relayoutDetails(GoKilatProgressActivity activity, boolean refresh) {
        if (refresh) {
            activity.expandableLayout.animateToIndex(0, activity.expandableLayout.duration, activity.expandableLayout.interpolator);
            View view = activity.findViewById(R.id.expandableLayout);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(layoutParams);
            ExpandableRelativeLayout layout = activity.expandableLayout;
            // measure the children once to know the fully expanded size
            if (!layout.sizeCalculated) {
                layout.cumulativeSizes.clear();
                int previousSize = 0;
                for (int index = 0; index < layout.getChildCount(); index++) {
                    View child = layout.getChildAt(index);
                    RelativeLayout.LayoutParams childParams = (RelativeLayout.LayoutParams) child.getLayoutParams();
                    // Orientation 1 uses heights and top plus bottom margins; any other value uses
                    // widths and left plus right margins.
                    int childSize = layout.orientation == 1 ? child.getHeight() : child.getWidth();
                    int childMargin = layout.orientation == 1 ? childParams.topMargin + childParams.bottomMargin
                            : childParams.leftMargin + childParams.rightMargin;
                    if (index > 0) {
                        previousSize = (Integer) layout.cumulativeSizes.get(index - 1);
                    }
                    layout.cumulativeSizes.add(Integer.valueOf(previousSize + childSize + childMargin));
                }
                layout.contentSize = (Integer) layout.cumulativeSizes.get(layout.cumulativeSizes.size() - 1);
                // A total of zero, for example before the children are laid out, leaves
                // sizeCalculated false so the next call measures again.
                if (layout.contentSize > 0) {
                    layout.sizeCalculated = true;
                }
            }
            // Runs once per layout: it sets the open or closed size, moves to the open index when
            // that index exists, then applies the close index as a size only when it is positive
            // and fits within the content.
            if (!layout.measured) {
                if (layout.expanded) {
                    int size = layout.contentSize;
                    if (layout.orientation == 1) {
                        layout.getLayoutParams().height = size;
                    } else {
                        layout.getLayoutParams().width = size;
                    }
                } else {
                    int size = layout.closePosition;
                    if (layout.orientation == 1) {
                        layout.getLayoutParams().height = size;
                    } else {
                        layout.getLayoutParams().width = size;
                    }
                }
                int childCount = layout.cumulativeSizes.size();
                if (childCount > layout.openPositionIndex && childCount > 0) {
                    layout.animateToIndex(layout.openPositionIndex, 0L, null);
                }
                if (layout.closePositionIndex > 0 && layout.contentSize >= layout.closePositionIndex && layout.contentSize > 0) {
                    layout.animateToSize(layout.closePositionIndex);
                }
                layout.measured = true;
                // A saved size from an earlier instance state takes precedence over the size
                // computed just above.
                if (layout.savedState != null) {
                    int savedSize = layout.savedState.size;
                    if (layout.orientation == 1) {
                        layout.getLayoutParams().height = savedSize;
                    } else {
                        layout.getLayoutParams().width = savedSize;
                    }
                }
            }
        }
    }

    /**
     * Matches the value loadTripDetails gives currentStep for a pickup location.
     */
    static int pickupStep() {
        return 0;
    }

    /**
     * Reports a JobCancelledEvent with the distance from the device to the pickup, multiplied by
     * 1000. A null reason is sent as "---". Without a usable location the coordinates stay at the
     * pickup, so the pickup is compared with itself.
     */
    static void trackFailure(GoKilatProgressActivity activity, String reasonText, String failureType) {
        String reason = reasonText;
        double latitude = Double.valueOf(activity.bookingDetail.pickup.latitude);
        double longitude = Double.valueOf(activity.bookingDetail.pickup.longitude);
        if (reasonText == null) {
            reason = "---";
        }
        String lastLocation = PushLocationService.getLastLocation();
        if (lastLocation != null) {
            String[] splittedLocation = lastLocation.split(",");
            if (splittedLocation != null && splittedLocation.length > 1) {
                try {
                    latitude = Double.parseDouble(splittedLocation[0]);
                    longitude = Double.parseDouble(splittedLocation[1]);
                } catch (NumberFormatException ex) {
                    Log.e(TAG, ex.getMessage());
                }
            }
        }
        String distance = Integer.toString(DeviceInfo.distance(latitude, longitude,
                Double.valueOf(activity.bookingDetail.pickup.latitude).doubleValue(),
                Double.valueOf(activity.bookingDetail.pickup.longitude).doubleValue()) * 1000);
        int jobType = activity.jobVO.getJobType();
        String serviceType;
        switch (activity.jobVO.getJobType()) {
            case 13:
                serviceType = "Go-Car";
                break;
            default:
                serviceType = "Go-Jek";
                break;
        }
        String serviceName = DeviceInfo.serviceName(activity.jobVO.getJobType().intValue());
        String orderNo = activity.jobVO.getOrderNo();
        String estimatePrice = String.valueOf(activity.jobVO.getEstimatePrice());
        int elapsedSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - 0L);
        AnalyticsTracker.getInstance().track(new JobCancelledEvent(jobType, serviceType, serviceName, orderNo, estimatePrice,
                elapsedSeconds, distance, reason, failureType));
    }

    /**
     * Shows the contact's name and title, and wires the call and SMS rows to listeners that both
     * receive the same phone number.
     */
    static void showContactDialog(GoKilatProgressActivity activity, String phoneNumber, String contactName, String contactTitle) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_contact_action, null);
        LinearLayout callButton = (LinearLayout) view.findViewById(R.id.btn_call);
        LinearLayout smsButton = (LinearLayout) view.findViewById(R.id.btn_sms);
        LinearLayout contactNameLayout = (LinearLayout) view.findViewById(R.id.ll_contact_name);
        View contactNameLine = view.findViewById(R.id.line_contact_name);
        TextView contactTitleView = (TextView) view.findViewById(R.id.tv_contact_title);
        TextView contactNameView = (TextView) view.findViewById(R.id.tv_contact_name);
        contactNameLayout.setVisibility(View.VISIBLE);
        contactNameLine.setVisibility(View.VISIBLE);
        contactNameView.setText(contactName);
        contactTitleView.setText(contactTitle);
        callButton.setOnClickListener(new ContactCallClickListener(activity, phoneNumber));
        smsButton.setOnClickListener(new ContactSmsClickListener(activity, phoneNumber));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.create().show();
    }

    /**
     * Resets isBusy and returns false in every case.
     */
    static boolean clearBusy(GoKilatProgressActivity activity) {
        activity.isBusy = false;
        return false;
    }

    /**
     * Second confirmation for the drop step; CourierReceiverConfirmedListener receives the result
     * of this titled dialog.
     */
    static void confirmCourierReceiver(GoKilatProgressActivity activity) {
        ConfirmDialog.showWithTitle(activity, new CourierReceiverConfirmedListener(activity),
                activity.getString(R.string.confirm_message_courier_title),
                activity.getString(R.string.confirm_message_courier_receiver));
    }

    /**
     * Sends a CustomerCalledEvent with the current status label and the distance from the device
     * to the drop. The distance stays "---" when there is no location or parsing fails, and unlike
     * the trip and failure helpers it is not multiplied by 1000.
     */
    static void trackDropDistance(GoKilatProgressActivity activity) {
        String lastLocation = PushLocationService.getLastLocation();
        String distance = "---";
        if (lastLocation != null) {
            String[] splittedLocation = lastLocation.split(",");
            if (splittedLocation != null && splittedLocation.length > 1) {
                try {
                    distance = Integer.toString(DeviceInfo.distance(Double.parseDouble(splittedLocation[0]), Double.parseDouble(splittedLocation[1]),
                            Double.valueOf(activity.bookingDetail.drop.latitude).doubleValue(),
                            Double.valueOf(activity.bookingDetail.drop.longitude).doubleValue()));
                } catch (NumberFormatException ex) {
                    // the distance stays unknown
                }
            }
        }
        int elapsedSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - 0L);
        AnalyticsTracker.getInstance().track(new CustomerCalledEvent(activity.statusLabel, elapsedSeconds, distance));
    }

    /**
     * Delivered only while the activity is registered, from onResume to onPause. An event for
     * another job is ignored, and a match reloads the trip, which opens the summary once the
     * server lists no upcoming location.
     */
    @Subscribe
    public void onCancelJobEvent(CancelJobEvent integerWrapper) {
        Log.d(TAG, "Subscribe jobCancel event");
        if (integerWrapper != null && integerWrapper.value != null && integerWrapper.value.equals(jobVO.getJobId())) {
            if (!cancelHandled) {
                cancelHandled = true;
                loadTripDetails();
            }
        }
    }

    /**
     * Only builds the UI and wires listeners here; the job itself is loaded in onResume, so it is
     * loaded again each time the screen comes back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_kilat_progress_activity);

        eventPublisher = new TripButtonResolver();
        bidRepository = BidRepository.getInstance(this);
        jobRepository = JobDao.getInstance(this);
        configRepository = JobQueueDatabase.getInstance(this);
        pointStore = PointStore.getInstance(this);
        userSession = new PreferencesStore(this);

        // The default title and home icon are hidden and replaced by a custom view holding the job
        // id, the route and refresh buttons and a logo.
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.go_kilat_custom_actionbar, null);
        jobIdView = (TextView) v.findViewById(R.id.jobID);
        titleView = (TextView) v.findViewById(R.id.tvTitle);
        routeButton = (ImageView) v.findViewById(R.id.btnRute);
        routeButton.setVisibility(View.VISIBLE);
        routeButton.setOnClickListener(new TripRouteClickListener(this));
        refreshButton = (ImageView) v.findViewById(R.id.btnRefresh);
        refreshButton.setOnClickListener(new TripRefreshClickListener(this));
        logoView = (ImageView) v.findViewById(R.id.iv_logo);

        actionBar.setCustomView(v);
        actionBar.setDisplayShowCustomEnabled(true);

        viewHelper = new ViewHelper(this);

        withdrawNotificationView = (RelativeLayout) findViewById(R.id.rlWidthdrawNotification);
        detailContainer = (LinearLayout) findViewById(R.id.LL_container_detail);
        detailContainer.setOnTouchListener(new DetailToggleTouchListener(this));
        expandableHiddenView = (LinearLayout) findViewById(R.id.ll_expandable_hidden);
        withdrawAmountView = (TextView) findViewById(R.id.tvWidthdrawAmmount);
        expandableLayout = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout);
        collapseButton = (ImageView) findViewById(R.id.img_expandable_collapse);
        collapseButton.setOnClickListener(new DetailCollapseClickListener(this));
        expandButton = (ImageView) findViewById(R.id.img_expandable_expand);
        expandButton.setOnClickListener(new DetailExpandClickListener(this));
        addressView = (TextView) findViewById(R.id.tvAddress);
        addressView.setMovementMethod(new ScrollingMovementMethod());
        addressNoteView = (TextView) findViewById(R.id.tvAddressNote);
        senderNameView = (TextView) findViewById(R.id.tvSenderName);
        receiverView = (TextView) findViewById(R.id.tvReceiverName);
        mapsButton = (ImageView) findViewById(R.id.btnGotoMAPS);
        mapsButton.setOnClickListener(new MapsNavigationClickListener(this));
        callButton1 = (Button) findViewById(R.id.btnTelepon1);
        callButton1.setOnClickListener(new SenderContactClickListener(this));
        callButton2 = (Button) findViewById(R.id.btnTelepon2);
        callButton2.setOnClickListener(new ReceiverContactClickListener(this));
        itemNameView = (TextView) findViewById(R.id.tvItemName);
        itemNameView.setMovementMethod(new ScrollingMovementMethod());
        itemSizeView = (TextView) findViewById(R.id.tvItemSize);
        firstContactView = (TextView) findViewById(R.id.tvFirstContact);
        secondContactView = (TextView) findViewById(R.id.tvSecondContact);
        creditView = (TextView) findViewById(R.id.tv_credit);
        cashView = (TextView) findViewById(R.id.tv_tunai);
        bookingIdView = (TextView) findViewById(R.id.tv_bookingID);
        lineBelowNoteView = findViewById(R.id.line_below_note);

        buttonsContainer = (FrameLayout) findViewById(R.id.frameButtonsContainer);

        // This dialog is replaced in onResume, which always follows onCreate.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Memuat Data...");

        // Each fragment is created once; its tag in buttonLabel lets the fragment manager find it
        // when showStepButtons replaces one with another.
        consumerButtonFragment = new GoKilatConsumerButtonFragment();
        consumerButtonFragment.buttonLabel = "TAG_CONSUMER";
        consumerDropFragment = new GoKilatConsumerDropButtonFragment();
        consumerDropFragment.buttonLabel = "TAG_DROP_CONSUMER";
        storeButtonFragment = new GoKilatStoreButtonFragment();
        storeButtonFragment.buttonLabel = "TAG_STORE";
        storeDropFragment = new GoKilatStoreDropButtonFragment();
        storeDropFragment.buttonLabel = "TAG_DROP_STORE";
        fragmentManager = getSupportFragmentManager();
        isBusy = true;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The store pickup buttons are shown until the first trip load chooses the right fragment;
        // a plain commit works here because no state has been saved yet in onCreate.
        transaction.add(R.id.frameButtonsContainer, storeButtonFragment, storeButtonFragment.buttonLabel);
        transaction.commit();
    }

    @Override
    protected void onPause() {
        // Unregistering here stops cancel events from reaching a paused screen; it pairs with the
        // register call in onResume.
        EventBus.unregister(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Stops any vibration still running when the screen comes to the front.
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.cancel();
        EventBus.register(this);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // A new progress dialog and Handler are made on every resume, so later requests and posted
        // tasks use objects tied to this resume.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Memuat Data...");
        handler = new Handler();

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        extras.getInt("bid_id", 0);
        // A missing extra gives job id 0, which the job lookup is then run with; the rest of the
        // loading only happens when a job is found.
        final Integer jobId = extras.getInt("job_id", 0);
        currentBid = bidRepository.findLatestByJobId(jobId);
        jobVO = jobRepository.findById(jobId);
        jobIdView.setText(jobId.toString());

        if (jobVO != null) {
            // The stored points for the job are attached to the job object before the trip is
            // requested.
            ArrayList loadedPoints = pointStore.queryDtosByJobId(jobVO.getJobId());

            jobVO.setPoints(loadedPoints);

            GojekApplication application = (GojekApplication) getApplicationContext();
            // Both the client factory and the API services are created on the application object
            // the first time they are needed and then shared.
            if (application.driverClientFactory == null) {
                application.driverClientFactory = new ApiClientFactory();
            }
            pointsRepository = application.driverClientFactory;

            application = (GojekApplication) getApplicationContext();
            if (application.goKilatApi == null) {
                application.initServices();
            }
            goKilatApi = application.goKilatApi;

            loadTripDetails();

            // Assigned after loadTripDetails returns, while its request is still running, since
            // the request is asynchronous.
            jobRowId = jobVO.getId();
        }

        super.onResume();
    }

    /**
     * Package lookup is used as the check: a NameNotFoundException means the package is not
     * installed and the method returns false.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Fetches the trip by the job's order number. The first upcoming location decides the earnings
     * shown, the buttons, currentStep and the saved driver state, and then the booking for that
     * location is fetched. No upcoming location ends the trip through openTripSummary.
     */
    protected final void loadTripDetails() {
        progressDialog.show();
        String token = userSession.preferences.getString("token", "");
        final String waybillId = jobVO.getOrderNo().toString();
        goKilatApi.getGoKilatTrip(waybillId, userSession.getUserId().toString(), token, new Callback<TripResponse>() {
            @Override
            public void success(TripResponse detail, Response response) {
                progressDialog.dismiss();
                tripResponse = detail;
                // One completed location gives a count of 2.
                completedCount = tripResponse.completed.size() + 1;
                if (tripResponse.upcoming != null && tripResponse.upcoming.size() != 0) {
                    Integer totalEarning = tripResponse.upcoming.get(0).cashToCollect;
                    // Credit is the trip's total earnings minus the cash to collect at this
                    // location: a total of 50000 with 70000 to collect gives -20000, which is
                    // shown as "- " followed by 20000 formatted, while cash shows "+ " and 70000.
                    Integer credit = tripResponse.earnings.total.intValue() - tripResponse.upcoming.get(0).cashToCollect.intValue();
                    String creditText;
                    if (credit < 0) {
                        Double d = Double.valueOf(String.valueOf(Integer.valueOf(credit * -1)));
                        creditText = "- " + CurrencyFormatter.format(d);
                    } else {
                        Double d = Double.valueOf(String.valueOf(credit));
                        creditText = "+ " + CurrencyFormatter.format(d);
                    }

                    creditView.setText(creditText);
                    cashView.setText("+ " + CurrencyFormatter.format(Double.valueOf(String.valueOf(totalEarning))));

                    ArrayList<Integer> iconTypes = eventPublisher.getIconTypes(tripResponse);
                    ArrayList<Boolean> btnFailedVisibilities = eventPublisher.getFailedButtonVisibilities(tripResponse);
                    boolean btnCancelVisibility = tripResponse.canCancel;
                    // The button fragment is swapped before currentStep is updated below; the swap
                    // reads the location type on its own.
                    showStepButtons(GoKilatProgressActivity.this, iconTypes, btnFailedVisibilities, btnCancelVisibility);
                }
                if (tripResponse != null) {
                    if (tripResponse.upcoming != null) {
                        if (tripResponse.upcoming.size() != 0) {
                            String currentTripStatus = tripResponse.upcoming.get(0).locationType;
                            if (currentTripStatus.equals("Pickup")) {
                                currentStep = 0;
                                PreferencesStore preferenceHelper = userSession;
                                DriverState ds = DriverState.ON_PICKUP;
                                Log.e("DRIVER_STATE", ds.toString());
                                if (ds == null) {
                                    ds = DriverState.AVAILABLE;
                                }
                                Integer intValue = ds.ordinal();
                                SharedPreferences.Editor editor = preferenceHelper.editor;
                                // The enum's ordinal is what is stored, and startNavigation turns
                                // it back with DriverState.values(), so reordering the enum's
                                // constants changes what saved values mean.
                                editor.putInt("driver_state", intValue);
                                editor.apply();
                                if (tripResponse.upcoming.get(0).can_fail != null) {
                                    boolean can_fail = tripResponse.upcoming.get(0).can_fail;
                                }
                            } else if (currentTripStatus.equals("Drop")) {
                                currentStep = REQUEST_DROP_STEP;
                                PreferencesStore preferenceHelper = userSession;
                                DriverState ds = DriverState.ON_DROP_OFF;
                                Log.e("DRIVER_STATE", ds.toString());
                                if (ds == null) {
                                    ds = DriverState.AVAILABLE;
                                }
                                Integer intValue = ds.ordinal();
                                SharedPreferences.Editor editor = preferenceHelper.editor;
                                editor.putInt("driver_state", intValue);
                                editor.apply();
                                if (tripResponse.upcoming.get(0).can_fail != null) {
                                    boolean can_fail = tripResponse.upcoming.get(0).can_fail;
                                }
                            } else {
                                currentStep = -1;
                            }
                            if (currentStep != -1) {
                                // Load booking
                                bookingOrderNumber = tripResponse.upcoming.get(0).bookingOrderNumber.toString();
                                String orderNumber = bookingOrderNumber;
                                progressDialog.show();
                                String token = userSession.preferences.getString("token", "");
                                goKilatApi.getGoKilatBooking(orderNumber, userSession.getUserId().toString(), token,
                                        new CurrentBookingDetailCallback(GoKilatProgressActivity.this, orderNumber));
                            }
                        } else {
                            // A trip with no upcoming location is treated as finished, both when
                            // the list is empty and when it is null.
                            openTripSummary();
                        }
                    } else {
                        openTripSummary();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed load only shows a toast; the views and fields keep their previous
                // values.
                progressDialog.dismiss();
                Toast.makeText(GoKilatProgressActivity.this, getString(R.string.string_common_error_extended), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A successful pickup passes receivedMoney on to postPickupStatus; a successful drop needs no
     * payment flag; for currentStep -1 nothing is posted.
     */
    protected final void completeCurrentStep(Boolean receivedMoney) {
        if (currentStep == 0) {
            postPickupStatus(true, 0, null, receivedMoney);
        } else if (currentStep == REQUEST_DROP_STEP) {
            postDropStatus(true, 0, null);
        }
    }

    @Override
    public final void onActionClicked() {
        confirmCurrentStep();
    }


    /**
     * Holds the icon type of the fragment last shown by showStepButtons; before that, the consumer
     * code.
     */
    int stepType = NotificationIds.Codes.CONSUMER;

    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // putFragment only accepts a fragment that is currently in the manager, hence the isAdded
        // check.
        if (getSupportFragmentManager() != null && currentFragment != null && currentFragment.isAdded()) {
            Log.e(TAG, "currentActiveFragment tag : " + currentFragment.getTag());
            getSupportFragmentManager().putFragment(outState, "currentActiveFragment", currentFragment);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the fragment saved above and puts it back into the buttons container;
            // commitAllowingStateLoss avoids a failure if state is saved again right away.
            currentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentActiveFragment");
            if (currentFragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frameButtonsContainer, currentFragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Asks the driver to confirm the current step, and reports an error instead when the booking
     * for that step has not arrived yet.
     */
    private void confirmCurrentStep() {
        if (bookingDetail != null) {
            String message = "";
            if (currentStep == 0) { // pickup
                message = getString(R.string.gokilat_dialog_pickup_confirmation_message);
            } else if (currentStep == REQUEST_DROP_STEP) { // drop
                message = getString(R.string.gokilat_dialog_drop_confirmation_message);
            }
            // This Handler is given to ConfirmDialog and acts on currentStep as it is when
            // handleMessage runs, not when the dialog was opened.
            ConfirmDialog.show(this, new Handler() {
                @Override
                public void handleMessage(Message message) {
                    if (currentStep == REQUEST_DROP_STEP) {
                        confirmCourierReceiver(GoKilatProgressActivity.this);
                    } else if (currentStep == pickupStep()) {
                        // A cash booking first sends false as the money flag; other bookings send
                        // null, and postPickupStatus only sets cashCollected for cash bookings
                        // anyway.
                        if (bookingDetail.paymentMethod == NotificationIds.Codes.CASH) {
                            completeCurrentStep(false);
                        } else {
                            completeCurrentStep(null);
                        }
                        // Tracking runs right after the request is sent, before its result is
                        // known.
                        trackPickupConfirmed(GoKilatProgressActivity.this);
                    }
                }
            }, message);
        } else {
            Toast.makeText(this, getString(R.string.string_common_error_extended), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onDoneClicked() {
        confirmCurrentStep();
    }

    @Override
    public final void onFailedClicked() {
        handleFailureStep();
    }

    @Override
    public final void onCancelClicked() {
        loadFailedReasons("trip");
    }

    @Override
    public final void onSuccessClicked() {
        confirmCurrentStep();
    }

    /**
     * Chooses which reason list to fetch from the current step; currentStep -1 fetches nothing.
     */
    private void handleFailureStep() {
        if (currentStep == 0) {
            loadFailedReasons("pickup");
        } else if (currentStep == REQUEST_DROP_STEP) {
            loadFailedReasons("drop");
        }
    }

    /**
     * Fetches the reasons for the type, keeps them in the matching list for the later "other"
     * check, and shows a FailedReasonDialog whose OK button goes to FailureReasonOkListener with
     * the same type.
     */
    private void loadFailedReasons(final String type) {
        progressDialog.show();
        String token = userSession.preferences.getString("token", "");
        goKilatApi.getFailedReasons(type, userSession.getUserId().toString(), token, new Callback<List<CancelRequest>>() {
            @Override
            public void success(List<CancelRequest> reasons, Response response) {
                progressDialog.dismiss();

                if (type.equals("pickup")) {
                    pickupFailedReasons = reasons;
                } else if (type.equals("drop")) {
                    dropFailedReasons = reasons;
                } else if (type.equals("trip")) {
                    tripFailedReasons = reasons;
                }

                failedReasonDialog = new FailedReasonDialog();
                if (type.equals("pickup")) {
                    failedReasonDialog.setReasonsWithOtherLast(pickupFailedReasons);
                } else if (type.equals("drop")) {
                    failedReasonDialog.setReasonsWithOtherLast(dropFailedReasons);
                } else if (type.equals("trip")) {
                    failedReasonDialog.setReasonsWithOtherLast(tripFailedReasons);
                }
                failedReasonDialog.positiveListener = new FailureReasonOkListener(GoKilatProgressActivity.this, type);
                // The dialog is shown with the platform fragment manager from getFragmentManager,
                // not with the support manager used for the button fragments.
                failedReasonDialog.show(getFragmentManager(), "TAG");
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                Toast.makeText(GoKilatProgressActivity.this, getString(R.string.string_common_error_extended), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Either outcome posts to the pickup status endpoint for the first upcoming booking. A failure
     * opens the summary when the post succeeds, ending the trip here. A success reloads the trip,
     * so the next upcoming location decides the step.
     */
    final void postPickupStatus(final boolean status, int failureId, String otherReason, final Boolean receivedMoney) {
        progressDialog.show();
        if (status == false) {
            FailureReason reason = new FailureReason();
            reason.setStatus(status);
            reason.failureReasonId = failureId;
            // As with cancelTrip, only the id equal to the reason count carries the typed text:
            // with four pickup reasons, id 4 sends it and id 1 sends null.
            if (failureId == pickupFailedReasons.size()) {
                reason.failureReasonText = otherReason;
            } else {
                reason.failureReasonText = null;
            }
            String token = userSession.preferences.getString("token", "");
            goKilatApi.postGoKilatPickupStatus(tripResponse.upcoming.get(0).bookingOrderNumber.toString(), userSession.getUserId().toString(), token, reason, new Callback() {
                @Override
                public void success(Object result, Response response) {
                    progressDialog.dismiss();
                    completedCount++;
                    openTripSummary();
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    Toast.makeText(GoKilatProgressActivity.this, getString(R.string.string_common_error_extended), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            DropStatusRequest dropStatus = new DropStatusRequest();
            // cashCollected is only filled for cash bookings; for other payment methods it is left
            // unset.
            if (bookingDetail.paymentMethod == NotificationIds.Codes.CASH) {
                dropStatus.cashCollected = receivedMoney;
            }
            dropStatus.setStatus(status);
            String token = userSession.preferences.getString("token", "");
            goKilatApi.postGoKilatPickupStatus(tripResponse.upcoming.get(0).bookingOrderNumber.toString(), userSession.getUserId().toString(), token, dropStatus, new Callback() {
                @Override
                public void success(Object result, Response response) {
                    progressDialog.dismiss();
                    completedCount++;
                    loadTripDetails();
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    Toast.makeText(GoKilatProgressActivity.this, getString(R.string.string_common_error_extended), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public final void onFailedClicked2() {
        handleFailureStep();
    }

    @Override
    public final void onCancelClicked2() {
        loadFailedReasons("trip");
    }

    @Override
    public final void onActionClicked2() {
        confirmCurrentStep();
    }

    /**
     * A failed drop sends the chosen reason with its text whatever the id and opens the summary
     * when the post succeeds. A successful drop sends the receiver name, saves the bookable type
     * and reloads the trip.
     */
    final void postDropStatus(final boolean status, int failureId, String otherReason) {
        progressDialog.show();
        if (status == false) {
            FailureReason reason = new FailureReason();
            reason.setStatus(status);
            reason.failureReasonId = failureId;
            reason.failureReasonText = otherReason;
            String token = userSession.preferences.getString("token", "");
            goKilatApi.postGoKilatDropStatus(tripResponse.upcoming.get(0).bookingOrderNumber.toString(), userSession.getUserId().toString(), token, reason, new Callback() {
                @Override
                public void success(Object result, Response response) {
                    progressDialog.dismiss();
                    if (status == true) {
                        completedCount++;
                    }

                    openTripSummary();
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    Toast.makeText(GoKilatProgressActivity.this, getString(R.string.string_common_error_extended), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            FailureReason reason = new FailureReason();
            reason.setStatus(status);
            reason.receiverName = receiverName;
            String token = userSession.preferences.getString("token", "");
            goKilatApi.postGoKilatDropStatus(tripResponse.upcoming.get(0).bookingOrderNumber.toString(), userSession.getUserId().toString(), token, reason, new Callback() {
                @Override
                public void success(Object result, Response response) {
                    progressDialog.dismiss();
                    if (status == true) {
                        completedCount++;
                    }

                    // Reads completed[0] from the trip loaded before this post, then stores the
                    // bookable type both on the job object and in the local job table.
                    jobVO.setBookableType(tripResponse.completed.get(0).bookable_type);
                    jobRepository.updateBookableType(jobVO.getJobId(), tripResponse.completed.get(0).bookable_type);
                    loadTripDetails();
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    Toast.makeText(GoKilatProgressActivity.this, getString(R.string.string_common_error_extended), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Clears the saved active job, marks it DONE locally and opens the summary for the same job
     * id; finishing this screen keeps it from coming back afterwards.
     */
    final void openTripSummary() {
        ActiveJobPrefs.clear(this);
        jobRepository.updateStatus(jobVO.getJobId(), JobStatus.DONE);

        Intent intent = new Intent(this, GoKilatSummaryActivity.class);

        intent.putExtra("job_id", jobVO.getJobId());
        startActivity(intent);
        finish();
    }

    ViewHelper viewHelper;

    RouteMapFragment statusViewHolder;

    /**
     * Set by loadTripDetails from the first upcoming location before the booking is requested.
     */
    String bookingOrderNumber;

    // navigation tasks
    Runnable pickupNavigationTask = new Runnable() {
        @Override
        public void run() {
            // Starts Google Maps navigation to the pickup, restricting the intent to the Maps
            // package; without Maps installed only a toast is shown.
            if (isAppInstalled("com.google.android.apps.maps")) {
                PushLocationService.getCurrentLocation();

                String uri = "google.navigation:q=" + bookingDetail.pickup.latitude + "," + bookingDetail.pickup.longitude;
                Uri gmmIntentUri = Uri.parse(uri);
                Intent i = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                i.setPackage("com.google.android.apps.maps");
                startActivity(i);
            } else {
                Toast.makeText(getApplicationContext(), "Google Apps Not Installed", Toast.LENGTH_SHORT).show();
            }
        }
    };

    Runnable dropNavigationTask = new Runnable() {
        @Override
        public void run() {
            // Posted by startNavigation for the drop-off state; openDropNavigation does the work.
            openDropNavigation(GoKilatProgressActivity.this);
        }
    };

}
