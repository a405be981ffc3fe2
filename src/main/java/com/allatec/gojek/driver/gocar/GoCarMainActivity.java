/*
 * Main screen for a logged-in driver. setupNavigation first checks the stored login, then fills
 * the drawer from PreferencesStore and attaches click listeners. It also starts server calls for
 * the active booking, rating, cancellation reasons and forbidden-app list, and starts the location
 * and messaging services if needed. Driver availability is kept as a DriverState ordinal under
 * "driver_state". The toggle dialog, onPause, applyDriverToggle and applySinbinToggle rewrite it,
 * broadcast DRIVER_ACTIVE or DRIVER_IN_ACTIVE, and recolor the inbox. Event-bus handlers
 * registered in onResume react to job, deletion, deposit and in-app message events. onStart binds
 * PushLocationService and connects the Google API client, and onStop undoes both.
 */
package com.allatec.gojek.driver.gocar;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.activity.history.HistoryFragment;
import com.allatec.gojek.driver.common.activity.inbox.InboxFragment;
import com.allatec.gojek.driver.common.activity.job.BidJob;
import com.allatec.gojek.driver.common.activity.job.CustomerPickUpActivity;
import com.allatec.gojek.driver.common.activity.main.AbstractDrawerActivity;
import com.allatec.gojek.driver.common.activity.message.InAppMessageInbox;
import com.allatec.gojek.driver.common.activity.message.InAppMessageQueueActivity;
import com.allatec.gojek.driver.common.activity.sim.SimActivity;
import com.allatec.gojek.driver.common.activity.splash.SplashActivity;
import com.allatec.gojek.driver.common.application.GojekApplication;
import com.allatec.gojek.driver.common.json.GsonFactory;
import com.allatec.gojek.driver.common.notification.JobNotification;
import com.allatec.gojek.driver.model.AssignType;
import com.allatec.gojek.driver.model.SettingAutoModel;
import com.allatec.gojek.driver.model.SinbinModel;
import com.allatec.gojek.driver.model.vo.BidVO;
import com.allatec.gojek.driver.model.vo.DriverCurrentBalanceVO;
import com.allatec.gojek.driver.model.vo.DriverWithdrawDepositVO;
import com.allatec.gojek.driver.model.vo.JobVO;
import com.allatec.gojek.driver.model.vo.UserVO;
import com.allatec.gojek.driver.receiver.LocationRequestAlarmSetter;
import com.allatec.gojek.driver.receiver.SettingParameterAlarmReceiver;
import com.allatec.gojek.driver.retromodel.ForbiddenApp;
import com.allatec.gojek.driver.service.PubNubService;
import com.allatec.gojek.driver.service.PushLocationService;
import com.pkmmte.view.CircularImageView;
import com.squareup.picasso.Picasso;

import app.driver.ActiveJobPrefs;
import app.driver.ActivityIntentFactory;
import app.driver.Analytics;
import app.driver.ApiClientFactory;
import app.driver.BalanceRepository;
import app.driver.BidRepository;
import app.driver.CurrencyFormatter;
import app.driver.DepositUpdateEvent;
import app.driver.DeviceInfo;
import app.driver.JobMessageEvent;
import app.driver.EventBus;
import app.driver.InAppMessageDao;
import app.driver.InAppMessageEvent;
import app.driver.JobDao;
import app.driver.JobDeletedEvent;
import app.driver.MixpanelTracker;
import app.driver.NotificationIds;
import com.squareup.picasso.RequestCreator;
import app.driver.PreferencesStore;
import app.driver.SignOutEvent;
import app.driver.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the Google API client callbacks so that the client built in buildGoogleApiClient
 * reports connect, suspend and failure to this activity.
 */
