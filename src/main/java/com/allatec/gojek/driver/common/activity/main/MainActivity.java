/*
 * setupNavigation needs a stored logon flag. It then fills the drawer header from stored
 * preferences, gives each drawer row a listener that calls back into the package-private methods
 * here, starts the driver services, and requests the rating, cancellation reasons and
 * forbidden-app list. The fields are shared state that the package's listeners and callbacks read
 * and write directly; for example, ForbiddenAppListCallback fills messageIds and pendingNote from
 * packageNames and installedApps. The broadcast receiver and the event-bus registration are paired
 * between onResume and onPause. Server failures pass through handleError, where a 401 clears the
 * stored session, stops the services and returns to the splash screen.
 */
package com.allatec.gojek.driver.common.activity.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.activity.feedback.DriverFeedback;
import com.allatec.gojek.driver.common.activity.history.HistoryFragment;
import com.allatec.gojek.driver.common.activity.inbox.InboxFragment;
import com.allatec.gojek.driver.common.activity.job.HistoryJobFragment;
import com.allatec.gojek.driver.common.activity.message.InAppMessageInbox;
import com.allatec.gojek.driver.common.activity.message.InAppMessageQueueActivity;
import com.allatec.gojek.driver.common.activity.performa.PerformaFragment;
import com.allatec.gojek.driver.common.activity.sim.SimActivity;
import com.allatec.gojek.driver.common.activity.splash.SplashActivity;
import com.allatec.gojek.driver.common.contract.ContractFragment;
import com.allatec.gojek.driver.common.notification.JobNotification;
import com.allatec.gojek.driver.model.SettingAutoModel;
import com.allatec.gojek.driver.model.vo.DriverCurrentBalanceVO;
import com.allatec.gojek.driver.model.vo.DriverWithdrawDepositVO;
import com.allatec.gojek.driver.model.vo.JobVO;
import com.allatec.gojek.driver.model.vo.UserVO;
import com.allatec.gojek.driver.receiver.LocationRequestAlarmSetter;
import com.allatec.gojek.driver.receiver.SettingParameterAlarmReceiver;
import com.allatec.gojek.driver.retromodel.ForbiddenApp;
import com.allatec.gojek.driver.service.PubNubService;
import com.allatec.gojek.driver.service.PushLocationService;

import app.driver.Analytics;
import app.driver.CurrencyFormatter;
import app.driver.JobMessageEvent;
import app.driver.EventBus;
import app.driver.InAppMessageDao;
import app.driver.InAppMessageEvent;
import app.driver.JobDao;
import app.driver.PreferencesStore;
import app.driver.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The main drawer screen of the bike driver app, the sibling of GoCarMainActivity. Its drawer
 * items, dialogs, broadcast receiver and server callbacks are the helper classes of this package. While
 * shown it is on the event bus: a pushed job reloads its inbox, and pushed in-app messages open
 * their queue.
 */
public class MainActivity extends AbstractDrawerActivity {

    /**
     * Log tag also used by the forbidden-app callbacks in this package.
     */
    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Set to the application context in setupNavigation and passed to the DAOs, toasts, analytics
     * and alarm helpers.
     */
    Context context;
    /**
     * Created in setupNavigation; its preferences hold the session values read throughout (token,
     * is_logon, driver_state, gojek_pulsa), and handleError clears them through its editor.
     */
    PreferencesStore driverPrefs;
    SettingAutoModel settingAutoModel;
    SettingAutoModel settingAutoModelCopy;
    /**
     * performaFragment, historyJobFragment and driverFeedback stay null until their drawer
     * listeners create them on the first click; after that they are reused.
     */
    PerformaFragment performaFragment;
    HistoryJobFragment historyJobFragment;
    DriverFeedback driverFeedback;
    TextView ratingCountView;
    TextView pulsaCountView;
    /**
     * Set only in onPrepareOptionsMenu, so it is null until the options menu has been prepared.
     */
    ImageView toggleImage;
    FrameLayout mainContent;
    /**
     * Non-cancelable; shown for sign-out and withdraw, and closed through dismissLoading.
     */
    ProgressDialog progressDialog;
    String transactionFailedMessage = "Transaksi gagal silakan coba beberapa saat lagi";
    /**
     * Shown by submitAmount when the amount is larger than the stored balance.
     */
    String insufficientBalanceMessage = "Jumlah saldo yang diambil harus lebih kecil atau sama dengan saldo anda saat ini";
    // Server list of forbidden package patterns, installed package names and apps, and the
    // matches found.
    ArrayList messageIds = new ArrayList();
    ArrayList packageNames = new ArrayList();
    ArrayList installedApps = new ArrayList();
    /**
     * Matched package names, each followed by a comma; an empty string means no match was found.
     */
    String pendingNote = "";
    private PushMessageReceiver pushReceiver;

