/*
 * Builds the driver's inbox screen: a contract notice, an intro image chosen from the stored
 * vehicle type and driver state, a suspension status with a countdown, and a snapping seek bar for
 * picking a cash price tier from stored preferences. On each resume it asks the backend whether
 * the driver is in the sinbin. If so, it shows SUSPEND and counts down the timeout; otherwise it
 * shows AKTIF or TIDAK AKTIF from the stored driver state. Picking a tier marks it in the shared
 * priceRanges list, saves the list to preferences and posts the tier id, logging the driver out on
 * a 401. onCreateView must run before any network call, since it sets context and driverPrefs.
 */
package com.allatec.gojek.driver.common.activity.inbox;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.activity.MainContentFragment;
import com.allatec.gojek.driver.common.activity.main.AbstractDrawerActivity;
import com.allatec.gojek.driver.common.activity.main.InboxRefreshListener;
import com.allatec.gojek.driver.common.activity.splash.SplashActivity;
import com.allatec.gojek.driver.common.api.retrointerfaces.IWebService;
import com.allatec.gojek.driver.common.application.GojekApplication;
import com.allatec.gojek.driver.common.json.GsonFactory;
import com.allatec.gojek.driver.common.notification.JobNotification;
import com.allatec.gojek.driver.model.PreferenceModel;
import com.allatec.gojek.driver.model.PreferenceUpdateRequestModel;
import com.allatec.gojek.driver.model.PriceRangeModel;
import com.allatec.gojek.driver.model.SinbinModel;
import com.allatec.gojek.driver.retromodel.DriverContractModel;
import com.allatec.gojek.driver.util.seekbar.SnappingSeekBar;

import app.driver.AnalyticsFileStore;
import app.driver.Analytics;
import app.driver.ApiClientFactory;
import app.driver.BalanceRepository;
import app.driver.Config;
import app.driver.EventBus;
import app.driver.ViewReadyLayoutListener;
import app.driver.JobDao;
import app.driver.PreferencesStore;
import app.driver.ServiceHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint("ValidFragment")
public class InboxFragment extends MainContentFragment implements SnappingSeekBar.ItemSelectionListener {

    /**
     * Log tag, used only by the installed-package logging in onCreateView.
     */
    private static String TAG = InboxFragment.class.getSimpleName();

    private ApiClientFactory apiHolder;
    private TextView contractTextView;
    private BalanceRepository accountStore;


    PreferencesStore driverPrefs;
    private JobDao sessionManager;

    private TextView titleTextView;
    public ImageView introImageView;
    private ServiceHolder statusStore;
    TextView statusTextView;
    TextView sinBinTimerTextView;
    LinearLayout sinBinLayout;
    private  LinearLayout headerLayout;
    /**
     * Raw list whose elements are cast to PriceRangeModel everywhere; it is loaded from
     * preferences, updated by onItemSelected and written back by saveCashTier.
     */
    ArrayList priceRanges = new ArrayList();
    private TextView priceTitleTextView;
    /**
     * Set once any stored tier is found selected during the first layout; nothing resets it to
     * false.
     */
    boolean priceRangeSelected = false;
    private LinearLayout driverPreferencesLayout;
    private Context context;
    /**
     * Host callback for sinbin and availability changes; the sinbin branch of refreshSinbinStatus
     * calls it without a null check.
     */
    public StatusListener statusListener;
    /**
     * Receives the refresh request when the contract notice is tapped.
     */
    public InboxRefreshListener mainActivityCallback;

    private View noDataHeader;
    /**
     * Only one countdown is kept: a new sinbin response cancels the old one, and onDestroy cancels
     * the last.
     */
    private CountDownTimer sinbinTimer;

    public interface RefreshListener {
        void onRefresh();
    }

    public InboxFragment() {}