public class GoCarMainActivity extends AbstractDrawerActivity
		implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	public static final String TAG7 = GoCarMainActivity.class.getSimpleName();
	/**
	 * Only results that come back with this request code (1001) can restart the push service in
	 * onActivityResult.
	 */
	private final int activityRequestCode = 1001;
	/**
	 * Stays null until onServiceConnected delivers the binder; the only call made on it here is
	 * setLocationInterval.
	 */
	private PushLocationService pushLocationService;
	private JobVO pendingJob = null;
	/**
	 * Built in setupNavigation and used only by onActivityResult to stop and restart the location
	 * service.
	 */
	private Intent pushServiceIntent;
	private GoogleApiClient googleApiClient;
	/**
	 * Set true when showPendingMessages launches the queue, and reset on every onResume.
	 */
	boolean hasPendingMessage = false;
	boolean isServiceBound = false;
	private ProgressDialog secondaryProgressDialog;
	ImageView toggleImage;
	/**
	 * Holds the id of the last bid-type job opened from showJobInbox and is 0 before that.
	 * onJobMessage ignores events for this id, and onJobDeleted marks it read.
	 */
	private int activeJobId = 0;
	/**
	 * Captured in onPrepareOptionsMenu; while it is null, applyDriverToggle and applySinbinToggle
	 * change nothing.
	 */
	private Menu menu;
	/**
	 * True between onResume and onStop; in-app message events only open the queue while this is
	 * true.
	 */
	private boolean isResumed = false;
	/**
	 * Set when a new job message arrives and cleared on any job deletion. While it is true,
	 * pending in-app messages are held back.
	 */
	private boolean hasActiveJob = false;
	private InAppMessageDao inAppMessageStore;
	private ArrayList queuedMessages;
	/**
	 * Makes the queue activity open at most once per resume. onResume clears it, and
	 * showPendingMessages and onStop set it.
	 */
	private boolean queueShown = false;
	private int defaultBalanceLimit = 100000;
	private MixpanelTracker mixpanel;
	Context appContext;
	private BidVO pendingBid = null;
	private BidRepository bidRepository;
	JobDao jobRepository;
	SettingAutoModel currentAutoSetting;
	SettingAutoModel savedAutoSetting;
	private LinearLayout autoBidLayout;
	private RelativeLayout contractLayout;
	ProgressDialog progressDialog;
	private TextView jobInboxText;
	private TextView jobHistoryText;
	private TextView emailText;
	private TextView phoneText;
	private TextView driverNameText;
	private TextView versionText;
	TextView pulsaCountText;
	private ImageView refreshPulsaButton;
	private TextView jobMessageText;
	private TextView transactionTitleText;
	private TextView tooltipText;
	private Toast tooltipToast;
	private Switch switchActivated;
	/**
	 * A new instance is registered in each onResumeFragments and unregistered in onPause, so each
	 * registration has a matching removal.
	 */
	private PushMessageReceiver pushReceiver;
	private BalanceRepository balanceRepository;
	String transactionFailedMessage = "Transaksi gagal silakan coba beberapa saat lagi";
	/**
	 * Shown by withdrawDeposit when the requested amount exceeds the stored balance.
	 */
	String insufficientBalanceMessage = "Jumlah saldo yang diambil harus lebih kecil atau sama dengan saldo anda saat ini";
	/**
	 * Created in setupNavigation. Reads go through its preferences field, and each write is a put
	 * on editor followed by apply.
	 */
	PreferencesStore driverPrefs;
	TextView ratingCountText;

	private CircularImageView avatarImage;
	private TextView plateNumberText;
	private RelativeLayout performanceLayout;
	private RelativeLayout withdrawLayout;
	private RelativeLayout ratingLayout;
	FrameLayout mainContent;
	private RelativeLayout ktpSimLayout;

	/**
	 * Zero means "not yet measured". The layout listener in onPrepareOptionsMenu fills it once,
	 * and showTooltip falls back on it when the toggle reports an x of 0.
	 */
	private int toggleCenterX = 0;

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			PushLocationService.LocalBinder binder = (PushLocationService.LocalBinder) service;
			pushLocationService = binder.getService();
			// The service is configured right after the binder arrives, before the bound flag is
			// set.
			pushLocationService.setLocationInterval(false);
			isServiceBound = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing the flag here makes onStop skip unbindService for a connection the system
			// has already dropped.
			isServiceBound = false;
		}
	};


	@Override
	protected void onStart() {
		super.onStart();

		Intent intent = new Intent(this, PushLocationService.class);
		// Bound here and unbound in onStop. isServiceBound records whether bindService succeeded.
		isServiceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

		// googleApiClient is only assigned in buildGoogleApiClient, which setupNavigation calls,
		// so setup must have run before onStart reaches this line.
		googleApiClient.connect();

		// The "on_pause" flag is written false on start, resume and fragment resume, and true on
		// pause and stop, so it tracks whether this screen is in the foreground.
		driverPrefs.editor.putBoolean("on_pause", false);
		driverPrefs.editor.apply();
	}

	/**
	 * Opens the message queue only when the activity is resumed and no job is active; otherwise
	 * the message stays stored for a later onResume or job deletion.
	 */
	@Subscribe
	public void onReceiveMixpanelInAppMessage(InAppMessageEvent messageEvent) {
		if (messageEvent != null) {
			if (!hasActiveJob && isResumed) {
				showPendingMessages();
			}
		}
	}

	/**
	 * Stores the menu and wires the availability toggle: a confirmation dialog on click, and a
	 * one-time measurement for tooltip placement. If stored sinbin data marks the driver as in the
	 * sinbin, it also sets the toggle icon and tooltip to the current state. Returns true whenever
	 * toggleImage and driverPrefs are both non-null.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		this.menu = menu;
		final GoCarMainActivity activity = this;

		MenuItem menuItem = menu.findItem(R.id.main_menu_item_toggle);
		toggleImage = (ImageView) menuItem.getActionView().findViewById(R.id.img_toggle);
		toggleImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The message describes what confirming will do: an AVAILABLE driver sees the
				// deactivate note, and any other state sees the activate note.
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);
				alertDialog.setTitle(R.string.string_confirmation);
				// The driver state is stored as an enum ordinal and read back with values()[n], so
				// reordering or inserting DriverState constants changes what every saved value
				// means. An int outside the enum's range throws ArrayIndexOutOfBoundsException. A
				// missing key falls back to PreferencesStore.AVAILABLE_STATE.
				if (DriverState.values()[driverPrefs.preferences
						.getInt("driver_state", PreferencesStore.AVAILABLE_STATE)]
						== DriverState.AVAILABLE) {
					alertDialog.setMessage(R.string.string_note_deactivate);
				} else {
					alertDialog.setMessage(R.string.string_note_activate);
				}
				// Only the positive button acts, through ActiveToggleConfirmListener; the negative
				// button gets a listener that does nothing, and the dialog cannot be dismissed by
				// tapping outside.
				alertDialog.setPositiveButton("YA", new ActiveToggleConfirmListener(activity));
				alertDialog.setNegativeButton("TIDAK", new NoOpDialogClickListener(activity));
				alertDialog.setCancelable(false);
				// Showing a dialog on an activity that is finishing can fail with a window token
				// error, so the dialog is skipped then.
				if (!activity.isFinishing())
					alertDialog.show();
			}
		});

		// Records half the toggle's right edge. For example, getX 300 and width 60 give (300 + 60)
		// / 2 = 180. The listener removes itself once the value is non-zero; while x and width are
		// both 0, it stays attached and tries again on the next layout pass.
		toggleImage.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (activity.toggleCenterX == 0) {
							activity.toggleCenterX = (int) (activity.toggleImage.getX() + activity.toggleImage.getWidth()) / 2;
						}
						if (activity.toggleCenterX != 0) {
							activity.toggleImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					}
				}
		);

		if (toggleImage != null && driverPrefs != null) {
			// The sinbin status is stored as a JSON string. An empty string yields no model, and
			// then the toggle icon is left as the layout set it.
			String sinbinStatus = driverPrefs.preferences.getString("driver_sinbin", "");
			SinbinModel statusModel = sinbinStatus.equals("") ? null : (SinbinModel) GsonFactory.convertToObject(SinbinModel.class, sinbinStatus);
			if (statusModel != null) {
				String status = driverPrefs.preferences.getString("driver_sinbin", "");
				boolean inSinbin = (status.equals("") ? null : (SinbinModel) GsonFactory.convertToObject(SinbinModel.class, status)).getInSinbin();
				// Only a driver in the sinbin gets the icon and tooltip set here; for other
				// drivers this method leaves the toggle untouched.
				if (inSinbin) {
					DriverState driverState = DriverState.values()[driverPrefs.preferences
							.getInt("driver_state", PreferencesStore.AVAILABLE_STATE)];
					if (driverState == DriverState.AVAILABLE) {
						toggleImage.setImageResource(R.drawable.ic_activetoggle);
						showTooltip(getString(R.string.menu_item_active_toggle));
					} else {
						toggleImage.setImageResource(R.drawable.ic_inactivetoggle);
						showTooltip(getString(R.string.menu_item_inactive_toggle));
					}
				}
			}
			return true;
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Handles sign-out, refresh and exit, and returns false for every item, including these three.
	 */
	@Override
	public final boolean handleMenuItem(MenuItem menuItem) {
		Context appContext;

		// Sign-out shows the shared progress dialog and sends the account, IMEI and token to the
		// server; SignOutCallback handles the reply. It also posts a SignOutEvent holding a
		// snapshot of the driver's stored data.
		if (menuItem.getItemId() == R.id.main_menu_item_signout) {
			appContext = getApplicationContext();

			String userAccount = driverPrefs.preferences
					.getString("user_account", "");
			progressDialog.setMessage(getString(R.string.loading_signout));
			if (!isFinishing())
				progressDialog.show();

			UserVO user = new UserVO();
			user.setUserAccount(userAccount);
			user.setPhoneIMEI(driverPrefs.preferences.getString("phone_imei", ""));
			user.setToken(driverPrefs.preferences.getString("token", ""));
			// The same lazy setup recurs across this class: create the application-wide
			// ApiClientFactory if absent, then initialise the web service if absent, and copy both
			// into the inherited fields.
			if (session == null) {
				GojekApplication application = (GojekApplication) getApplicationContext();
				if (application.apiClientFactory == null) {
					application.apiClientFactory = new ApiClientFactory();
				}
				session = application.apiClientFactory;
			}
			GojekApplication gojekApplication = (GojekApplication) getApplicationContext();
			if (gojekApplication.webService == null) {
				gojekApplication.initWebService();
			}
			webService = gojekApplication.webService;
			webService
					.postUserSignOut(driverPrefs.preferences.getString("token", ""), user,
							new SignOutCallback(this));

			// The last location is a "lat,lng" string. For example, "-6.2,106.8" splits into
			// "-6.2" and "106.8". Without a location, or with fewer than two parts, both
			// coordinates stay "---".
			String latitude = "---";
			String longitude = "---";
			String lastLocation = PushLocationService.getLastLocation();
			if (lastLocation != null) {
				String[] locationArray = lastLocation.split(",");
				if (locationArray != null && locationArray.length > 1) {
					latitude = locationArray[0];
					longitude = locationArray[1];
				}
			}
			EventBus.getInstance().post(
					new SignOutEvent(DeviceInfo.getDeviceId(appContext),
							BigDecimal.valueOf(driverPrefs.preferences.getFloat("gojek_pulsa", 0f)).intValue(), latitude,
							longitude, driverPrefs.preferences.getString("user_name", ""),
							driverPrefs.preferences.getString("user_account", ""),
							driverPrefs.preferences.getString("phone", ""),
							driverPrefs.preferences.getFloat("driver_rating", 0f), Integer.toString(DeviceInfo.getVersionCode(appContext)),
							driverPrefs.preferences.getString("gcm_registration_id", ""),
							driverPrefs.preferences.getString("phone_imei", ""), DeviceInfo.getAndroidId(appContext)));
		}
		// Refresh restarts both background services and reloads the active booking with the
		// progress dialog visible.
		if (menuItem.getItemId() == R.id.main_menu_item_refresh) {
			stopBackgroundServices();
			startBackgroundServices();
			loadActiveBooking(true);
		}

		if (menuItem.getItemId() == R.id.main_menu_item_exit) {
			finish();
		}
		return false;
	}

	/**
	 * Places a short custom toast under the action bar near the toggle. With Gravity.END, the x
	 * offset counts from the right edge. For example, a 1080 px screen, toggle at x 900 and width
	 * 60 give center 930 and offset 1080 - 930 - 40 = 110.
	 */
	void showTooltip(String message) {
		// Get the anchor view's location on the screen
		final int[] location = new int[2];
		Rect startBounds = new Rect();
		int xPosition;
		toggleImage.getLocationOnScreen(location);
		toggleImage.getWindowVisibleDisplayFrame(startBounds);

		// Get the anchor view center
		final Context context = toggleImage.getContext();
		final int anchorWidth = toggleImage.getWidth();
		toggleImage.getHeight();
		final int x = location[0] + anchorWidth / 2;
		// In right-to-left layouts the anchor center is used directly as the offset.
		if (ViewCompat.getLayoutDirection(toggleImage)
				== ViewCompat.LAYOUT_DIRECTION_LTR) {
			xPosition = context.getResources().getDisplayMetrics().widthPixels - x - 40;
		} else {
			xPosition = x;
		}
		// An x of 0 means the toggle has not been placed on screen yet, so the measured
		// toggleCenterX plus 100 px is used instead.
		if (location[0] == 0){
			xPosition = toggleCenterX + 100;
		}

		LayoutInflater toastinflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = toastinflater.inflate(R.layout.layout_tooltip, (ViewGroup) findViewById(R.id.layout_toast));
		tooltipText = (TextView) view.findViewById(R.id.txt_view_tip);
		tooltipText.setText(message);
		tooltipToast = new Toast(getApplicationContext());
		tooltipToast.setDuration(Toast.LENGTH_SHORT);
		// The vertical offset is the action bar height minus 10 px, so the tip sits just below the
		// bar.
		tooltipToast.setGravity(Gravity.TOP | Gravity.END,
				xPosition, getActionBar().getHeight() - 10);
		tooltipToast.setView(view);
		tooltipToast.show();
	}

	/**
	 * Runs the startup sequence. It checks login and redirects to the pickup screen if a job is
	 * active. It then creates repositories, dialogs and drawer views, attaches listeners and fills
	 * the profile. Finally it starts server requests, starts services if they are not running,
	 * checks for mock location and builds the location client.
	 */
	@Override
	public final void setupNavigation() {
		driverPrefs = new PreferencesStore(this);
		String userAccountPrefs = driverPrefs.preferences.getString("user_account", "");
		// A driver counts as logged in only if the stored account is non-empty and the is_logon
		// flag is true.
		boolean isLogin = (userAccountPrefs != null) && (!userAccountPrefs.isEmpty()) && (driverPrefs.preferences.getBoolean("is_logon", false));
		// finish() only schedules closing the activity, so the method returns right after it.
		if (!isLogin) {
			finish();
			return;
		}

		// A non-zero stored job id sends the driver straight to the pickup screen with the stored
		// bid and job ids. No return follows, so the rest of this setup still runs before the
		// activity closes.
		if (ActiveJobPrefs.getJobId(this) != 0) {
			Intent intent = new Intent(this, CustomerPickUpActivity.class);
			intent.putExtra("bid_id", ActiveJobPrefs.getBidId(this));
			intent.putExtra("job_id", ActiveJobPrefs.getJobId(this));
			intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			startActivity(intent);
			finish();
		}

		appContext = getApplicationContext();
		// appContext must be assigned before startBackgroundServices or stopBackgroundServices
		// run, because both schedule or cancel the location alarm through it.
		bidRepository = BidRepository.getInstance(appContext);
		balanceRepository = new BalanceRepository(appContext);
		jobRepository = JobDao.getInstance(appContext);
		if (session == null) {
			GojekApplication application = (GojekApplication) getApplicationContext();
			if (application.apiClientFactory == null) {
				application.apiClientFactory = new ApiClientFactory();
			}
			session = application.apiClientFactory;
		}
		inAppMessageStore = InAppMessageDao.getInstance(appContext);
		// Service intent
		pushServiceIntent = new Intent(this, PushLocationService.class);

		// One non-cancelable spinner is shared by sign-out, active-booking loading and withdrawal;
		// each caller sets its own message before showing it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		// BackStackTitleListener receives fragment back-stack changes from the support fragment
		// manager.
		getSupportFragmentManager().addOnBackStackChangedListener(
				new BackStackTitleListener(this));

		secondaryProgressDialog = new ProgressDialog(this);


		mainContent = (FrameLayout) findViewById(R.id.main_content);
		transactionTitleText = (TextView) findViewById(R.id.drawer_item_transaction_title);
		ktpSimLayout = (RelativeLayout) findViewById(R.id.mRLKTPSIM);
		jobInboxText = (TextView) findViewById(R.id.drawer_item_job_inbox);
		jobHistoryText = (TextView) findViewById(R.id.drawer_item_job_history);
		jobMessageText = (TextView) findViewById(R.id.drawer_item_job_message);
		contractLayout = (RelativeLayout) findViewById(R.id.mRLContract);
		// The contract entry is hidden when the drawer is set up, though it still gets a click
		// listener below.
		contractLayout.setVisibility(View.GONE);
		emailText = (TextView) findViewById(R.id.menu_driver_email_account);
		phoneText = (TextView) findViewById(R.id.menu_driver_phone);
		driverNameText = (TextView) findViewById(R.id.menu_driver_name);
		versionText = (TextView) findViewById(R.id.menu_driver_app_version);
		pulsaCountText = (TextView) findViewById(R.id.menu_driver_pulsa_count);
		refreshPulsaButton = (ImageView) findViewById(R.id.menu_driver_refresh_pulsa);
		jobMessageText = (TextView) findViewById(R.id.drawer_item_job_message);
		emailText = (TextView) findViewById(R.id.menu_driver_email_account);
		phoneText = (TextView) findViewById(R.id.menu_driver_phone);
		driverNameText = (TextView) findViewById(R.id.menu_driver_name);
		versionText = (TextView) findViewById(R.id.menu_driver_app_version);
		avatarImage = (CircularImageView) findViewById(R.id.menu_driver_avatar);
		ratingCountText = (TextView) findViewById(R.id.menu_driver_rating_count);
		plateNumberText = (TextView) findViewById(R.id.menu_driver_no_polisi);
		performanceLayout = (RelativeLayout) findViewById(R.id.mRLPerforma);
		ratingLayout = (RelativeLayout) findViewById(R.id.mRLRating);
		withdrawLayout = (RelativeLayout) findViewById(R.id.mRLWithdraw);
		switchActivated = (Switch) findViewById(R.id.switch_activated);
		autoBidLayout = (LinearLayout) findViewById(R.id.auto_bid_layout);

		String vehicleType = driverPrefs.preferences.getString("vehicle_type", "");
		// Only the "car" vehicle type swaps in the car logo; any other value keeps the action
		// bar's default icon.
		if (vehicleType.equals("car")) {
			getActionBar().setIcon(R.drawable.ic_gocar_logo);
		}

		emailText.setText(driverPrefs.preferences.getString("user_account", ""));
		phoneText.setText(driverPrefs.preferences.getString("phone", ""));
		driverNameText.setText(driverPrefs.preferences.getString("user_name", ""));
		versionText.setText(ActivityIntentFactory
				.getVersionName(GoCarMainActivity.this));
		// The balance is stored as a float. Floats hold whole numbers exactly only up to
		// 16,777,216, so larger balances can come back rounded.
		BigDecimal userBalance = BigDecimal.valueOf(driverPrefs.preferences.getFloat("gojek_pulsa", 0f));
		pulsaCountText.setText(CurrencyFormatter.format(userBalance.doubleValue()));
		emailText.setText(driverPrefs.preferences.getString("user_account", ""));
		phoneText.setText(driverPrefs.preferences.getString("phone", ""));
		driverNameText.setText(driverPrefs.preferences.getString("user_name", ""));
		versionText.setText(ActivityIntentFactory
				.getVersionName(GoCarMainActivity.this));

		plateNumberText.setText(driverPrefs.preferences.getString("user_no_polisi", ""));
		// Teal (#A6CFCF) marks an available driver and gray (#C3C3C3) an unavailable one;
		// showJobInbox and setDriverStatusView use the same pair.
		mainContent.setBackgroundColor(Color.parseColor("#A6CFCF"));

		// Each drawer entry gets its own listener class holding this activity, which calls back
		// into methods such as showHistoryFragment, showSimFragment and showWithdrawDialog.
		transactionTitleText
				.setOnClickListener(new TransactionHistoryClickListener(this));

		ktpSimLayout
				.setOnClickListener(new KtpSimClickListener(this));

		jobHistoryText
				.setOnClickListener(new JobHistoryClickListener(this));

		jobMessageText
				.setOnClickListener(new MessageInboxClickListener(this));

		contractLayout.setOnClickListener(new ContractClickListener(this));

		jobInboxText
				.setOnClickListener(new JobInboxClickListener(this));

		refreshPulsaButton
				.setOnClickListener(new RefreshPulsaClickListener(this));

		pulsaCountText
				.setOnClickListener(new NoOpClickListener(this));

		performanceLayout
				.setOnClickListener(new PerformaClickListener(this));

		ratingLayout
				.setOnClickListener(new DriverFeedbackClickListener(this));

		withdrawLayout
				.setOnClickListener(new WithdrawClickListener(this));


		avatarImage.setBorderWidth(1);
		// A stored image URL is loaded with Picasso, which shows the default person icon until the
		// image arrives; an empty URL uses that icon directly.
		String userImageUrl = driverPrefs.preferences.getString("user_image_url", "");
		boolean isImageExist = !TextUtils.isEmpty(userImageUrl);
		if (isImageExist) {
			RequestCreator request = Picasso.with(appContext).load(userImageUrl);
			request.placeholder(R.drawable.ic_action_person);
			request.into(avatarImage, null);
		} else {
			avatarImage.setImageResource(R.drawable.ic_action_person);
		}

		// The rating reads "0.0" until DriverRatingCallback receives the server value.
		ratingCountText
				.setText(
						String.format(getString(R.string.menu_item_gojek_rating_value), "0.0"));


		// Passing false loads the booking at startup without the progress dialog.
		loadActiveBooking(false);

		final Integer driverId = driverPrefs.getUserId();
		if (session == null) {
			GojekApplication application = (GojekApplication) getApplicationContext();
			if (application.apiClientFactory == null) {
				application.apiClientFactory = new ApiClientFactory();
			}
			session = application.apiClientFactory;
		}
		GojekApplication ratingApplication = (GojekApplication) getApplicationContext();
		if (ratingApplication.webService == null) {
			ratingApplication.initWebService();
		}
		webService = ratingApplication.webService;
		webService.getDriverRating(driverPrefs.preferences.getString("token", ""), driverId, new DriverRatingCallback(this));

		// The analytics tracker is a shared instance; registering the push sender id lets it
		// receive its own messages.
		mixpanel = MixpanelTracker.getInstance(this, "YOUR_MIXPANEL_TOKEN");
		mixpanel.api.registerSenderId("YOUR_GCM_SENDER_ID");

		handleMenuKey();

		// The two background services and the location alarm are started only when
		// isAnyServiceRunning reports false for the two service classes.
		if (ActivityIntentFactory.isAnyServiceRunning(GoCarMainActivity.this, new Class[]{PushLocationService.class, PubNubService.class})) {
			Log.d(TAG7, "Needed Service is already running");
		} else {
			Log.d(TAG7, "Needed Service is sleep, must be started");
			startBackgroundServices();
		}

		getApplicationContext();

		// Collects installed packages and requests the server's forbidden-app list;
		// ForbiddenAppListCallback handles the reply.
		loadInstalledApps();

		// Mock location check
		boolean isBarracudaRunning = PushLocationService
				.barracuda(getApplicationContext());
		// The mock-location dialog cannot be cancelled, and its OK button finishes the activity.
		if (isBarracudaRunning) {
			showAlertDialog(
					"Mock Location Detected",
					"Anda telah mengaktifkan \"Izinkan lokasi palsu\" pada menu pengaturan handphone anda."
							+ " Mohon non-aktifkan kembali demi kelancaran anda dalam bekerja"
							+ "\n\nMasuk ke menu ‘Setelan’ -> Pilih ‘Opsi Pengembang’ -> cari dan non-aktifkan ‘Izinkan Lokasi Palsu'");
		}

		ActivityIntentFactory.isDeviceRooted();

		// The client must exist before onStart calls connect on it.
		buildGoogleApiClient();

		if (session == null) {
			GojekApplication application = (GojekApplication) getApplicationContext();
			if (application.apiClientFactory == null) {
				application.apiClientFactory = new ApiClientFactory();
			}
			session = application.apiClientFactory;
		}
		GojekApplication reasonApplication = (GojekApplication) getApplicationContext();
		if (reasonApplication.webService == null) {
			reasonApplication.initWebService();
		}
		webService = reasonApplication.webService;
		webService.getCancellationReason(driverPrefs.preferences.getString("token", ""),
				driverPrefs.getUserId(), new CancellationReasonCallback(this));

		// CompoundButton only notifies its listener on an actual change, so setChecked(false)
		// reaches AutoBidSwitchListener only if the switch started checked.
		switchActivated.setOnCheckedChangeListener(new AutoBidSwitchListener(this));
		switchActivated.setChecked(false);
	}

	/**
	 * The client uses only LocationServices.API and reports to this activity; onStart connects it
	 * and onStop disconnects it.
	 */
	private synchronized void buildGoogleApiClient() {
		googleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
	}

	/**
	 * Dialog used for blocking warnings: it cannot be cancelled, and OK closes this activity.
	 */
	private void showAlertDialog(String title, String message) {
		android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(GoCarMainActivity.this);
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton(getString(R.string.string_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				GoCarMainActivity.this.finish();
			}
		});
		alertDialog.setCancelable(false);

		alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
		alertDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		boolean hasIdleJob = Boolean.valueOf(driverPrefs.preferences
				.getBoolean("received_job_status", false));
		if (requestCode == activityRequestCode) {
			if (hasIdleJob) {
				stopService(pushServiceIntent);
				startService(pushServiceIntent);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Each resume resets the message flags, registers for bus events and shows queued in-app
		// messages when no job is active. It also starts an analytics session, optionally repeats
		// the app and mock-location checks, and syncs the inbox view with the stored driver state.
		hasPendingMessage = false;

		driverPrefs.editor.putBoolean("on_pause", false);
		driverPrefs.editor.apply();

		EventBus.register(this);
		isResumed = true;
		// Clearing this allows the queue activity to open once during this resume.
		queueShown = false;

		if (!hasActiveJob) {
			showPendingMessages();
		}

		Log.i("SCREEBN", "ONRESUME");
		mixpanel.api.startSession(this);
		mixpanel.api.flushEvents(this);

		// NotificationIds.ENABLED decides whether the app list fetch and the mock-location check
		// run again on every resume, in addition to the run in setupNavigation.
		if (NotificationIds.ENABLED) {
			loadInstalledApps();

			// Mock location check
			boolean isBarracudaRunning = PushLocationService
					.barracuda(getApplicationContext());
			if (isBarracudaRunning) {
				showAlertDialog(
						"Mock Location Detected",
						"Anda telah mengaktifkan \"Izinkan lokasi palsu\" pada menu pengaturan handphone anda."
								+ " Mohon non-aktifkan kembali demi kelancaran anda dalam bekerja"
								+ "\n\nMasuk ke menu ‘Setelan’ -> Pilih ‘Opsi Pengembang’ -> cari dan non-aktifkan ‘Izinkan Lokasi Palsu'");
			}

			ActivityIntentFactory.isDeviceRooted();
		}

		// Dismisses a spinner that may have been left open before the activity went to the
		// background. Errors from dismiss are swallowed.
		if (!isFinishing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {

			}
		}

		// Only AVAILABLE and UNAVAILABLE change the view; any other stored state leaves it as it
		// was.
		if (DriverState.values()[driverPrefs.preferences
				.getInt("driver_state",
						PreferencesStore.AVAILABLE_STATE)] == DriverState.AVAILABLE) {
			setDriverStatusView(true);
		} else if (DriverState.values()[driverPrefs.preferences
				.getInt("driver_state",
						PreferencesStore.AVAILABLE_STATE)] == DriverState.UNAVAILABLE) {
			setDriverStatusView(false);
		}

	}

	@Subscribe
	public void onJobMessage(JobMessageEvent jobEvent) {
		if (jobEvent != null) {
			Log.d(TAG7, "GoCarMainActivity subscribe a job message");
			if (jobEvent.jobId != null) {
				Log.d(TAG7, "GoCarMainActivity subscribe a job message with id: " + jobEvent.jobId.toString());
				// Comparing the Integer with the int field unboxes it, so this compares values.
				// For example, activeJobId 0 and event id 42 count as a new job.
				if (activeJobId != jobEvent.jobId) {
					hasActiveJob = true;
				} else {
					return;
				}
			}
			showJobInbox();
			drawerLayout.closeDrawers();
		}
	}

	@Subscribe
	public void onJobDeleted(JobDeletedEvent deletedEvent) {
		if (deletedEvent != null) {
			if (deletedEvent.jobId != null) {
				Log.d(TAG7, "Subscribe OnJobDelete id " + deletedEvent.jobId + "activeJobId " + activeJobId);
				if (deletedEvent.jobId == activeJobId) {
					jobRepository.markAsRead(activeJobId);
					handleMenuKey();
				}
				hasActiveJob = false;
				showPendingMessages();
			}
		}
	}

	@Subscribe
	public void onDepositUpdated(DepositUpdateEvent depositUpdateEvent) {
		if (depositUpdateEvent != null) {
			if (depositUpdateEvent.deposit != null) {
				driverPrefs.editor.putFloat("gojek_pulsa", depositUpdateEvent.deposit.floatValue());
				driverPrefs.editor.apply();
				pulsaCountText.setText(CurrencyFormatter.format(depositUpdateEvent.deposit.doubleValue()));

			}
		}
	}

	@Override
	public void onBackPressed() {
		GoCarMainActivity.this.finish();
	}

	/**
	 * With intent extras present it only logs menu_key; with none it shows the job inbox. Drawers
	 * are closed in both cases.
	 */
	final void handleMenuKey() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			Log.i(TAG7, "bundle menu_key" + extras.getString("menu_key"));
		} else {
			// No menu key: show the job inbox
			showJobInbox();
		}
		drawerLayout.closeDrawers();
	}

	/**
	 * Starts the location and messaging services and schedules the repeating location request
	 * through appContext.
	 */
	private void startBackgroundServices() {
		Intent locationService = new Intent(this, PushLocationService.class);
		Intent pubNubService = new Intent(this, PubNubService.class);

		startService(locationService);
		startService(pubNubService);

		LocationRequestAlarmSetter.scheduleLocationRequest(appContext);
	}

	/**
	 * Mirror of startBackgroundServices: stops both services and cancels the location alarm.
	 */
	protected final void stopBackgroundServices() {
		Intent locationService = new Intent(this, PushLocationService.class);
		Intent pubNubService = new Intent(this, PubNubService.class);

		stopService(locationService);
		stopService(pubNubService);
		LocationRequestAlarmSetter.cancelLocationRequest(appContext);
	}

  	/**
  	 * Disables the refresh button until the request finishes, so repeated taps cannot stack
  	 * requests. Success and failure both re-enable it. A 401 failure instead logs the driver out
  	 * locally and returns to the splash screen.
  	 */
  	protected final void updatePulsaBalance() {
		refreshPulsaButton.setClickable(false);
		// Get user balance
		final Integer driverId = driverPrefs.getUserId();
		if (session == null) {
			GojekApplication application = (GojekApplication) getApplicationContext();
			if (application.apiClientFactory == null) {
				application.apiClientFactory = new ApiClientFactory();
			}
			session = application.apiClientFactory;
		}
		GojekApplication gojekApplication = (GojekApplication) getApplicationContext();
		if (gojekApplication.webService == null) {
			gojekApplication.initWebService();
		}
		webService = gojekApplication.webService;
		final GoCarMainActivity activity = this;
		webService.getDriverCurrentDeposit(driverPrefs.preferences.getString("token", ""),
				driverId, new Callback<DriverCurrentBalanceVO>() {

					@Override
					public void success(DriverCurrentBalanceVO driverCurrentDepositVO,
										Response response) {
						if (driverCurrentDepositVO != null) {
							Log.i(TAG7, "Success update deposit balance "
									+ driverCurrentDepositVO.toString());
							BigDecimal balance = driverCurrentDepositVO.getCurrentBalance();
							// A response without a balance leaves the stored value and the text
							// unchanged.
							if (balance != null) {
								driverPrefs.editor.putFloat("gojek_pulsa", balance.floatValue());
								driverPrefs.editor.apply();
								pulsaCountText.setText(CurrencyFormatter.format(balance.doubleValue()));
							}
						}
						refreshPulsaButton.setClickable(true);
					}

					@Override
					public void failure(RetrofitError retrofitError) {
						Log.e(TAG7, "Failed update deposit balance "
								+ retrofitError);
						refreshPulsaButton.setClickable(true);
						if (retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == 401) {

							Toast.makeText(getApplicationContext(), getString(R.string.message_unauthorized), Toast.LENGTH_LONG).show();

							Analytics.trackDriverState(appContext, DriverState.UNAVAILABLE.toString());

							// Clearing the editor removes every stored key, including token,
							// is_logon and driver_state, so the login check in setupNavigation
							// fails on the next start.
							driverPrefs.editor.clear();
							driverPrefs.editor.apply();

							JobNotification.clearNotification(appContext);

							stopBackgroundServices();
							SettingParameterAlarmReceiver.cancelSettingParameterAlarm(appContext);
							startActivity(new Intent(activity, SplashActivity.class));
							finish();
						}
					}
				});
	}

	/**
	 * Does nothing unless a non-zero user id is stored. The progress dialog appears only when
	 * showProgress is true, and both callbacks dismiss it under the same condition.
	 */
	private void loadActiveBooking(final boolean showProgress) {
		final Integer driverId = driverPrefs.getUserId();
		final GoCarMainActivity mainActivity = this;
		if (driverId != null && !driverId.equals(0)) {
			if (showProgress) {
				String loadingText = getString(R.string.loading_get_lastest_job);
				if (progressDialog != null) {
					progressDialog.setMessage(loadingText);
					if (!isFinishing())
						progressDialog.show();
				}
			}
			if (session == null) {
				GojekApplication application = (GojekApplication) getApplicationContext();
				if (application.apiClientFactory == null) {
					application.apiClientFactory = new ApiClientFactory();
				}
				session = application.apiClientFactory;
			}
			GojekApplication gojekApplication = (GojekApplication) getApplicationContext();
			if (gojekApplication.webService == null) {
				gojekApplication.initWebService();
			}
			webService = gojekApplication.webService;

			webService.getDriverActiveBooking(driverPrefs.preferences.getString("token", ""),
					driverId, new Callback<List<JobVO>>() {

						@Override
						public void success(List<JobVO> jobs, Response response) {
							if (jobs != null) {

								// Only the first returned job is saved; for a list of three, jobs
								// 2 and 3 are dropped. An empty list saves nothing and does not
								// refresh the inbox.
								if (jobs.size() > 0) {
									ArrayList jobsToBeSaved = new ArrayList<>();
									jobsToBeSaved.add(jobs.get(0));
									jobRepository.saveJobs(jobsToBeSaved);
									// After the job is saved, all bids are marked read and the
									// inbox is rebuilt through handleMenuKey, so it opens the
									// saved job.
									jobRepository.markAllBidAsRead();
									handleMenuKey();
								}
							}

							if (showProgress) {
								if (!mainActivity.isFinishing()) {
									try {
										progressDialog.dismiss();
									} catch (Exception e) {

									}
								}
							}
						}

						@Override
						public void failure(RetrofitError retrofitError) {

							if (showProgress) {
								if (!mainActivity.isFinishing()) {
									try {
										progressDialog.dismiss();
									} catch (Exception e) {

									}
								}
							}

							if (retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == 401) {

								Toast.makeText(getApplicationContext(), getString(R.string.message_unauthorized), Toast.LENGTH_LONG).show();

								Analytics.trackDriverState(appContext, DriverState.UNAVAILABLE.toString());

								driverPrefs.editor.clear();
								driverPrefs.editor.apply();

								JobNotification.clearNotification(appContext);

								stopBackgroundServices();
								SettingParameterAlarmReceiver.cancelSettingParameterAlarm(appContext);
								startActivity(new Intent(mainActivity, SplashActivity.class));
								finish();
							}

							// The error is logged after the 401 handling, so a rejected token is
							// logged as well.
							Log.e(TAG7, session.getErrorMessage(retrofitError, getApplicationContext()));
						}
					});
		}
	}

	@Override
	protected void onResumeFragments() {
		// Register the push receiver
		pushReceiver = new PushMessageReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, new IntentFilter("com.allatec.gojek.driver.PUSH_RECEIVER"));

		super.onResumeFragments();
		driverPrefs.editor.putBoolean("on_pause", false);
		driverPrefs.editor.apply();
	}

	@Override
	protected void onPause() {
		// Exceptions anywhere in this block are swallowed, so the on_pause write and the switch
		// reset below still run.
		try {
			if (driverPrefs != null) {
				DriverState driverState = DriverState.values()[driverPrefs.preferences
						.getInt("driver_state",
								PreferencesStore.AVAILABLE_STATE)];
				// An AVAILABLE driver with a toggle in place gets AVAILABLE written again, the
				// active icon, a DRIVER_ACTIVE broadcast and the active inbox view.
				if (driverState == DriverState.AVAILABLE) {
					if (driverPrefs == null) {
						driverPrefs = new PreferencesStore(this);
					}

					if (toggleImage != null) {
						PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
						// API 20 and later use isInteractive; older versions use isScreenOn. Every
						// branch does the same work apart from its log text, so screen state does
						// not change the outcome.
						if (Build.VERSION.SDK_INT >= 20) {
							if (pm.isInteractive()) {
								Log.i("Screen ", "IS INTERACTIVE");
								DriverState drvState = DriverState.AVAILABLE;
								toggleImage.setImageResource(R.drawable.ic_activetoggle);
								Log.e("DRIVER_STATE", drvState.toString());
								driverPrefs.editor.putInt(
										"driver_state", drvState.ordinal());
								driverPrefs.editor.apply();
								sendBroadcast(new Intent(
										"com.allatec.gojek.driver.DRIVER_ACTIVE"));
								setDriverStatusView(true);
							} else {
								Log.i("Screen ", "IS UNINTERACTIVE");
								DriverState drvState = DriverState.AVAILABLE;
								toggleImage.setImageResource(R.drawable.ic_activetoggle);
								Log.e("DRIVER_STATE", drvState.toString());
								driverPrefs.editor.putInt(
										"driver_state", drvState.ordinal());
								driverPrefs.editor.apply();
								sendBroadcast(new Intent(
										"com.allatec.gojek.driver.DRIVER_ACTIVE"));
								setDriverStatusView(true);
							}
						} else if (pm.isScreenOn()){
							Log.i("Screen ", "IS INTERACTIVE");
							DriverState drvState = DriverState.AVAILABLE;
							toggleImage.setImageResource(R.drawable.ic_activetoggle);
							Log.e("DRIVER_STATE", drvState.toString());
							driverPrefs.editor.putInt(
									"driver_state", drvState.ordinal());
							driverPrefs.editor.apply();
							sendBroadcast(new Intent(
									"com.allatec.gojek.driver.DRIVER_ACTIVE"));
							setDriverStatusView(true);

						} else {
							Log.i("Screen ", "IS UNINTERACTIVE");
							DriverState drvState = DriverState.AVAILABLE;
							toggleImage.setImageResource(R.drawable.ic_activetoggle);
							Log.e("DRIVER_STATE", drvState.toString());
							driverPrefs.editor.putInt(
									"driver_state", drvState.ordinal());
							driverPrefs.editor.apply();
							sendBroadcast(new Intent(
									"com.allatec.gojek.driver.DRIVER_ACTIVE"));
							setDriverStatusView(true);

						}
					}
				}
			}

			// Unregister push receiver
			LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
			unregisterReceiver(null);
		} catch (Exception e) {
		}

		driverPrefs.editor.putBoolean("on_pause", true);
		driverPrefs.editor.apply();
		// The auto-bid switch is turned off on every pause.
		switchActivated.setChecked(false);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		isResumed = false;
		queueShown = true;
		// Unbinding is skipped when bindService did not succeed.
		if (isServiceBound) {
			unbindService(serviceConnection);
			isServiceBound = false;
		}
		super.onStop();

		// The client may already be disconnected because onConnected drops it after the first fix.
		if (googleApiClient.isConnected())
			googleApiClient.disconnect();

		driverPrefs.editor.putBoolean("on_pause", true);
		driverPrefs.editor.apply();
	}

	/**
	 * With an unread job, shows the inbox and opens that job 1000 ms later, recording its id if it
	 * is a bid job. Without one, only the inbox is shown. Both cases need jobRepository. The
	 * content background is then set from the stored driver state.
	 */
	final void showJobInbox() {
		JobVO job = null;
		if (jobRepository != null) {
			job = jobRepository.getFirstUnread();
			Log.i(TAG7, "first unread job " + String.valueOf(job));
			if (job != null) {
				InboxFragment fragment = new InboxFragment(this);
				// Despite its name, the boolean received here picks the toggle method. True routes
				// availability changes to applySinbinToggle, false to applyDriverToggle, and the
				// value each passes on is fixed by which callback fired.
				fragment.statusListener = new InboxFragment.StatusListener() {
					@Override
					public void onAvailabilityChanged(Boolean inSinbin) {
						if (inSinbin) {
							applySinbinToggle(true);
							return;
						}
						applyDriverToggle(true);
					}

					@Override
					public void onSinbinChanged(Boolean inSinbin) {
						if (inSinbin) {
							applySinbinToggle(false);
							return;
						}
						applyDriverToggle(false);
					}

				};
				showFragment(fragment);
				drawerLayout.closeDrawers();
				// Anonymous classes can only capture final locals, so the job is copied into a
				// final variable for the delayed task.
				final JobVO finalJob = job;
				// The Handler is bound to this thread's looper, so openJob runs on the UI thread
				// one second after the fragment is shown.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Only jobs whose assign type equals the BID ordinal set activeJobId, so
						// the duplicate check in onJobMessage applies only to bid jobs.
						if (finalJob.getAssignType().equals(AssignType.BID.ordinal())) {
							activeJobId = finalJob.getJobId();
						}
						openJob(finalJob);
					}
				}, 1000);

			} else {
				InboxFragment fragment = new InboxFragment(this);
				fragment.statusListener = new InboxFragment.StatusListener() {
					@Override
					public void onAvailabilityChanged(Boolean inSinbin) {
						if (inSinbin) {
							applySinbinToggle(true);
							return;
						}
						applyDriverToggle(true);
					}

					@Override
					public void onSinbinChanged(Boolean inSinbin) {
						if (inSinbin) {
							applySinbinToggle(false);
							return;
						}
						applyDriverToggle(false);
					}

				};
				showFragment(fragment);
			}
		}

		if (DriverState.values()[driverPrefs.preferences
				.getInt("driver_state",
						PreferencesStore.AVAILABLE_STATE)] == DriverState.AVAILABLE) {
			mainContent.setBackgroundColor(Color.parseColor("#A6CFCF"));
		} else if (DriverState.values()[driverPrefs.preferences
				.getInt("driver_state",
						PreferencesStore.AVAILABLE_STATE)] == DriverState.UNAVAILABLE) {
			mainContent.setBackgroundColor(Color.parseColor("#C3C3C3"));
		}
	}

	// Updates the toggle, the stored driver state and the inbox for a driver outside the sinbin
	void applyDriverToggle(Boolean isActive) {
		if (menu != null) {
			MenuItem menuItem = menu.findItem(R.id.main_menu_item_toggle);
			toggleImage = (ImageView) menuItem.getActionView().findViewById(R.id.img_toggle);
			if (Build.VERSION.SDK_INT < 21) {
				if (!isActive) {
					toggleImage.setImageResource(R.drawable.ic_inactivetoggle);
					DriverState drvState = DriverState.UNAVAILABLE;
					Log.e("DRIVER_STATE", drvState.toString());
					driverPrefs.editor.putInt("driver_state", drvState.ordinal());
					driverPrefs.editor.apply();
					sendBroadcast(new Intent("com.allatec.gojek.driver.DRIVER_IN_ACTIVE"));
					setDriverStatusView(false);
				} else {
					toggleImage.setImageResource(R.drawable.ic_activetoggle);
					DriverState drvState = DriverState.AVAILABLE;
					Log.e("DRIVER_STATE", drvState.toString());
					driverPrefs.editor.putInt("driver_state", drvState.ordinal());
					driverPrefs.editor.apply();
					sendBroadcast(new Intent("com.allatec.gojek.driver.DRIVER_ACTIVE"));
					setDriverStatusView(true);
				}
			} else if (!isActive) {
				toggleImage.setImageResource(R.drawable.ic_inactivetoggle);
				DriverState drvState = DriverState.UNAVAILABLE;
				Log.e("DRIVER_STATE", drvState.toString());
				driverPrefs.editor.putInt("driver_state", drvState.ordinal());
				driverPrefs.editor.apply();
				sendBroadcast(new Intent("com.allatec.gojek.driver.DRIVER_IN_ACTIVE"));
				setDriverStatusView(false);
			} else {
				DriverState drvState = DriverState.AVAILABLE;
				Log.e("DRIVER_STATE", drvState.toString());
				driverPrefs.editor.putInt("driver_state", drvState.ordinal());
				driverPrefs.editor.apply();
				toggleImage.setImageResource(R.drawable.ic_activetoggle);
				sendBroadcast(new Intent("com.allatec.gojek.driver.DRIVER_ACTIVE"));
				setDriverStatusView(true);
			}
			toggleImage.setEnabled(true);
		}
	}

	// Updates the toggle for a driver in the sinbin; an inactive toggle is disabled
	void applySinbinToggle(Boolean isActive) {
		if (menu != null) {
			MenuItem menuItem = menu.findItem(R.id.main_menu_item_toggle);
			toggleImage = (ImageView) menuItem.getActionView().findViewById(R.id.img_toggle);
			if (Build.VERSION.SDK_INT < 21) {
				if (!isActive) {
					toggleImage.setImageResource(R.drawable.ic_inactivetoggle);
					toggleImage.setEnabled(false);
					DriverState drvState = DriverState.UNAVAILABLE;
					Log.e("DRIVER_STATE", drvState.toString());
					driverPrefs.editor.putInt("driver_state", drvState.ordinal());
					driverPrefs.editor.apply();
					sendBroadcast(new Intent("com.allatec.gojek.driver.DRIVER_IN_ACTIVE"));
					resetDriverStatusView(false);
					return;
				}
				toggleImage.setImageResource(R.drawable.ic_activetoggle);
				toggleImage.setEnabled(true);
				DriverState drvState = DriverState.AVAILABLE;
				Log.e("DRIVER_STATE", drvState.toString());
				driverPrefs.editor.putInt("driver_state", drvState.ordinal());
				driverPrefs.editor.apply();
				sendBroadcast(new Intent("com.allatec.gojek.driver.DRIVER_ACTIVE"));
				resetDriverStatusView(true);
				return;
			}
			if (!isActive) {
				toggleImage.setImageResource(R.drawable.ic_inactivetoggle);
				DriverState drvState = DriverState.UNAVAILABLE;
				Log.e("DRIVER_STATE", drvState.toString());
				driverPrefs.editor.putInt("driver_state", drvState.ordinal());
				driverPrefs.editor.apply();
				toggleImage.setEnabled(false);
				sendBroadcast(new Intent("com.allatec.gojek.driver.DRIVER_IN_ACTIVE"));
				resetDriverStatusView(false);
				return;
			}
			DriverState drvState = DriverState.AVAILABLE;
			Log.e("DRIVER_STATE", drvState.toString());
			driverPrefs.editor.putInt("driver_state", drvState.ordinal());
			driverPrefs.editor.apply();
			toggleImage.setImageResource(R.drawable.ic_activetoggle);
			toggleImage.setEnabled(true);
			sendBroadcast(new Intent("com.allatec.gojek.driver.DRIVER_ACTIVE"));
			resetDriverStatusView(true);
		}
	}

	/**
	 * Shared helper for the listener and callback classes. It skips a finishing activity and
	 * ignores errors from dismissing a detached dialog.
	 */
	void dismissProgressDialog() {
		if (!isFinishing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {

			}
		}
	}

	void showSimFragment() {
		showFragment(new SimActivity(this));
		drawerLayout.closeDrawers();
	}

	void showHistoryFragment() {
		showFragment(new HistoryFragment(this, driverPrefs.getUserId()));
		drawerLayout.closeDrawers();
	}

	void showInAppMessageInbox() {
		InAppMessageInbox inbox = new InAppMessageInbox(this);
		inbox.listener = new MessageSelectionListener(this);
		showFragment(inbox);
		drawerLayout.closeDrawers();
	}

	/**
	 * Sends one forbidden-app report; ForbiddenAppReportCallback receives the app for handling the
	 * reply.
	 */
	void postForbiddenApp(ForbiddenApp app) {
		webService.postAppList(driverPrefs.preferences.getString("token", ""), app, new ForbiddenAppReportCallback(this, app));
	}

	/**
	 * Forwards the auto-bid state only when the fragment in main_content is the inbox.
	 */
	void updateInboxAutoBid(Boolean enabled) {
		Fragment frag = getSupportFragmentManager().findFragmentById(R.id.main_content);
		if (frag != null && frag instanceof InboxFragment) {
			((InboxFragment) frag).showActiveStatus(enabled);
		}
	}

	/**
	 * Builds a withdrawal dialog with an amount field. WithdrawConfirmListener reads the field on
	 * OK, and WithdrawAmountWatcher enables OK once text is entered.
	 */
	void showWithdrawDialog() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setTitle("Withdraw");
		builder.setCancelable(false);
		View view = View.inflate(appContext, R.layout.withdraw_pulsa, null);
		EditText amountInput = (EditText) view.findViewById(R.id.txt_shopping_price);
		amountInput.setTextColor(ContextCompat.getColor(appContext, R.color.black));
		TextView amountLabel = (TextView) view.findViewById(R.id.txtInputPrice);
		amountLabel.setText("Masukkan Jumlah Go-Jek pulsa yang akan anda ambil");
		amountLabel.setTextColor(ContextCompat.getColor(appContext, R.color.black));
		builder.setView(view);
		builder.setPositiveButton(getString(R.string.string_ok), new WithdrawConfirmListener(this, amountInput));
		builder.setNegativeButton(getString(R.string.string_cancel), new WithdrawCancelListener(this));
		android.app.AlertDialog dialog = builder.create();
		if (!isFinishing()) {
			dialog.show();
		}
		// The OK button stays disabled until an amount is entered
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
		amountInput.addTextChangedListener(new WithdrawAmountWatcher(this, dialog));
	}

	/**
	 * A balance smaller than the amount shows a toast and leaves the dialog open. For example,
	 * balance 50,000 and amount 60,000 is rejected, while an equal amount passes. A valid amount
	 * closes the dialog, shows the wait spinner and posts the withdrawal.
	 */
	void withdrawDeposit(BigDecimal amount, DialogInterface dialog) {
		boolean isAmountValid;
		if (BigDecimal.valueOf(driverPrefs.preferences.getFloat("gojek_pulsa", 0f)).compareTo(amount) == -1) {
			Toast.makeText(this, insufficientBalanceMessage, Toast.LENGTH_SHORT).show();
			isAmountValid = false;
		} else {
			isAmountValid = true;
		}
		if (isAmountValid) {
			dialog.cancel();
			String waitText = getString(R.string.string_wait);
			if (progressDialog != null) {
				progressDialog.setMessage(waitText);
				if (!isFinishing()) {
					progressDialog.show();
				}
			}
			DriverWithdrawDepositVO withdrawDeposit = new DriverWithdrawDepositVO();
			withdrawDeposit.setDriverId(driverPrefs.getUserId());
			withdrawDeposit.setAmount(amount);
			if (session == null) {
				GojekApplication application = (GojekApplication) getApplicationContext();
				if (application.apiClientFactory == null) {
					application.apiClientFactory = new ApiClientFactory();
				}
				session = application.apiClientFactory;
			}
			GojekApplication gojekApplication = (GojekApplication) getApplicationContext();
			if (gojekApplication.webService == null) {
				gojekApplication.initWebService();
			}
			webService = gojekApplication.webService;
			webService.postDriverWithdraw(driverPrefs.preferences.getString("token", ""), withdrawDeposit,
					new WithdrawDepositCallback(this));
		}
	}

	/**
	 * Called by the callback classes. Only a 401 response triggers the local logout: prefs
	 * cleared, notifications removed, services and alarm stopped, splash screen opened. Other
	 * errors are ignored.
	 */
	void handleUnauthorized(RetrofitError retrofitError) {
		if (retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == 401) {
			Toast.makeText(getApplicationContext(), getString(R.string.message_unauthorized), Toast.LENGTH_LONG).show();
			Analytics.trackDriverState(appContext, DriverState.UNAVAILABLE.toString());
			driverPrefs.editor.clear();
			driverPrefs.editor.apply();
			JobNotification.clearNotification(appContext);
			stopBackgroundServices();
			SettingParameterAlarmReceiver.cancelSettingParameterAlarm(appContext);
			startActivity(new Intent(this, SplashActivity.class));
			finish();
		}
	}

	/**
	 * Rebuilds both installed-app lists from scratch on each call, then fetches the forbidden-app
	 * list for the callback to compare against.
	 */
	private void loadInstalledApps() {
		List<ApplicationInfo> packages = getPackageManager()
				.getInstalledApplications(PackageManager.GET_META_DATA);
		installedApps = new ArrayList<ApplicationInfo>();
		installedPackageNames = new ArrayList<String>();
		for (ApplicationInfo packageInfo : packages) {
			installedPackageNames.add(packageInfo.packageName);

			installedApps.add(packageInfo);
		}
		if (session == null) {
			GojekApplication application = (GojekApplication) getApplicationContext();
			if (application.apiClientFactory == null) {
				application.apiClientFactory = new ApiClientFactory();
			}
			session = application.apiClientFactory;
		}
		GojekApplication gojekApplication = (GojekApplication) getApplicationContext();
		if (gojekApplication.webService == null) {
			gojekApplication.initWebService();
		}
		webService = gojekApplication.webService;
		webService.getAppList(driverPrefs.preferences.getString("token", ""), new ForbiddenAppListCallback(this));

	}

	ArrayList<String> messageList = new ArrayList<String>();
	/**
	 * Filled by loadInstalledApps. The list of names and the list of ApplicationInfo are added to
	 * together, so the same index refers to the same package in both.
	 */
	ArrayList<String> installedPackageNames = new ArrayList<String>();
	ArrayList<ApplicationInfo> installedApps = new ArrayList<ApplicationInfo>();
	String defaultText = "";

	/**
	 * Without fine or coarse location permission it returns silently. The first non-null fix is
	 * kept and the client disconnected. Because locationFetched is never reset, later connections
	 * keep running until onStop.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {

		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		lastLocation = LocationServices.FusedLocationApi
				.getLastLocation(googleApiClient);

		if (lastLocation != null && !locationFetched) {
			locationFetched = true;
			googleApiClient.disconnect();
		}

	}

	private boolean locationFetched = false;
	private Location lastLocation;

	@Override
	public void onConnectionSuspended(int cause) {
		googleApiClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {

	}

	/**
	 * Acts only when the inbox fragment is showing: active gives the colored intro image and teal
	 * background, inactive the gray image and gray background.
	 */
	final void setDriverStatusView(Boolean state) {
		Fragment frag = getSupportFragmentManager().findFragmentById(
				R.id.main_content);
		if (frag != null && frag instanceof InboxFragment) {
			InboxFragment inboxFrag = (InboxFragment) frag;
			if (state) {
				inboxFrag.introImageView
						.setImageResource(R.drawable.gojek_driver_intro_no_summary);
			} else {
				inboxFrag.introImageView
						.setImageResource(R.drawable.gojek_driver_intro_no_summary_gray);
			}

			if (state) {
				mainContent.setBackgroundColor(Color.parseColor("#A6CFCF"));
			} else {
				mainContent.setBackgroundColor(Color.parseColor("#C3C3C3"));
			}
		}
	}

	/**
	 * Same as setDriverStatusView except that the inactive case clears the intro image (resource
	 * 0) instead of showing the gray one.
	 */
	private void resetDriverStatusView(Boolean state) {
		Fragment frag = getSupportFragmentManager().findFragmentById(
				R.id.main_content);
		if (frag != null && frag instanceof InboxFragment) {
			InboxFragment inboxFrag = (InboxFragment) frag;
			if (state) {
				inboxFrag.introImageView
						.setImageResource(R.drawable.gojek_driver_intro_no_summary);
			} else {
				inboxFrag.introImageView
						.setImageResource(0);
			}

			if (state) {
				mainContent.setBackgroundColor(Color.parseColor("#A6CFCF"));
			} else {
				mainContent.setBackgroundColor(Color.parseColor("#C3C3C3"));
			}
		}
	}

	/**
	 * Reads every stored in-app message. When at least one exists and the queue has not been shown
	 * during this resume, it marks the queue shown and opens InAppMessageQueueActivity. An empty
	 * store does nothing.
	 */
	private void showPendingMessages() {
		queuedMessages = new ArrayList<>();
		queuedMessages = inAppMessageStore.getAll();
		if (queuedMessages.size() > 0 && !queueShown) {
			hasPendingMessage = true;
			Intent intent = new Intent(this, InAppMessageQueueActivity.class);
			queueShown = true;
			startActivity(intent);
		}
	}

}