    @Override
    public void setupNavigation() {
        context = getApplicationContext();
        driverPrefs = new PreferencesStore(this);
        // Without the stored logon flag the activity finishes at once, and none of the views,
        // listeners, services or requests below are set up.
        if (!driverPrefs.preferences.getBoolean("is_logon", false)) {
            finish();
            return;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        getSupportFragmentManager().addOnBackStackChangedListener(new BackStackTitleListener(this));

        mainContent = (FrameLayout) findViewById(R.id.main_content);
        pulsaCountView = (TextView) findViewById(R.id.menu_driver_pulsa_count);
        ratingCountView = (TextView) findViewById(R.id.menu_driver_rating_count);
        ((TextView) findViewById(R.id.menu_driver_email_account)).setText(driverPrefs.preferences.getString("user_account", ""));
        ((TextView) findViewById(R.id.menu_driver_phone)).setText(driverPrefs.preferences.getString("phone", ""));
        ((TextView) findViewById(R.id.menu_driver_name)).setText(driverPrefs.preferences.getString("user_name", ""));
        ((TextView) findViewById(R.id.menu_driver_no_polisi)).setText(driverPrefs.preferences.getString("user_no_polisi", ""));
        // Shows the last value stored under gojek_pulsa, or 0 when none is stored;
        // updatePulsaBalance refreshes it from the server.
        pulsaCountView.setText(CurrencyFormatter.format(driverPrefs.preferences.getFloat("gojek_pulsa", 0f)));
        // The rating starts as the text "0.0" formatted into the rating string resource.
        ratingCountView.setText(String.format(getString(R.string.menu_item_gojek_rating_value), "0.0"));

        // Each drawer row gets a listener that holds this activity and calls back into the
        // package-private methods and fields below.
        findViewById(R.id.drawer_item_transaction_title).setOnClickListener(new TransactionHistoryClickListener(this));
        findViewById(R.id.mRLKTPSIM).setOnClickListener(new KtpSimClickListener(this));
        findViewById(R.id.drawer_item_job_history).setOnClickListener(new JobHistoryClickListener(this));
        findViewById(R.id.drawer_item_job_message).setOnClickListener(new InAppMessageInboxClickListener(this));
        findViewById(R.id.mRLContract).setOnClickListener(new ContractClickListener(this));
        findViewById(R.id.drawer_item_job_inbox).setOnClickListener(new InboxClickListener(this));
        findViewById(R.id.menu_driver_refresh_pulsa).setOnClickListener(new RefreshPulsaClickListener(this));
        pulsaCountView.setOnClickListener(new PulsaCountClickListener(this));
        findViewById(R.id.mRLPerforma).setOnClickListener(new PerformaClickListener(this));
        findViewById(R.id.mRLRating).setOnClickListener(new RatingClickListener(this));
        findViewById(R.id.mRLWithdraw).setOnClickListener(new WithdrawClickListener(this));
        Switch switchActivated = (Switch) findViewById(R.id.switch_activated);
        switchActivated.setOnCheckedChangeListener(new AutoBidSwitchListener(this));

        // Every request here uses the stored token, or "" when none is stored.
        String token = driverPrefs.preferences.getString("token", "");
        webService.getDriverRating(token, driverPrefs.getUserId(), new DriverRatingCallback(this));
        webService.getCancellationReason(token, driverPrefs.getUserId(), new CancellationReasonCallback(this));
        startDriverServices();
        // packageNames and installedApps are filled before the forbidden-app request is sent, so
        // both lists are ready when ForbiddenAppListCallback runs.
        loadInstalledApps();
        // When PushLocationService.barracuda returns true, a non-cancelable warning dialog is
        // shown whose single button goes to DismissDialogListener.
        if (PushLocationService.barracuda(context)) {
            new AlertDialog.Builder(this).setTitle("Mock Location Detected")
                    .setMessage("Anda telah mengaktifkan \"Izinkan lokasi palsu\" pada menu pengaturan handphone anda.")
                    .setPositiveButton(getString(R.string.string_ok), new DismissDialogListener(this)).setCancelable(false).show();
        }
        openInbox();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is made on each resume, and the field keeps it so onPause unregisters
        // that same instance.
        pushReceiver = new PushMessageReceiver(this);
        // Only local broadcasts with this action reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, new IntentFilter("com.allatec.gojek.driver.PUSH_RECEIVER"));
        // Bus events reach this activity only between onResume and onPause.
        EventBus.register(this);
        // Checked on every resume, so messages still queued open the queue screen again each time
        // this activity returns.
        showPendingMessages();
    }

    @Override
    protected void onPause() {
        // Both registrations are undone before super.onPause, the reverse of onResume's order.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
        EventBus.unregister(this);
        super.onPause();
    }

    @Subscribe
    public void onJobMessage(JobMessageEvent jobEvent) {
        // A job event re-runs openInbox, which opens the first unread job if there is one.
        openInbox();
    }

    @Subscribe
    public void onReceiveMixpanelInAppMessage(InAppMessageEvent messageEvent) {
        showPendingMessages();
    }

    private void showPendingMessages() {
        // The queue activity starts whenever the store holds at least one message; with none,
        // nothing happens.
        if (InAppMessageDao.getInstance(context).getAll().size() > 0) {
            startActivity(new Intent(this, InAppMessageQueueActivity.class));
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The image view comes from the menu item's action view, and this assignment is what makes
        // the field non-null for openInbox's status listener.
        toggleImage = (ImageView) menu.findItem(R.id.main_menu_item_toggle).getActionView().findViewById(R.id.img_toggle);
        // driver_state holds a DriverState ordinal and defaults to AVAILABLE_STATE; reading the
        // AVAILABLE ordinal shows the active toggle image.
        boolean available = DriverState.values()[driverPrefs.preferences.getInt("driver_state", PreferencesStore.AVAILABLE_STATE)] == DriverState.AVAILABLE;
        toggleImage.setImageResource(available ? R.drawable.ic_activetoggle : R.drawable.ic_inactivetoggle);
        toggleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is read again at click time instead of reusing the value above, so the
                // prompt reflects any change made since the menu was prepared.
                boolean active = DriverState.values()[driverPrefs.preferences.getInt("driver_state", PreferencesStore.AVAILABLE_STATE)] == DriverState.AVAILABLE;
                // YA goes to AvailabilityToggleListener and TIDAK to
                // AvailabilityToggleCancelListener; back and outside touches do not close this
                // dialog.
                new AlertDialog.Builder(MainActivity.this).setTitle(R.string.string_confirmation)
                        .setMessage(active ? R.string.string_note_deactivate : R.string.string_note_activate)
                        .setPositiveButton("YA", new AvailabilityToggleListener(MainActivity.this))
                        .setNegativeButton("TIDAK", new AvailabilityToggleCancelListener(MainActivity.this)).setCancelable(false).show();
            }
        });
        // Returning true keeps the menu displayed.
        return true;
    }

    @Override
    public boolean handleMenuItem(MenuItem menuItem) {
        // Sign-out shows the progress dialog before the request; SignOutCallback receives the
        // server result.
        if (menuItem.getItemId() == R.id.main_menu_item_signout) {
            progressDialog.setMessage(getString(R.string.loading_signout));
            progressDialog.show();
            // The user object carries the stored account, IMEI and token, and the token is also
            // sent as the request's first argument.
            UserVO user = new UserVO();
            user.setUserAccount(driverPrefs.preferences.getString("user_account", ""));
            user.setPhoneIMEI(driverPrefs.preferences.getString("phone_imei", ""));
            user.setToken(driverPrefs.preferences.getString("token", ""));
            webService.postUserSignOut(driverPrefs.preferences.getString("token", ""), user, new SignOutCallback(this));
        }
        if (menuItem.getItemId() == R.id.main_menu_item_exit) {
            finish();
        }
        // false is returned for every item, including the two handled here.
        return false;
    }

    /** The first unread job opens as GoCarMainActivity's inbox opens it; with none, the inbox. */
    void openInbox() {
        JobVO job = JobDao.getInstance(context).getFirstUnread();
        if (job != null) {
            openJob(job);
            return;
        }
        // With no unread job, a new InboxFragment and new listeners are built on every call.
        InboxFragment fragment = new InboxFragment(this);
        fragment.mainActivityCallback = new InboxRefreshListener(this);
        fragment.statusListener = new InboxFragment.StatusListener() {
            @Override
            public void onSinbinChanged(Boolean inSinbin) {
                // toggleImage can still be null when the inbox reports a status, so both callbacks
                // check it first.
                if (toggleImage != null) {
                    // While in the sinbin the toggle is disabled; for example, inSinbin true gives
                    // setEnabled(false).
                    toggleImage.setEnabled(!inSinbin);
                }
            }

            @Override
            public void onAvailabilityChanged(Boolean isAvailable) {
                if (toggleImage != null) {
                    // Any availability change re-enables the toggle, whatever the value of
                    // isAvailable.
                    toggleImage.setEnabled(true);
                }
            }
        };
        showFragment(fragment);
        // The background colour is refreshed only on this path, not when an unread job opens.
        updateStatusBackground();
    }

    /** The contract drawer item; agreeing or not goes back to the inbox. */
    void handleClick() {
        ContractFragment fragment = new ContractFragment(this);
        fragment.listener = new ContractDecisionListener(this);
        showFragment(fragment);
        drawerLayout.closeDrawers();
    }

    void showHistoryFragment() {
        showFragment(new HistoryFragment(this, driverPrefs.getUserId()));
    }

    void showSimFragment() {
        showFragment(new SimActivity(this));
    }

    void showInAppMessageInbox() {
        InAppMessageInbox inbox = new InAppMessageInbox(this);
        inbox.listener = new InAppMessageSelectionListener(this);
        showFragment(inbox);
        drawerLayout.closeDrawers();
    }

    void updateInboxStatus(boolean active) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_content);
        // Acts only when the fragment in main_content is an InboxFragment; otherwise the call does
        // nothing.
        if (fragment instanceof InboxFragment) {
            ((InboxFragment) fragment).showActiveStatus(active);
        }
    }

    /** #A6CFCF while the driver is available, #C3C3C3 otherwise. */
    void updateStatusBackground() {
        boolean available = DriverState.values()[driverPrefs.preferences.getInt("driver_state", PreferencesStore.AVAILABLE_STATE)] == DriverState.AVAILABLE;
        mainContent.setBackgroundColor(Color.parseColor(available ? "#A6CFCF" : "#C3C3C3"));
    }

    void showTooltip(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    void startDriverServices() {
        // Starts both services and schedules the location alarm; stopDriverServices undoes the
        // same three steps in the same order.
        startService(new Intent(this, PushLocationService.class));
        startService(new Intent(this, PubNubService.class));
        LocationRequestAlarmSetter.scheduleLocationRequest(context);
    }

    void stopDriverServices() {
        stopService(new Intent(this, PushLocationService.class));
        stopService(new Intent(this, PubNubService.class));
        LocationRequestAlarmSetter.cancelLocationRequest(context);
    }

    void updatePulsaBalance() {
        webService.getDriverCurrentDeposit(driverPrefs.preferences.getString("token", ""), driverPrefs.getUserId(),
                new Callback<DriverCurrentBalanceVO>() {
                    @Override
                    public void success(DriverCurrentBalanceVO balanceVO, Response response) {
                        // A null body or a null balance leaves both the stored value and the view
                        // unchanged.
                        if (balanceVO != null && balanceVO.getCurrentBalance() != null) {
                            // The balance is stored as a float, while the view is formatted from
                            // its double value.
                            driverPrefs.editor.putFloat("gojek_pulsa", balanceVO.getCurrentBalance().floatValue());
                            driverPrefs.editor.apply();
                            pulsaCountView.setText(CurrencyFormatter.format(balanceVO.getCurrentBalance().doubleValue()));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Failures go through handleError, so only a 401 has any effect here.
                        handleError(MainActivity.this, error);
                    }
                });
    }

    void showWithdrawDialog() {
        View view = View.inflate(this, R.layout.withdraw_pulsa, null);
        EditText amountInput = (EditText) view.findViewById(R.id.txt_shopping_price);
        ((TextView) view.findViewById(R.id.txtInputPrice)).setText("Masukkan Jumlah Go-Jek pulsa yang akan anda ambil");
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Withdraw").setCancelable(false).setView(view)
                .setPositiveButton(getString(R.string.string_ok), new WithdrawSubmitListener(this, amountInput))
                .setNegativeButton(getString(R.string.string_cancel), new WithdrawCancelListener(this)).create();
        // show() comes before getButton, because an AlertDialog's buttons are not available until
        // the dialog has been created.
        dialog.show();
        // The OK button stays disabled until an amount is entered.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        // The watcher is given the dialog whose OK button was just disabled.
        amountInput.addTextChangedListener(new WithdrawAmountWatcher(this, dialog));
        drawerLayout.closeDrawers();
    }

    void postForbiddenApp(ForbiddenApp app) {
        // The callback keeps app so that, on success, its appPackages JSON can be stored under
        // forbidden_apps.
        webService.postAppList(driverPrefs.preferences.getString("token", ""), app, new ForbiddenAppPostCallback(this, app));
    }

    private void loadInstalledApps() {
        // packageNames and installedApps are appended in the same order, so index i in one list
        // matches index i in the other.
        for (ApplicationInfo info : getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA)) {
            packageNames.add(info.packageName);
            installedApps.add(info);
        }
        // Sent only after both lists are filled.
        webService.getAppList(driverPrefs.preferences.getString("token", ""), new ForbiddenAppListCallback(this));
    }

    /** Withdraws the amount when the stored balance covers it; otherwise only a toast. */
    static void submitAmount(MainActivity activity, BigDecimal amount, DialogInterface dialog) {
        // The stored float balance is widened and compared with the amount; for example, a balance
        // of 50000 and an amount of 60000 give compareTo -1, so the toast shows and the dialog
        // stays open, while an equal amount passes.
        if (BigDecimal.valueOf(activity.driverPrefs.preferences.getFloat("gojek_pulsa", 0f)).compareTo(amount) < 0) {
            Toast.makeText(activity, activity.insufficientBalanceMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is closed only after the amount has passed the check.
        dialog.cancel();
        activity.progressDialog.setMessage(activity.getString(R.string.string_wait));
        activity.progressDialog.show();
        DriverWithdrawDepositVO withdraw = new DriverWithdrawDepositVO();
        withdraw.setDriverId(activity.driverPrefs.getUserId());
        withdraw.setAmount(amount);
        // WithdrawCallback receives the server result.
        activity.webService.postDriverWithdraw(activity.driverPrefs.preferences.getString("token", ""), withdraw,
                new WithdrawCallback(activity));
    }

    static void dismissLoading(MainActivity activity) {
        // Dismissal is skipped while the activity is finishing or when the dialog is not showing.
        if (!activity.isFinishing() && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    static void reloadInbox(MainActivity activity) {
        // Lets InboxRefreshListener re-run openInbox.
        activity.openInbox();
    }

    /** A 503: the server's message with a link to the bike app in the store. */
    static void showServiceUnavailable(MainActivity activity, String message) {
        // Update goes to StoreUpdateClickListener and cancel to DismissDialogListener; unlike the
        // other dialogs here, this one can be cancelled.
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton("Update", new StoreUpdateClickListener(activity))
                .setNegativeButton(activity.getString(R.string.string_cancel), new DismissDialogListener(activity)).show();
    }

    /** A 401 signs the driver out locally and goes back to the splash screen; other errors are left. */
    static void handleError(MainActivity activity, RetrofitError error) {
        // A network error with no response, or any status other than 401, leaves the activity as
        // it is.
        if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
            Toast.makeText(activity.context, activity.getString(R.string.message_unauthorized), Toast.LENGTH_LONG).show();
            // The driver is tracked as UNAVAILABLE before the stored session is cleared.
            Analytics.trackDriverState(activity.context, DriverState.UNAVAILABLE.toString());
            // clear removes every stored preference, is_logon included, so a later setupNavigation
            // finishes at once.
            activity.driverPrefs.editor.clear();
            activity.driverPrefs.editor.apply();
            JobNotification.clearNotification(activity.context);
            // Stops both services and the location alarm; the setting-parameter alarm is cancelled
            // next.
            activity.stopDriverServices();
            SettingParameterAlarmReceiver.cancelSettingParameterAlarm(activity.context);
            // The splash screen is started before this activity finishes.
            activity.startActivity(new Intent(activity, SplashActivity.class));
            activity.finish();
        }
    }
}