    /**
     * The context set here is replaced by the application context in onCreateView.
     */
    public InboxFragment(AbstractDrawerActivity activity){
        context=activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        EventBus.register(this);

        View rootView = inflater.inflate(R.layout.inbox_activity, container,
                false);

        // The application context is stored because refreshSinbinStatus and saveCashTier cast
        // context to GojekApplication.
        context = getActivity().getApplicationContext();

        PackageManager packageManager = context.getPackageManager();
        driverPrefs = new PreferencesStore(context);
        // stored driver contract, if any
        String driverContractString =
                driverPrefs.preferences
                        .getString("driver_contract", "");
        DriverContractModel driverContractModel = null;
        // An empty stored string is treated as no contract, leaving driverContractModel null.
        if (!driverContractString.equals("")) {
            driverContractModel = GsonFactory
                    .convertToObject(DriverContractModel.class, driverContractString);
        }

        final List<ApplicationInfo> packages =
                packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

        final ArrayList<String> vscoPackages = new ArrayList<>();


        vscoPackages.add("com.vsco.cam");
        vscoPackages.add("com.google.android.googlequicksearchbox");

        // log details of the listed packages that are installed
        for (ApplicationInfo packageInfo : packages) {

            if (vscoPackages.contains(packageInfo.packageName)) {

                Log.d(TAG, "Launch Activity :" + packageManager.getLaunchIntentForPackage(packageInfo.packageName));
                Log.d(TAG, "Installed package :" + packageInfo.packageName);
                Log.d(TAG, "Source dir : " + packageInfo.sourceDir);

            }
        }


        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

         // Inflated with no parent, so it is not attached to the layout here.
         noDataHeader = layoutInflater
                .inflate(R.layout.no_data_header, null, false);

        titleTextView = ((TextView) rootView
                .findViewById(R.id.titleTextView));
        this.contractTextView = (TextView) rootView
                .findViewById(R.id.contract_txt);
        introImageView = (ImageView) rootView
                .findViewById(R.id.introImageView);
        headerLayout = (LinearLayout) rootView
                .findViewById(R.id.headerLinearLayout);
        statusTextView = ((TextView) rootView
                .findViewById(R.id.sinBinStatusTV));

        sinBinLayout = (LinearLayout) rootView
                .findViewById(R.id.sinBinLL);
        sinBinTimerTextView = (TextView) rootView
                .findViewById(R.id.sinBinTimerTV);

        driverPreferencesLayout = (LinearLayout) rootView
                    .findViewById(R.id.driverPreferencesLL);

        priceTitleTextView = (TextView) rootView
                .findViewById(R.id.priceTitleTV);
        this.updateIntroImage();

        this.contractTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mainActivityCallback.onRefresh();
            }
        });


        // The contract notice is only managed for vehicle types other than car; for car its
        // visibility is left as the layout defines it.
        if (!driverPrefs.preferences.getString("vehicle_type", "").
                equals("car")) {
            // A contract with status 0 shows the notice; no contract, or any other status, hides
            // it.
            if (driverContractModel != null && driverContractModel.getStatus() == 0) {
                this.contractTextView.setText("Anda belum menyetujui perjanjian kemitraan");
                this.contractTextView.setVisibility(View.VISIBLE);
            } else {
                this.contractTextView.setVisibility(View.GONE);
            }
        }

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Cancels this app's notification with id 11 whenever the inbox view is created.
        notificationManager.cancel(11);


        sessionManager = JobDao.getInstance(context);
        statusStore = new ServiceHolder(context);
        accountStore = new BalanceRepository(context);

        try {
            if (driverPrefs.preferences.getString("vehicle_type", "").
                    equals("car")) {
                driverPreferencesLayout.setVisibility(View.GONE);
            } else {
                driverPreferencesLayout.setVisibility(View.VISIBLE);
            }
            // With stored preferences, a seek bar is built and added to mainLayout; without them,
            // only the title text changes.
            if (driverPrefs.getDriverPreferences() != null) {
                priceTitleTextView.setText(getString(R.string.title_preferences_found));
                priceRanges = driverPrefs.getDriverPreferences();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout mainLayout = (LinearLayout) rootView.findViewById(R.id.mainLayout);

                final SnappingSeekBar bar = new SnappingSeekBar(context);
                bar.setProgressDrawable(R.drawable.apptheme_scrubber_progress_horizontal_holo_light);
                bar.setThumbDrawable(R.drawable.ic_knob);
                bar.setItems(priceRanges);
                bar.setProgressColor(Color.parseColor("#338ed4"));
                bar.setTextIndicatorColor(Color.BLACK);
                bar.setIndicatorColor(Color.parseColor("#338ed4"));
                bar.setTextSize(14);
                bar.setIndicatorSize(14);
                bar.setOnItemSelectionListener(this);
                // Converts a 20 dp margin to pixels, for example 20 × 2.0 density = 40 px on every
                // side.
                int margin = (int) (20 * getResources().getDisplayMetrics().density);

                params.setMargins(margin, margin, margin, margin);
                mainLayout.addView(bar, params);

                // once laid out, restore the selected tier or save the first one
                AnalyticsFileStore.OnViewReadyListener steps = new AnalyticsFileStore.OnViewReadyListener() {
                    @Override
                    public void onViewReady(View v) {
                        // If several stored tiers are marked selected, the last one in list order
                        // decides the bar position.
                        for (int i = 0; i < priceRanges.size(); i++) {
                            if (((PriceRangeModel) priceRanges.get(i)).isSelected()) {
                                priceRangeSelected = true;
                                bar.setProgressToIndex(((PriceRangeModel) priceRanges.get(i)).getIndex());
                                bar.setThumbPositionWhenLoad(((PriceRangeModel) priceRanges.get(i)).getIndex());
                            }
                        }
                        // With nothing selected, the first tier in the list is saved to
                        // preferences and the backend; this assumes the list is not empty, since
                        // get(0) is called.
                        if (!priceRangeSelected) {
                            saveCashTier(((PriceRangeModel) priceRanges.get(0)).getId());
                        }
                    }
                };
                // onViewReady is not called here; it is handed to ViewReadyLayoutListener on the
                // bar's global layout events, so the bar position is set only after layout.
                ViewTreeObserver vto = bar.getViewTreeObserver();
                if (vto != null) {
                    vto.addOnGlobalLayoutListener(new ViewReadyLayoutListener(steps, bar));
                }
            } else {
                priceTitleTextView.setText(getString(R.string.title_preferences_not_found));
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onDestroy(){
        // Stops the countdown so its ticks and finish no longer write to this fragment's views
        // after destruction.
        if (sinbinTimer != null) {
            sinbinTimer.cancel();
            sinbinTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public final String getTitle() {
        return "Inbox";
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sinbin status is fetched again every time the fragment resumes, not only on
        // creation.
        this.refreshSinbinStatus();
    }

    public final void refreshSinbinStatus() {
        // Reuses the application-wide ApiClientFactory, creating it on the application the first
        // time; this needs context to be the GojekApplication set in onCreateView.
        if(apiHolder == null){
            GojekApplication application = (GojekApplication) context;
            if (application.webClientFactory == null)
                application.webClientFactory = new ApiClientFactory();
            apiHolder = application.webClientFactory;
        }
        apiHolder.context = context;
        // Uses Config.instance.port as the endpoint, while saveCashTier uses
        // Config.instance.region.
        String backEndPath = Config.instance.port;
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(backEndPath)
                .build();
        restAdapter.setLogLevel(RestAdapter.LogLevel.NONE);
        IWebService service = restAdapter.create(IWebService.class);
        service.getDriverSinbin(this.driverPrefs.getUserId().toString(), new Callback<SinbinModel>() {
            @Override
            public void success(final SinbinModel o, final Response response) {
                // A null body leaves the status display unchanged.
                if (o == null) {
                    return;
                }
                if (o.getInSinbin()) {
                    statusTextView.setText("SUSPEND");
                    statusTextView.setTextColor(Color.RED);
                    sinBinLayout.setVisibility(View.VISIBLE);
                    introImageView.setImageResource(0);
                    statusListener.onSinbinChanged(true);

                    // Cancels a running countdown before starting another, so two timers never
                    // update the same text view.
                    if (sinbinTimer != null) {
                        sinbinTimer.cancel();
                    }
                    // The multiplication is done in long, so a large timeout in seconds cannot
                    // overflow int milliseconds.
                    CountDownTimer timer = new CountDownTimer(o.getTimeoutSeconds() * 1000L, 1000) {

                        public void onTick(long millisUntilFinished) {
                            // Minutes are not wrapped at 60: 125000 ms shows "02:05", and 3725000
                            // ms shows "62:05".
                            String hms = String.format("%02d", (millisUntilFinished / (60000)));
                            hms += ":" +String.format("%02d", (millisUntilFinished/1000)%60);

                            sinBinTimerTextView.setText(hms);
                        }

                        public void onFinish() {
                            statusTextView.setText("AKTIF");
                            statusTextView.setTextColor(Color.GREEN);
                            sinBinLayout.setVisibility(View.GONE);
                            // When the timeout ends, the intro image is rebuilt from the stored
                            // vehicle type and state, undoing the image cleared above.
                            InboxFragment.this.updateIntroImage();
                            statusListener.onAvailabilityChanged(false);
                        }
                    };
                    timer.start();
                    sinbinTimer = timer;
                } else {
                    // Not in the sinbin: the stored state is read after a one-second delay on this
                    // thread's looper, rather than at once.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            PreferencesStore preferencesStore = driverPrefs;
                            // The stored int is an ordinal into DriverState.values(), defaulting
                            // to AVAILABLE_STATE; states other than AVAILABLE and UNAVAILABLE
                            // leave the status text unchanged.
                            DriverState state = DriverState.values()[
                                    preferencesStore.preferences.getInt("driver_state", PreferencesStore.AVAILABLE_STATE)];
                            if ((state == DriverState.UNAVAILABLE)) {
                                if(statusListener != null){
                                    statusListener.onSinbinChanged(false);
                                    showActiveStatus(false);
                                }
                            } else if ((state == DriverState.AVAILABLE)) {
                                if(statusListener != null){
                                    statusListener.onAvailabilityChanged(false);
                                    showActiveStatus(true);
                                }
                            }
                        }
                    }, 1000);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On a network or server error, the stored driver state decides the display at
                // once, as in the delayed branch above but without the delay.
                PreferencesStore preferencesStore = driverPrefs;
                DriverState state = DriverState.values()[
                        preferencesStore.preferences.getInt("driver_state", PreferencesStore.AVAILABLE_STATE)];
                if ((state == DriverState.UNAVAILABLE)) {
                    if(statusListener != null){
                        statusListener.onSinbinChanged(false);
                        showActiveStatus(false);
                    }
                } else if ((state == DriverState.AVAILABLE)) {
                    if(statusListener != null){
                        statusListener.onAvailabilityChanged(false);
                        showActiveStatus(true);
                    }
                }
            }
        });
    }


    /**
     * Car drivers see the no-summary image only when AVAILABLE, and resource 0 clears it when
     * UNAVAILABLE. Other vehicle types always get the full-height intro image.
     */
    final void updateIntroImage()
    {
        if(driverPrefs.preferences.getString
                ("vehicle_type", "").equals("car"))
        {
            if((DriverState.values()[driverPrefs.preferences.getInt("driver_state", PreferencesStore.AVAILABLE_STATE)]
                    == DriverState.AVAILABLE
            )) {
                introImageView.setImageResource(R.drawable.gojek_driver_intro_no_summary);
            }
            else if((DriverState.values()[driverPrefs.preferences.getInt("driver_state",
                    PreferencesStore.AVAILABLE_STATE)]
                    == DriverState.UNAVAILABLE
            )){
                introImageView.setImageResource(0);
            }
        }
        else {
            introImageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            introImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            introImageView.setImageResource(R.drawable.gojekdriverintro);
        }
    }

    /**
     * The Boolean is unboxed, so the argument must not be null.
     */
    public final void showActiveStatus(Boolean active) {
        if(active) {
            statusTextView.setText("AKTIF");
            statusTextView.setTextColor(Color.GREEN);
        }

        else {
            statusTextView.setText("TIDAK AKTIF");
            statusTextView.setTextColor(Color.RED);
        }
    }

    @Override
    public final void onItemSelected(int index, int id) {
        for (int i = 0; i < priceRanges.size(); i++) {
            if(((PriceRangeModel)priceRanges.get(i)).
                    getIndex() == index)
                ((PriceRangeModel)priceRanges.get(i)).
                        setSelected(true);
            else
                ((PriceRangeModel) priceRanges.get(i)).
                        setSelected(false);
        }
        saveCashTier(id);

    }

    /**
     * The updated priceRanges list is written to preferences before the request is sent, so the
     * local choice is kept whatever the backend answers.
     */
    final void saveCashTier(int cashTierId) {
        final InboxFragment fragment = this;

        if(apiHolder == null){
            GojekApplication application = (GojekApplication) context;
            if (application.webClientFactory == null)
                application.webClientFactory = new ApiClientFactory();
            apiHolder = application.webClientFactory;
        }

        driverPrefs.editor.putString("driver_preferences", GsonFactory.convertToJson(priceRanges));
        driverPrefs.editor.apply();
        PreferenceModel preferenceModel = new PreferenceModel();
        preferenceModel.setCashTierId(cashTierId);
        PreferenceUpdateRequestModel requestModel =
                new PreferenceUpdateRequestModel();
        requestModel.setPreferenceModel(preferenceModel);
        apiHolder.context = context;
        String backEndPath = Config.instance.region;
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(backEndPath)
                .build();
        restAdapter.setLogLevel(RestAdapter.LogLevel.NONE);
        IWebService service = restAdapter.create(IWebService.class);
        // Sends the stored token and user id with the tier id. A successful response needs no
        // handling.
        service.postDriverPreferences(driverPrefs.preferences.getString("token",""),driverPrefs.getUserId(),
                requestModel,
                new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Only an HTTP 401 is handled; failures with no response and any other
                        // status are ignored.
                        if (error.getResponse() != null) {
                            if (error.getResponse().getStatus() == 401) {
                                Toast.makeText(
                                        context, context.getString(R
                                                .string
                                                .message_unauthorized),
                                        Toast.LENGTH_LONG)
                                        .show();
                                Analytics
                                        .setDriverState(
                                                context, DriverState
                                                        .UNAVAILABLE.toString());
                                // Clears every stored preference for the driver, the stored token
                                // and user id included, before the driver is sent back to the
                                // splash screen.
                                driverPrefs.editor.clear();
                                driverPrefs.editor.apply();
                                JobNotification.clearNotification(context);

                                // The splash screen is started and the host activity finished only
                                // if the fragment is still attached when the failure arrives.
                                if (fragment.getActivity() != null) {
                                Intent intent =
                                        new Intent(fragment.getActivity(), SplashActivity.class);
                                fragment.startActivity(intent);

                                // close this activity
                                fragment.getActivity().finish();
                                }
                            }
                        }

                    }
                });
    }

    /**
     * Implemented by the host: it is told when the sinbin status changes and when the driver's
     * availability changes.
     */
    public interface StatusListener{
        void onSinbinChanged(Boolean inSinbin);
        void onAvailabilityChanged(Boolean isAvailable);
    }
}
