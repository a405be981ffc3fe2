/*
 * Runs the launch screen for drivers: it asks for runtime permissions, then either resumes a
 * stored session or takes the driver through sign-in before opening the main screen. Sign-in
 * passes control through these steps in order: account pick, GCM registration, backend sign-in, an
 * optional contract agreement, persisting the profile, fetching setting parameters and driver
 * preferences, and finally gotoMainActivity. All steps share the PreferencesStore held in
 * sessionManager, so a later step reads keys such as token, user_id and driver_type that an
 * earlier step wrote. Failures before processLogin return the driver to the login button through
 * createLoginFailedException, while failures after it still reach the main screen. Static helpers
 * rebuild strings from encoded int, char and byte arrays at runtime.
 */
package com.allatec.gojek.driver.common.activity.splash;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.activity.main.MainActivity;
import com.allatec.gojek.driver.common.api.retrointerfaces.IWebService;
import com.allatec.gojek.driver.common.api.retrointerfaces.InAppMessageAPI;
import com.allatec.gojek.driver.common.application.GojekApplication;
import com.allatec.gojek.driver.common.gcm.GCMRegistrationCallback;
import com.allatec.gojek.driver.common.gcm.GCMRegistrationModel;
import com.allatec.gojek.driver.common.gcm.GcmPubSubHelper;
import com.allatec.gojek.driver.common.gcm.GcmRegistrationResult;
import com.allatec.gojek.driver.common.json.GsonFactory;
import com.allatec.gojek.driver.gocar.CommonActivity;
import com.allatec.gojek.driver.gocar.GoCarMainActivity;
import com.allatec.gojek.driver.model.DriverPreferenceModel;
import com.allatec.gojek.driver.model.GcmTokenRequest;
import com.allatec.gojek.driver.model.PriceRangeModel;
import com.allatec.gojek.driver.model.SettingParameter;
import com.allatec.gojek.driver.model.vo.PhoneModel;
import com.allatec.gojek.driver.model.vo.UserVO;
import com.allatec.gojek.driver.receiver.GpsChangeReceiver;
import com.allatec.gojek.driver.receiver.LocationRequestAlarmSetter;
import com.allatec.gojek.driver.receiver.SettingParameterAlarmReceiver;
import com.allatec.gojek.driver.retromodel.DriverContractModel;
import com.allatec.gojek.driver.service.PubNubService;
import com.allatec.gojek.driver.util.scrollView.ScrollViewExt;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.access.Identity;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import app.driver.Analytics;
import app.driver.ActivityIntegrityChecker;
import app.driver.ApiClientFactory;
import app.driver.ApiConfig;
import app.driver.CipherTables;
import app.driver.ContractDisagreeClickListener;
import app.driver.ContractLongClickBlocker;
import app.driver.ContractAgreeClickListener;
import app.driver.ContractNoticeConfirmListener;
import app.driver.ContractScrollListener;
import app.driver.DeviceInfo;
import app.driver.DeviceUtils;
import app.driver.DriverContractHelper;
import app.driver.EventBus;
import app.driver.FeatureFlag;
import app.driver.IntegrityChecker;
import app.driver.LoginSuccessEvent;
import app.driver.LoginFailEvent;
import app.driver.MixpanelTracker;
import app.driver.PreferencesStore;
import app.driver.SettingParameterRepository;
import app.driver.UpdateChecker;
import app.driver.VersionCheckCallback;
import app.driver.UpdateCheckListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lifecycle host for the whole flow. Retrofit 1 callbacks are delivered on the Android main
 * thread, so the sign-in callbacks below update views and show dialogs directly.
 */
public class SplashActivity extends Activity {
    private static final String TAG = SplashActivity.class.getSimpleName();
    boolean isTokenSentToBackend = false;
    /**
     * Feature flag read in onResume and in the sign-in branch for an empty vehicle type. When it
     * is true, a driver without a vehicle type gets the download dialog and login does not finish.
     */
    static FeatureFlag<Boolean> showGoCarPopUp = MixpanelTracker.booleanFlag("");
    IWebService mWebService;
    ApiClientFactory mClient;
    InAppMessageAPI inAppMessageAPI;
    /**
     * Created in onCreate before init runs. Every session key here is read through its preferences
     * and written through its editor, and each write is applied separately rather than batched
     * into one commit.
     */
    PreferencesStore sessionManager;
    MixpanelTracker mixpanel;
    /**
     * Stays 1 until checkVersion stores the installed version code. sendLoginSuccessEvent sends it
     * as a decimal string.
     */
    private int currentAppVersion = 1;
    /**
     * Overwritten in init with the result of GpsChangeReceiver.checkGpsOffline and forwarded
     * unchanged inside LoginSuccessEvent.
     */
    private boolean isGpsWarningMessageShown = true;
    private AccountSelection accountSelection;
    private GcmPubSubHelper gcmPubSubHelper;
    private TextView txtSplash;
    private Button btnLogin;
    /**
     * Application context assigned in initComponent. It outlives this activity and is used for
     * error toasts, the setting-parameter alarm and the preference client.
     */
    private Context context;
    private Button btnEndorApp;
    /**
     * Local store of named server settings. requestSettingParameter fills it, and onFinishLogin
     * and subscribeDriverChannel look values up by name.
     */
    private SettingParameterRepository settingParameterDao;
    private static final String NAME_KEY = "";
    private static final String EMAIL_KEY = "$email";
    private static final String EMAIL_NO_SIGN_KEY = "Email";
    private static final String NAME_NO_SIGN_KEY = "Name";
    private static final String USER_ID = "";
    /**
     * Preference key whose absence makes init wipe the whole session store once and then set this
     * key.
     */
    private static final String SESSION_CONSTANT = "updateSession";

      /**
       * Request codes 0 to 5 are used one per permission only on the API 22-and-lower path in
       * onCreate. onRequestPermissionsResult ignores these codes.
       */
      private int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 0;
      private int MY_PERMISSIONS_REQUEST_CAMERA = 1;
      private int MY_PERMISSIONS_REQUEST_LOCATION = 2;
      private int MY_PERMISSIONS_REQUEST_PHONE_STATE = 3;
      private int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 4;
      private int MY_PERMISSIONS_REQUEST_READ_SMS = 5;
      /**
       * Batch request code sent by newPermissionHandler. It is the only code whose results
       * onRequestPermissionsResult processes.
       */
      private int MY_PERMISSIONS_REQUEST_REQUIRED = 99;
      /**
       * Default preferences that hold a "should ask" boolean per permission, keyed by the
       * permission string itself, for example android.permission.CAMERA.
       */
      private SharedPreferences sharedPreferences;
      /**
       * These lists are assigned only in the API 23+ branch of onCreate, which is also the only
       * path that sends code 99. That keeps them set whenever the result handler and the retry
       * dialog read them.
       */
      private ArrayList<String> permissionsToRequest;
      private ArrayList<String> permissionsRejected;
      private ArrayList<String>  permissionsRequired;

    /**
     * Subkey words for processBlock. decryptString always works on a clone, so the in-place
     * reversal never touches this array.
     */
    private static int[] encodedWords = {};
    /**
     * Source sequence that decodeBytes slices by a start index and a length.
     */
    private static char[] encodedChars = {};
    /**
     * XOR mask used by decryptChars. Only its low 16 bits reach the output, because each result is
     * narrowed to a char.
     */
    private static long key = 4285305101825360603L;


    /**
     * Rebuilds a string from packed ints. Each int carries two 16-bit chars with the high half
     * first, each pair of ints forms one 64-bit block run through processBlock in decrypt mode,
     * and the decoded chars are cut to length. For example, four ints give two blocks and eight
     * chars, and a length of 5 keeps the first five.
     */
    private static String decryptString(int length, int[] encrypted) {
        char[] block = new char[4];
        // Two chars per int. If length is larger than this buffer, copyOfRange pads the result
        // with '\0' chars instead of failing.
        char[] decrypted = new char[encrypted.length << 1];
        // A private copy, because processBlock reverses the subkey array in place and then back
        // again.
        int[] subkeys = encodedWords.clone();

        // each pair of ints holds one 64-bit block
        for (int index = 0; index < encrypted.length; index += 2) {
            // The int's high 16 bits come first. For example, 0x00410042 yields block[0] = 0x0041
            // and block[1] = 0x0042.
            block[0] = (char) (encrypted[index] >>> 16);
            block[1] = (char) encrypted[index];
            block[2] = (char) (encrypted[index + 1] >>> 16);
            block[3] = (char) encrypted[index + 1];
            // processBlock writes the transformed block back into the same four-char array, which
            // the next lines copy out.
            processBlock(block, subkeys, false);
            // The int pair that starts at index i fills chars 2i to 2i+3. For example, index 2
            // fills positions 4 to 7.
            decrypted[index << 1] = block[0];
            decrypted[(index << 1) + 1] = block[1];
            decrypted[(index << 1) + 2] = block[2];
            decrypted[(index << 1) + 3] = block[3];
        }

        return new String(Arrays.copyOfRange(decrypted, 0, length));
    }

    /**
     * Treats the first char as a seed and turns chars 1 to 67 into a fixed 67-char string. The
     * input must therefore hold at least 68 chars, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String decryptChars(char[] encrypted) {
        char first = encrypted[0];
        char[] decrypted = new char[67];
        for (int i = 1; i < 68; i++) {
            // Multiplication binds tighter than XOR, so i * first is computed as an int first. The
            // key then widens the whole expression to long, and the casts to int and then char
            // keep only the low 16 bits.
            decrypted[i - 1] = (char) (int) (encrypted[i] ^ i * first ^ key);
        }
        return new String(decrypted);
    }

    /**
     * Replaces the tracker field with a fresh instance. It is called from onCreate and again from
     * gotoMainActivity.
     */
    protected void initializeMixPanel(){
        mixpanel = MixpanelTracker.create(this, "");
    }

    /**
     * Copies stored profile values onto the tracker's people profile and then tracks an event. It
     * gives meaningful values only after doSuccessLogin or an earlier session has written the
     * keys; otherwise the defaults "" and 0 are sent.
     */
    protected void configureMixPanel(){
        MixpanelTracker.People people = mixpanel.people;
        // The stored int user id becomes the profile id. A missing id becomes "0".
        String  userId = Integer.valueOf(sessionManager.preferences.getInt("user_id", 0)).toString();
        people.addUserId(userId);
        people.addProperty("gcm_registration_id", sessionManager.preferences.getString("gcm_registration_id", ""));
        people.addProperty("$service_Area", sessionManager.getServiceArea());
        people.addProperty("$latest_InAppMessage_Id" , sessionManager.preferences.getString("latest_inappmessage_id", null));
        // The root check runs at call time, not at sign-in time.
        people.addProperty("$is_Rooted", Boolean.valueOf(DeviceUtils.isDeviceRooted()));
        people.addProperty("$driverType", sessionManager.preferences.getString("driver_type", ""));
        people.addProperty("$inAppMessage_Timestamp", Integer.valueOf(sessionManager.preferences.getInt("inappmessage_timestamp", 0)));
        people.addProperty(NAME_NO_SIGN_KEY, sessionManager.preferences.getString("user_name", ""));
        people.addProperty(EMAIL_NO_SIGN_KEY, sessionManager.preferences.getString("user_account", ""));
        people.addProperty("gcm_registration_id", sessionManager.preferences.getString("gcm_registration_id", ""));
        people.track("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initComponent looks up the splash text and buttons.
        setContentView(R.layout.splash_activity);

        // Must be assigned before the permission helpers call shouldWeAsk or markAsAsked.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // canMakeSmores is false on API 22 and lower. There, each of the six permissions is
        // checked in turn and requested on its own with its own request code.
        if (!canMakeSmores()) {
            if (ContextCompat.checkSelfPermission(SplashActivity.this,
                        Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {

                // When a rationale should be shown, this path neither requests the permission nor
                // explains it.
                if (ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this,
                            Manifest.permission.READ_CONTACTS)) {

                    } else {
                        ActivityCompat.requestPermissions(SplashActivity.this,
                                    new String[]{Manifest.permission.READ_CONTACTS},
                                    MY_PERMISSIONS_REQUEST_READ_CONTACTS);

                    }
                }

                if (ContextCompat.checkSelfPermission(SplashActivity.this,
                            Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this,
                                Manifest.permission.CAMERA)) {
                        } else {
                            ActivityCompat.requestPermissions(SplashActivity.this,
                                        new String[]{Manifest.permission.CAMERA},
                                        MY_PERMISSIONS_REQUEST_CAMERA);
                        }
                    }

                    if (ContextCompat.checkSelfPermission(SplashActivity.this,
                                Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {

                        if (ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this,
                                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                            } else {
                                ActivityCompat.requestPermissions(SplashActivity.this,
                                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                            MY_PERMISSIONS_REQUEST_LOCATION);

                            }
                        }

                        if (ContextCompat.checkSelfPermission(SplashActivity.this,
                                    Manifest.permission.READ_PHONE_STATE)
                                    != PackageManager.PERMISSION_GRANTED) {

                            if (ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this,
                                        Manifest.permission.READ_PHONE_STATE)) {
                                } else {
                                    ActivityCompat.requestPermissions(SplashActivity.this,
                                                new String[]{Manifest.permission.READ_PHONE_STATE},
                                                MY_PERMISSIONS_REQUEST_PHONE_STATE);

                                }
                            }

                            if (ContextCompat.checkSelfPermission(SplashActivity.this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {

                                if (ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    } else {
                                        ActivityCompat.requestPermissions(SplashActivity.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);

                                    }
                                }

                                if (ContextCompat.checkSelfPermission(SplashActivity.this,
                                            Manifest.permission.READ_SMS)
                                            != PackageManager.PERMISSION_GRANTED) {

                                    if (ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this,
                                                Manifest.permission.READ_SMS)) {
                                        } else {
                                            ActivityCompat.requestPermissions(SplashActivity.this,
                                                        new String[]{Manifest.permission.READ_SMS},
                                                        MY_PERMISSIONS_REQUEST_READ_SMS);

                                        }
                                    }
                                }
                                else {
                                    // API 23+ path: the previous list is dropped so the required
                                    // set reflects only permissions missing right now.
                                    if(permissionsRequired != null) {
                                        permissionsRequired = null;
                                    }

                                    permissionsRequired = new ArrayList<String>();
                                    permissionsRequired = addPermissionRequiredList(permissionsRequired );
                                    // Splits the missing permissions into those never asked (flag
                                    // still true) and those asked before and still not granted
                                    // (flag false).
                                    permissionsToRequest = findUnAskedPermissions(permissionsRequired);
                                    permissionsRejected  = findRejectedPermissions(permissionsRequired);
                                    // Previously asked permissions are asked again only when no
                                    // unasked ones remain. For example, if CAMERA and READ_SMS
                                    // were both denied on the last launch, both are requested
                                    // again; if READ_CONTACTS is still unasked, only it is
                                    // requested this time.
                                    if (permissionsToRequest.isEmpty() && permissionsRejected.size() > 0) {
                                        permissionsToRequest.addAll(permissionsRejected);
                                    }
                                    // Sends one batch request with code 99 and marks each
                                    // permission as asked.
                                    newPermissionHandler(permissionsToRequest);
                                }

                                // Runs on every SDK path. sessionManager must exist before init
                                // and onResume touch it.
                                sessionManager = new PreferencesStore(this);
                                gcmPubSubHelper = new GcmPubSubHelper(this);
                                initComponent();
                                initComponentAction();
                                // init can reach gotoMainActivity synchronously through
                                // checkVersion's listener, which is why gotoMainActivity creates
                                // the tracker itself.
                                init();
                                // onResume dereferences mixpanel right after onCreate returns, so
                                // the tracker must be created here.
                                initializeMixPanel();
                            }

                            @Override
                            protected void onResume(){
                                // Pushes queued profile updates each time the screen returns to
                                // the foreground.
                                mixpanel.people.flush();
                                // Shows the download dialog on every resume while no driver_type
                                // is stored and the flag is on, including the first launch before
                                // any login.
                                if(sessionManager.preferences.getString("driver_type", "").equals("")&& showGoCarPopUp.get()){
                                    showAlertDialogForGocarDriver();
                                }
                                super.onResume();
                            }

                            protected void init() {
                                // With readAgain false, the defaults from preference_screen are
                                // written only if they were never applied before.
                                PreferenceManager.setDefaultValues(this, R.xml.preference_screen, false);

                                // One-time reset: when the flag is missing, every stored session
                                // value, including a login, is cleared. Then the flag, an in-app
                                // message id of "0" and a timestamp of 0 are written, and later
                                // launches skip this block.
                                if(!Boolean.valueOf(sessionManager.preferences.getBoolean(SESSION_CONSTANT, Boolean.FALSE))){
                                    // The clear is applied before the puts, so the values written
                                    // next survive it.
                                    sessionManager.editor.clear();
                                    sessionManager.editor.apply();
                                    sessionManager.editor.putBoolean(SESSION_CONSTANT, Boolean.TRUE).apply();
                                    sessionManager.editor.putString("latest_inappmessage_id", "0").apply();
                                    sessionManager.editor.putInt("inappmessage_timestamp", 0).apply();
                                }
                                // A stored session skips sign-in. After the version check, the
                                // listener goes straight to the main screen.
                                if (sessionManager.isLoggedIn()) {
                                    Log.i(TAG, "You are logon");
                                    createProgressLoader();
                                    checkVersion(() -> gotoMainActivity());
                                } else {
                                    Context applicationContext = getApplicationContext();
                                    // On each unauthenticated launch, stores the current time
                                    // under login_start_time in the event_prefs file, overwriting
                                    // any earlier value.
                                    long loginStartTime = System.currentTimeMillis();
                                    if (applicationContext != null) {
                                        SharedPreferences.Editor eventEditor = applicationContext.getSharedPreferences("event_prefs", Context.MODE_PRIVATE).edit();
                                        eventEditor.putLong("login_start_time", loginStartTime);
                                        eventEditor.apply();
                                    }
                                    Log.i(TAG, "You aren't logon");
                                    // A no-op listener, so the screen stays on the login button
                                    // after the version check.
                                    checkVersion(() -> {});

                                }
                                // Runs after the version check has started, whatever its outcome.
                                isGpsWarningMessageShown = GpsChangeReceiver.checkGpsOffline(this);
                            }

                            /**
                             * Binds the views and helpers. It must run before any method that
                             * touches txtSplash, btnLogin, accountSelection or
                             * settingParameterDao.
                             */
                            protected void initComponent() {
                                txtSplash = (TextView) findViewById(R.id.splash_txt);
                                btnLogin = (Button) findViewById(R.id.splash_try_again);
                                context = getApplicationContext();

                                // Initial prompt. The loaders and error handling replace it later.
                                txtSplash.setText("Please login.");
                                accountSelection = new AccountSelection(this);
                                settingParameterDao = new SettingParameterRepository(this);

              			    btnEndorApp = (Button) findViewById(R.id.btn_endor);
              			    // Opens CommonActivity directly, without requiring a login.
              			    btnEndorApp.setOnClickListener((v) -> startActivity(new Intent(this, CommonActivity.class)));


                            }

                            protected void initComponentAction() {
                                // Login button taps go through doLogin, which starts account
                                // selection.
                                btnLogin.setOnClickListener((v) -> doLogin());
                            }

                            @Override
                            public boolean onCreateOptionsMenu(Menu menu) {
                                // Inflate the menu; this adds items to the action bar if it is present.
                                getMenuInflater().inflate(R.menu.splash_menu, menu);
                                return true;
                            }

                            @Override
                            public boolean onOptionsItemSelected(MenuItem item) {
                                // The exit item finishes the activity, and control still falls
                                // through to the superclass result.
                                switch (item.getItemId()) {
                                    case R.id.splash_menu_item_exit:
                                        finish();
                                        break;
                                }
                                return super.onOptionsItemSelected(item);
                            }

                            private void doLogin() {
                                // Does not launch account selection from an activity that is
                                // already closing.
                                if (!isFinishing()) {
                                    accountSelection.selectAccount();
                                }
                            }

                            @Override
                            protected void onActivityResult(int requestCode, int resultCode,
                                                            Intent data) {
                                // Only request code 1 with RESULT_OK continues sign-in. A
                                // cancelled pick or any other code leaves the screen unchanged.
                                if (requestCode == 1
                                            && resultCode == RESULT_OK) {
                                    String accountName = data
                                                .getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                                    accountSelection.setSelectedAccount(accountName);
                                    // Shows the registering message together with the chosen
                                    // account while GCM registration runs.
                                    txtSplash.setText(getString(R.string.string_register) + accountName);
                                    registerToGcm();
                                }
                            }

                            /**
                             * Runs GCM registration on the shared thread pool. On success it
                             * stores the app token as gcm_token, which
                             * postTokenToInAppMessageBackend reads later, and continues to
                             * loginToBackend. On failure it shows the returned message, or a
                             * fallback string when that message is empty.
                             */
                            private void registerToGcm() {
                                new GCMRegistrationModel(this, new GCMRegistrationCallback() {
                                    @Override
                                    public void onSuccess(GcmRegistrationResult result) {
                                        String appToken = result.getAppToken();
                                        sessionManager.editor.putString("gcm_token", appToken);
                                        sessionManager.editor.apply();
                                        Log.d(TAG,
                                                    "[GCM regID] " + result.getRegistrationId() +
                                                                " [GCM app token] " + result.getAppToken());

                                        // The registration id and the app token travel unchanged
                                        // through loginToBackend and processLogin into
                                        // doSuccessLogin.
                                        loginToBackend(result.getRegistrationId(), result.getAppToken());
                                    }

                                    @Override
                                    public void onFailed(String message) {
                                        if (!TextUtils.isEmpty(message)) {
                                            createLoginFailedException(message);
                                        } else {
                                            createLoginFailedException(getString(R.string.gcm_register_failed));
                                        }
                                    }
                                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }

                            private void loginToBackend(final String registrationId, final String appToken) {
                                // Disables the login button until a success or failure callback
                                // decides the next step.
                                createSignInLoader();
                                final PhoneModel phoneModel = DeviceUtils.getPhoneModel();
                                // Replaces the IMEI in the phone model with the one read from the
                                // application context.
                                phoneModel.phoneIMEI = DeviceUtils.getDeviceId2(getApplicationContext());

                                // Reuses the application-wide client factory and web service,
                                // creating each one only when it is missing. This same pattern
                                // appears in checkVersion, requestSettingParameter and
                                // initDriverPreferences.
                                if (mClient == null || mWebService == null) {
                                    GojekApplication _app = ((GojekApplication) getApplicationContext());
                                    if(_app.webClientFactory == null){
                                        _app.webClientFactory = new ApiClientFactory();
                                    }
                                    mClient = _app.webClientFactory;
                                    if (_app.webService == null) {
                                        _app.injectWebService();
                                    }
                                    mWebService = _app.webService;
                                }

                                // Uses the account chosen in onActivityResult, so sign-in must
                                // follow a successful account pick.
                                final UserVO userVO = new UserVO(accountSelection.getSelectedAccount(),
                                            registrationId, phoneModel.phoneModel, phoneModel.phoneMake,
                                            phoneModel.phoneIMEI);

                                // Binds the contract helper to this activity. Its activity field
                                // builds both contract dialogs.
                                final DriverContractHelper contractHelper = new DriverContractHelper(this);

                                // The registration id goes both as its own argument and inside
                                // userVO.
                                mWebService.postUserSignIn(registrationId, userVO, new retrofit.Callback<UserVO>() {
                                    @Override
                                    public void success(final UserVO userVo, Response response) {
                                        // A non-empty vehicle type leads to the contract check. An
                                        // empty one leads to the download-dialog branch further
                                        // down.
                                        if (!userVo.getVehicleType().equals("")){

                                            // Uses the session token and numeric user id from the
                                            // sign-in response. Integer.valueOf throws
                                            // NumberFormatException if the id is not numeric.
                                            mWebService.getDriverContract(userVo.getToken(), Integer.valueOf(userVo.getUserId()), new retrofit.Callback<DriverContractModel>(){
                                                @Override
                                                public void success(final DriverContractModel contractModel, Response response) {
                                                    // There are three outcomes: no contract, a contract
                                                    // with status 0 that needs agreement, or any other
                                                    // status, which counts as already agreed.
                                                    if (contractModel != null) { // contract available
                                                        // Status 0 shows a notice first and then the
                                                        // contract. Login waits for the driver's decision in
                                                        // the contract dialog.
                                                        if (Integer.valueOf(contractModel.getStatus()) == 0) { // terms and condition not agreed
                                                            // shows the contract once the notice dialog is confirmed
                                                            final ContractDialogHandler contractDialogHandler = new ContractDialogHandler() {
                                                                @Override
                                                                public void handleMessage(Message message) {
                                                                    String token = userVo.getToken();
                                                                    // Both the agree and disagree listeners receive this
                                                                    // handler. When it receives a message, it completes
                                                                    // login with the original sign-in response.
                                                                    ContractDecisionHandler loginHandler = new ContractDecisionHandler() {
                                                                        @Override
                                                                        public void handleMessage(Message msg) {
                                                                            processLogin(userVo, registrationId, appToken);
                                                                        }
                                                                    };
                                                                    // Parsed again here for the agree listener, so the
                                                                    // same NumberFormatException rule applies.
                                                                    int userId = Integer.valueOf(userVo.getUserId());
                                                                    View contractView = View.inflate(contractHelper.activity, R.layout.dialog_driver_contract, null);
                                                                    AlertDialog.Builder contractBuilder = new AlertDialog.Builder(contractHelper.activity);
                                                                    contractBuilder.setView(contractView);
                                                                    WebView contractWebView = (WebView) contractView.findViewById(R.id.wvContract);
                                                                    // Long presses on the contract go to
                                                                    // ContractLongClickBlocker, and long-click is also
                                                                    // turned off on the view.
                                                                    contractWebView.setOnLongClickListener(new ContractLongClickBlocker(contractHelper));
                                                                    contractWebView.setLongClickable(false);
                                                                    // Renders the contract HTML from the response with
                                                                    // an empty base URL, as UTF-8.
                                                                    contractWebView.loadDataWithBaseURL("", contractModel.getContent(), "text/html", "utf-8", null);
                                                                    Button btnDisagree = (Button) contractView.findViewById(R.id.btnDisagree);
                                                                    Button btnAgree = (Button) contractView.findViewById(R.id.btnAgree);
                                                                    ((ScrollViewExt) contractView.findViewById(R.id.svContract)).setScrollViewListener(new ContractScrollListener(contractHelper, btnAgree, btnDisagree));
                                                                    // The dialog is created before the button listeners
                                                                    // are attached, so that each listener can hold and
                                                                    // close it.
                                                                    AlertDialog contractDialog = contractBuilder.create();
                                                                    btnDisagree.setOnClickListener(new ContractDisagreeClickListener(contractHelper, contractModel, loginHandler, contractDialog));
                                                                    btnAgree.setOnClickListener(new ContractAgreeClickListener(contractHelper, userId, contractModel, token, loginHandler, contractDialog));
                                                                    // Not cancelable, so Back cannot dismiss the
                                                                    // contract without a decision.
                                                                    contractDialog.setCancelable(false);
                                                                    contractDialog.show();
                                                                    // Marks the contract as checked and reports "Shown"
                                                                    // only after the dialog is on screen.
                                                                    contractHelper.contractChecked = true;
                                                                    contractHelper.reportStatus("Shown");
                                                                }
                                                            };
                                                            // The non-cancelable notice comes first. Confirming
                                                            // it hands control to contractDialogHandler, which
                                                            // builds the contract dialog.
                                                            AlertDialog.Builder noticeBuilder = new AlertDialog.Builder(contractHelper.activity);
                                                            noticeBuilder.setMessage("Pembaharuan kontak perjanjian kerja sama telah tersedia. Segera setujui secara elektronik perjanjian tersebut untuk melanjutkan proses aktifasi.");
                                                            noticeBuilder.setPositiveButton("", new ContractNoticeConfirmListener(contractHelper, contractDialogHandler));
                                                            noticeBuilder.setCancelable(false);
                                                            noticeBuilder.show();
                                                        } else { //agreed, accept
                                                            // Keeps the agreed contract as JSON in the session
                                                            // before completing login.
                                                            sessionManager.editor.putString("driver_contract", GsonFactory.convertToJson(contractModel));
                                                            sessionManager.editor.apply();
                                                            DriverState availableState = DriverState.AVAILABLE;
                                                            Log.e("DRIVER_STATE", availableState.toString());
                                                            // The state is stored by ordinal, so reordering the
                                                            // DriverState constants would change the meaning of
                                                            // stored values.
                                                            sessionManager.editor.putInt("driver_state", availableState.ordinal());
                                                            sessionManager.editor.apply();
                                                            processLogin(userVo, registrationId, appToken);
                                                            Analytics.trackEvent(SplashActivity.this, DriverState.AVAILABLE.toString());
                                                        }
                                                    } else { //contract not available, by pass
                                                        // With no contract, login still completes, but the
                                                        // driver starts as UNAVAILABLE.
                                                        DriverState unavailableState = DriverState.UNAVAILABLE;
                                                        Log.e("DRIVER_STATE", unavailableState.toString());
                                                        sessionManager.editor.putInt("driver_state", unavailableState.ordinal());
                                                        sessionManager.editor.apply();
                                                        processLogin(userVo, registrationId, appToken);
                                                        Analytics.trackEvent(SplashActivity.this, DriverState.UNAVAILABLE.toString());
                                                    }
                                                }

                                                @Override
                                                public void failure(RetrofitError error) {
                                                    // A failed contract fetch stores UNAVAILABLE and
                                                    // does not complete login. The error appears both in
                                                    // the splash text and in a toast.
                                                    DriverState unavailableState = DriverState.UNAVAILABLE;
                                                    Log.e("DRIVER_STATE", unavailableState.toString());
                                                    sessionManager.editor.putInt("driver_state", unavailableState.ordinal());
                                                    sessionManager.editor.apply();
                                                    createLoginFailedException(mClient.getErrorMessage(error, getApplicationContext()));
                                                    Toast.makeText(SplashActivity.this, mClient.getErrorMessage(error, getApplicationContext()), Toast.LENGTH_LONG).show();
                                                }
                                            });

                                        } else {
                                            // Empty vehicle type with the flag on: the empty
                                            // driver_type is stored and the download dialog is
                                            // shown, and processLogin is not reached. With the
                                            // flag off, the driver is marked AVAILABLE and login
                                            // completes.
                                            if (showGoCarPopUp.get()) {
                                                sessionManager.editor.putString("driver_type", userVo.getVehicleType());
                                                sessionManager.editor.apply();
                                                showAlertDialogForGocarDriver();
                                            } else {
                                                DriverState availableState = DriverState.AVAILABLE;
                                                Log.e("DRIVER_STATE", availableState.toString());
                                                sessionManager.editor.putInt("driver_state", availableState.ordinal());
                                                sessionManager.editor.apply();
                                                processLogin(userVo, registrationId, appToken);
                                            }
                                        }
                                    }


                                    @Override
                                    public void failure(RetrofitError error) {

                                        // HTTP 401 and 503 open the store dialog. Any other
                                        // status, or an error with no response such as a network
                                        // failure, uses the generic failure path.
                                        if (error.getResponse() != null
                                                    && (error.getResponse().getStatus() == 401 || error.getResponse().getStatus() == 503)) {
                                            updateBikeAppDialog(mClient.getErrorMessage(error, getApplicationContext()));
                                        } else {
                                            createLoginFailedException(mClient.getErrorMessage(error, getApplicationContext()));
                                        }
                                    }
                                });
                            }

                            /**
                             * Non-cancelable dialog that sends the driver to the store listing.
                             * Right after showing it, and not on click, it posts a LoginFailEvent
                             * and brings the login button back.
                             */
                            public void updateBikeAppDialog(String errorMessage) {
                                new AlertDialog.Builder(this)
                                            .setTitle("")
                                            .setCancelable(false)
                                            .setMessage(errorMessage)
                                            .setPositiveButton("Buka Playstore", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    try {
                                                        startActivity(new Intent("android.intent.action.VIEW",
                                                                    Uri.parse("market://details?id=com.example.driver.bike")));
                                                    } catch (ActivityNotFoundException localActivityNotFoundException) {
                                                        // When no app handles the market scheme, it falls
                                                        // back to a web URI rebuilt by decryptChars.
                                                        startActivity(new Intent("android.intent.action.VIEW",
                                                                    Uri.parse(decryptChars(new char[]{}).intern())));
                                                    }
                                                }
                                            }).create().show();

                                EventBus.getInstance().post(new LoginFailEvent(errorMessage, ""));
                                btnLogin.setVisibility(View.VISIBLE);
                                btnLogin.setEnabled(true);
                            }

                            private void postTokenToInAppMessageBackend(){

                                // Built from the session values that doSuccessLogin writes, or
                                // from a previous session when the driver is already logged in.
                                final GcmTokenRequest tokenRequest = new GcmTokenRequest();
                                tokenRequest.setDriverId(sessionManager.preferences.getInt("user_id", 0));
                                tokenRequest.setDriverName(sessionManager.preferences.getString("user_name", ""));
                                tokenRequest.setDriverEmail(sessionManager.preferences.getString("user_account", ""));
                                // Null when no GCM registration has ever stored a token.
                                tokenRequest.setToken(sessionManager.preferences.getString("gcm_token", null));

                                // Creates the application's in-app message service on first use.
                                if (((GojekApplication) getApplicationContext()).inAppMessageApi == null) {
                                    ((GojekApplication) getApplicationContext()).initServices();
                                }
                                inAppMessageAPI = ((GojekApplication) getApplicationContext()).inAppMessageApi;
                                getApplicationContext();

                                // Both callbacks ignore the outcome, so a failed token post never
                                // blocks reaching the main screen.
                                inAppMessageAPI.postToken("", tokenRequest, new Callback() {

                                    @Override
                                    public void success(Object o, Response response) {}

                                    @Override
                                    public void failure(RetrofitError error) {}

                                });
                            }

                            protected void gotoMainActivity() {
                                // Recreates and configures the tracker, because this method is
                                // reached both from init and at the end of sign-in.
                                initializeMixPanel();
                                configureMixPanel();
                                postTokenToInAppMessageBackend();

                                // Waits 500 ms before switching screens, then finishes this
                                // activity so Back does not return to the splash.
                                new Handler().postDelayed(() -> {
                                    Intent intent;
                                    // Any non-empty driver_type opens MainActivity. An empty one
                                    // opens GoCarMainActivity.
                                    if(!sessionManager.preferences.getString("driver_type", "").equals("")) {
                                        intent = new Intent(this, MainActivity.class);
                                    } else {
                                        intent = new Intent(this, GoCarMainActivity.class);
                                    }
                                    startActivity(intent);
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }, 500);
                            }

                            /**
                             * Persists the signed-in profile, one applied write per key.
                             * configureMixPanel, postTokenToInAppMessageBackend,
                             * requestSettingParameter and initDriverPreferences read these keys
                             * later in the same flow.
                             */
                            protected void doSuccessLogin(UserVO user, String gcmRegId, String token) {
                                sessionManager.editor.putString("user_account", accountSelection.getSelectedAccount());
                                sessionManager.editor.apply();
                                sessionManager.editor.putBoolean("is_logon", true);
                                sessionManager.editor.apply();
                                sessionManager.editor.putString("user_name", user.getName());
                                sessionManager.editor.apply();
                                sessionManager.editor.putString("phone", user.getPhone());
                                sessionManager.editor.apply();

                                // A non-numeric user id is logged, and the previously stored
                                // user_id stays in place.
                                try {
                                    String id = user.getUserId();
                                    Integer userId = Integer.parseInt(id);
                                    sessionManager.editor.putInt("user_id", userId);
                                    sessionManager.editor.apply();
                                } catch (NumberFormatException e) {
                                    Log.e(PreferencesStore.TAG, "failed to parsing userId " + user.getUserId() + ", " + e.getMessage());
                                }

                                sessionManager.editor.putBoolean("received_job_status", true);
                                sessionManager.editor.apply();

                                // Replaces a null balance with 0 on the user object itself, so the
                                // intValue call in sendLoginSuccessEvent cannot hit null.
                                if (user.getPulsa() == null) {
                                    user.setPulsa(BigDecimal.valueOf(0));
                                }
                                // Stored as a float, which keeps about seven significant digits.
                                // For example, 123456789.5 is stored as about 1.23456792E8.
                                sessionManager.editor.putFloat("gojek_pulsa", user.getPulsa().floatValue());
                                sessionManager.editor.apply();

                                sessionManager.editor.putString("user_image_url", user.getPhotograph());
                                sessionManager.editor.apply();

                                sessionManager.editor.putString("gcm_registration_id", gcmRegId);
                                sessionManager.editor.apply();
                                sessionManager.editor.putString("app_token", token);
                                sessionManager.editor.apply();
                                sessionManager.editor.putString("token", user.getToken());
                                sessionManager.editor.apply();
                                sessionManager.editor.putString("phone_imei", user.getPhoneIMEI());
                                sessionManager.editor.apply();
                                // A missing police number is stored as an empty string rather than
                                // left as a previous value.
                                if (user.getNoPolisi() != null) {
                                    sessionManager.editor.putString("user_no_polisi", user.getNoPolisi());
                                    sessionManager.editor.apply();
                                } else {
                                    sessionManager.editor.putString("user_no_polisi", "");
                                    sessionManager.editor.apply();
                                }
                                sessionManager.editor.putBoolean("is_connected_to_internet", true);
                                sessionManager.editor.apply();
                                sessionManager.editor.putString("vehicle_type", user.getVehicleType());
                                sessionManager.editor.apply();

                                // The event is posted only after all profile keys are written.
                                // IS_ACTIVE is set after it.
                                sendLoginSuccessEvent(user, gcmRegId);
                                sessionManager.editor.putBoolean("IS_ACTIVE", true);
                                sessionManager.editor.apply();
                            }

                            private void sendLoginSuccessEvent(UserVO user, String gcmRegId) {
                                // Placeholders that stay in the event when no last known location
                                // is available.
                                String latitude = "---";
                                String longitude = "---";

                                Location location = DeviceInfo.getLastKnownLocation(getApplicationContext());
                                if (location != null) {
                                    latitude = Double.toString(location.getLatitude());
                                    longitude = Double.toString(location.getLongitude());
                                }

                                EventBus eventBus = EventBus.getInstance();

                                int networkType = DeviceInfo.getNetworkType(getApplicationContext());
                                LocationManager systemService = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
                                // GPS counts as enabled only when the location service exists and
                                // reports its GPS provider as on.
                                boolean isGpsEnable = systemService != null && systemService.isProviderEnabled(LocationManager.GPS_PROVIDER);
                                boolean isGpsWarningMessageShown = this.isGpsWarningMessageShown;
                                // Truncates the balance, for example 12500.75 becomes 12500. It
                                // relies on doSuccessLogin having replaced a null balance.
                                int pulsa = user.getPulsa().intValue();
                                String driverName =  user.getName();
                                String email = accountSelection.getSelectedAccount();
                                String driverPhoneNumber = user.getPhone();
                                // The version code stored by checkVersion, or 1 if it has not run.
                                String appVersion =  Integer.toString(currentAppVersion);
                                String phoneIMEI = user.getPhoneIMEI();
                                int batteryLevel = DeviceInfo.getBatteryLevel(getApplicationContext());
                                String vehicleType = user.getVehicleType();
                                String osVersion =  DeviceInfo.getOsVersion();
                                String deviceModel =  DeviceInfo.getDeviceModel();
                                String userId = user.getUserId();
                                Integer onDuty =  user.getStatus();

                                // isDeviceRooted is true when either integrity check returns
                                // anything other than 789756.
                                int d1 = IntegrityChecker.verifyPackage(this);
                                int d2 = ActivityIntegrityChecker.verify(this);
                                boolean isDeviceRooted = d1 != 789756
                                            || d2 != 789756;

                                eventBus.post(new LoginSuccessEvent(networkType, isGpsEnable, isGpsWarningMessageShown, pulsa, latitude, longitude, driverName,
                                            email, driverPhoneNumber, appVersion, gcmRegId, phoneIMEI, batteryLevel, vehicleType, osVersion,
                                            deviceModel, userId, onDuty, isDeviceRooted));
                            }

                            final void createLoginFailedException(String mess) {
                                // Widens the right margin of the text to make room for error
                                // layout.
                                textMessageErrorDisplay(true);
                                String message = "---";
                                // An empty or null message keeps the current splash text and
                                // reports "---" in the event. Otherwise the message is shown and
                                // reported.
                                if (TextUtils.isEmpty(mess) || mess == null) {
                                    message = message;
                                } else {
                                    txtSplash.setText(mess);
                                    message = mess;
                                }

                                EventBus.getInstance().post(new LoginFailEvent(message, ""));
                                // Brings back an enabled login button so the driver can retry
                                // sign-in.
                                btnLogin.setVisibility(View.VISIBLE);
                                btnLogin.setEnabled(true);
                            }

                            protected void startNeededService() {
                                // Starts the realtime service and schedules periodic location
                                // requests before the main screen opens.
                                startService(new Intent(this, PubNubService.class));
                                // schedule location request
                                LocationRequestAlarmSetter.scheduleLocationRequest(this);
                            }

                            private void checkVersion(UpdateCheckListener updateListener) {
                                // Builds a version checker that receives this method's listener.
                                // That listener decides where the flow goes next.
                                UpdateChecker updateChecker = new UpdateChecker(this);
                                updateChecker.versionContentUrl = "/version/driver";
                                updateChecker.positiveButtonText = getString(R.string.label_button_update);
                                updateChecker.updateListener = updateListener;
                                updateChecker.dialogType = 100;
                                // The remote check runs only when the current time is past the
                                // stored reminder time, whose default of 0 means a first run
                                // always checks. Otherwise the listener runs at once. For example,
                                // a reminder set an hour ahead skips the request and proceeds
                                // straight away.
                                if (updateChecker.versionContentUrl == null) {
                                    Log.e(UpdateChecker.TAG, "Please set versionContentUrl first");
                                } else if (Calendar.getInstance().getTimeInMillis()
                                            > PreferenceManager.getDefaultSharedPreferences(updateChecker.activity).getLong(updateChecker.reminderTimeKey, 0L)) {
                                    if (updateChecker.configuration == null || updateChecker.webService == null) {
                                        GojekApplication _app = (GojekApplication) updateChecker.activity.getApplicationContext();
                                        if (_app.webClientFactory == null) {
                                            _app.webClientFactory = new ApiClientFactory();
                                        }
                                        updateChecker.configuration = _app.webClientFactory;
                                        if (_app.webService == null) {
                                            _app.injectWebService();
                                        }
                                        updateChecker.webService = _app.webService;
                                    }
                                    // On this branch the listener is not called here. The checker
                                    // and its callback hold it.
                                    updateChecker.webService.getDriverAppVersion(new VersionCheckCallback(updateChecker));
                                } else {
                                    updateListener.execute();
                                }

                                // Read after the request is sent and regardless of its result, so
                                // the login event always carries the installed version.
                                currentAppVersion = updateChecker.getInstalledVersionCode();
                            }

                            /**
                             * Runs after the setting parameters are fetched or have failed. It
                             * starts services, schedules the setting alarm, subscribes the
                             * broadcast channel and then loads driver preferences, which end in
                             * gotoMainActivity.
                             */
                            private void onFinishLogin() {
                                startNeededService();
                                // Default interval of 3,600,000 ms, which is one hour, used when
                                // no setting is stored.
                                long requestInterval = 3600000;

                                SettingParameter settingParameterModel = settingParameterDao.findByName("DRIVER_APPS_REQUEST_SETTING_INTERVAL");
                                String value = null;
                                if (settingParameterModel != null) {
                                    value = settingParameterModel.getValue() != null ?
                                                settingParameterModel.getValue() : null;
                                }

                                // A stored value such as "1800000" gives 30 minutes. A non-numeric
                                // value makes Long.parseLong throw NumberFormatException.
                                requestInterval = value != null ? Long.parseLong(value) : requestInterval;

                                SettingParameterAlarmReceiver.scheduleSettingParameterAlarm(context, requestInterval);
                                subscribeDriverChannel();
                                initDriverPreferences();
                            }

                            /**
                             * Fetches server settings with the stored token. Both outcomes
                             * continue to onFinishLogin, and after a failure it works with
                             * whatever parameters were saved earlier.
                             */
                            private void requestSettingParameter() {
                                if (mClient == null || mWebService == null) {
                                    GojekApplication _app = ((GojekApplication) getApplicationContext());
                                    if(_app.webClientFactory == null){
                                        _app.webClientFactory = new ApiClientFactory();
                                    }
                                    mClient = _app.webClientFactory;
                                    if (_app.webService == null) {
                                        _app.injectWebService();
                                    }
                                    mWebService = _app.webService;
                                }

                                mWebService.getDriverSettingParameter(sessionManager.preferences.getString("token", ""), new retrofit.Callback<List<SettingParameter>>() {
                                    @Override
                                    public void success(List<SettingParameter> settingParameterModels, Response response) {
                                        // Saves the fetched list before onFinishLogin reads the
                                        // interval and channel from it.
                                        settingParameterDao.saveAll(settingParameterModels);
                                        onFinishLogin();
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        Log.e(TAG, "Failed get driver SettingParameter " + error);
                                        DeviceUtils.showErrorToast(context, error);
                                        onFinishLogin();
                                    }
                                });
                            }

                            /**
                             * Post-login loader that hides the login button entirely.
                             */
                            private void createProgressLoader() {
                                textMessageErrorDisplay(false);
                                txtSplash.setText("Silakan tunggu..");
                                btnLogin.setVisibility(View.GONE);
                            }

                            /**
                             * Sign-in loader that keeps the button visible but disabled while the
                             * request is pending.
                             */
                            private void createSignInLoader() {
                                textMessageErrorDisplay(false);
                                txtSplash.setText("Sign-in ke server..");
                                btnLogin.setEnabled(false);
                                btnLogin.setVisibility(View.VISIBLE);
                            }

                            /**
                             * Converts 40 dp to pixels, for example density 2.0 gives 80 px. The
                             * margin is set for error text and reset to 0 otherwise, with the
                             * change posted to the view's queue so it runs on the UI thread.
                             */
                            private void textMessageErrorDisplay(final boolean forErrorMsg) {
                                final int margin = (int) (40 * getResources().getDisplayMetrics().density);
                                txtSplash.post(() -> {
                                    RelativeLayout.LayoutParams splashTextLayoutParams = (RelativeLayout.LayoutParams) txtSplash.getLayoutParams();
                                    if (forErrorMsg) {
                                        splashTextLayoutParams.rightMargin = margin;
                                        txtSplash.setLayoutParams(splashTextLayoutParams);
                                    } else {
                                        splashTextLayoutParams.rightMargin = 0;
                                        txtSplash.setLayoutParams(splashTextLayoutParams);
                                    }

                                });
                            }

                            /**
                             * Subscribes to the broadcast topic named by the stored setting.
                             * Nothing is subscribed when the setting or its value is missing.
                             */
                            private void subscribeDriverChannel() {
                                SettingParameter settingParamChannelSetting = settingParameterDao.findByName("DRIVER_APPS_BROADCAST_CHANNEL");
                                String channelSettingParamValue = null;
                                if (settingParamChannelSetting != null) {
                                    channelSettingParamValue = settingParamChannelSetting.getValue() != null ?
                                                settingParamChannelSetting.getValue() : null;
                                }
                                if (channelSettingParamValue != null) {
                                    gcmPubSubHelper.subscribeTopic(channelSettingParamValue, null);
                                }
                            }

                            /**
                             * Initializes the Zendesk SDK with a string rebuilt by decryptString.
                             * On success it sets an anonymous identity from the stored name and
                             * email; on error it shows the failure text through the login error
                             * path.
                             */
                            public void initZendesk(Context context) {
                                ZendeskConfig.INSTANCE.init(context, decryptString(28,
                                            new int[]{}).intern(), "", "YOUR_ZENDESK_CLIENT_ID", new ZendeskCallback() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        Identity identity = new AnonymousIdentity.Builder()
                                                    .withNameIdentifier(sessionManager.preferences.getString("user_name", ""))
                                                    .withEmailIdentifier(sessionManager.preferences.getString("user_account", ""))
                                                    .build();

                                        ZendeskConfig.INSTANCE.setIdentity(identity);
                                    }

                                    @Override
                                    public void onError(ErrorResponse errorResponse) {
                                        createLoginFailedException(getString(R.string.token_sending_to_backend_failed));
                                    }
                                });
                            }

                            protected void registerDeviceToZendesk(String deviceToken){
                                // Registers the device token for Zendesk push notifications and
                                // ignores both outcomes.
                                ZendeskConfig.INSTANCE.enablePushWithIdentifier(deviceToken, new ZendeskCallback() {
                                    @Override
                                    public void onSuccess(Object o) {}

                                    @Override
                                    public void onError(ErrorResponse errorResponse) {}

                                });
                            }

                            /**
                             * Final stage shared by every branch that completes sign-in. It stores
                             * the show_contrach flag, driver type and service area, writes the
                             * profile, then shows the loader and fetches settings, which continues
                             * the chain to the main screen.
                             */
                            final void processLogin(UserVO userVO, String registrationId, String appToken){
                                // The key is kept spelled exactly as stored, so any reader must
                                // use the same spelling.
                                sessionManager.editor.putBoolean("show_contrach", false);
                                sessionManager.editor.apply();
                                sessionManager.editor.putString("driver_type", userVO.getVehicleType());
                                sessionManager.editor.apply();
                                // Service area is written only when the response includes one, so
                                // an earlier value otherwise stays.
                                if (userVO.getServiceArea() != null) {
                                    sessionManager.editor.putString("service_area", userVO.getServiceArea().getName());
                                    sessionManager.editor.apply();
                                }
                                doSuccessLogin(userVO, registrationId, appToken);
                                createProgressLoader();
                                requestSettingParameter();
                            }

        /**
         * Appends each of the six permissions that is not granted to the given list and returns
         * that same list, in a fixed order.
         */
        private ArrayList<String> addPermissionRequiredList(ArrayList<String> permissionRequiredList) {
            if (ContextCompat.checkSelfPermission(SplashActivity.this,
                        Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
                permissionRequiredList.add(Manifest.permission.READ_CONTACTS);
            }

            if (ContextCompat.checkSelfPermission(SplashActivity.this,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                permissionRequiredList.add(Manifest.permission.CAMERA);
            }

            if (ContextCompat.checkSelfPermission(SplashActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                permissionRequiredList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if (ContextCompat.checkSelfPermission(SplashActivity.this,
                        Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                permissionRequiredList.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (ContextCompat.checkSelfPermission(SplashActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                permissionRequiredList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (ContextCompat.checkSelfPermission(SplashActivity.this,
                        Manifest.permission.READ_SMS)
                        != PackageManager.PERMISSION_GRANTED) {
                permissionRequiredList.add(Manifest.permission.READ_SMS);
            }

            return permissionRequiredList;
        }

        /**
         * True on API 23 and above, where permissions are granted at runtime.
         */
        private boolean canMakeSmores() {
            //... 6.0 check
            return(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
        }

        /**
         * Below API 23 every permission is reported as held, so the helpers below find nothing to
         * request.
         */
        private boolean hasPermission(String perm) {
            if(canMakeSmores()) {
                return(ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED);
            }
            else {
                return true;
            }
        }

        /**
         * A permission never seen before counts as one to ask, because the default is true.
         */
        private boolean shouldWeAsk(String permission) {
            return(sharedPreferences.getBoolean(permission, true));
        }

        /**
         * Records that a permission was requested, so findRejectedPermissions will later treat it
         * as denied if it is still missing.
         */
        private void markAsAsked(String permission) {
            sharedPreferences.edit().putBoolean(permission, false).apply();
        }

        /**
         * Resets the flag, so the next onCreate treats the permission as not yet asked.
         */
        private void clearMarkAsAsked(String permission) {
            sharedPreferences.edit().putBoolean(permission, true).apply();
        }

        /**
         * Keeps the permissions that are missing and still flagged as never asked.
         */
        private ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted) {
            ArrayList<String> result = new ArrayList<String>();

            for (String perm : wanted) {
                if (!hasPermission(perm) && shouldWeAsk(perm)) {
                    result.add(perm);
                }
            }

            return(result);
        }

        /**
         * Keeps the permissions that are missing and already flagged as asked.
         */
        private ArrayList<String>  findRejectedPermissions(ArrayList<String> wanted) {
            ArrayList<String> result = new ArrayList<String>();

            for (String perm : wanted) {
                if (!hasPermission(perm) && !shouldWeAsk(perm)) {
                    result.add(perm);
                }
            }

            return(result);
        }

        /**
         * Does nothing for an empty list. Otherwise it sends the batch request and marks each
         * entry as asked immediately, because the request call returns before the user answers.
         */
        private void newPermissionHandler(ArrayList<String> permissionsToRequest){
            if (permissionsToRequest.size() > 0) {
                ActivityCompat.requestPermissions(SplashActivity.this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), MY_PERMISSIONS_REQUEST_REQUIRED);
                for(String permToMarkAsAsked : permissionsToRequest)
                    markAsAsked(permToMarkAsAsked);
            }
        }

        /**
         * Ignores the callback arrays and checks each requested permission again. Every one still
         * missing goes to the rejected list and has its asked flag reset; if any are rejected, the
         * retry dialog opens.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissionsRequestResult, int[] grantResults) {

            if (canMakeSmores()) {
                if (requestCode == MY_PERMISSIONS_REQUEST_REQUIRED) {
                    for (String perms : permissionsToRequest ) {
                        if (!hasPermission(perms)){
                            permissionsRejected.add(perms);
                            clearMarkAsAsked(perms);
                        }
                    }

                    if(permissionsRejected.size() > 0) {
                        showDialogRequestAgain("Need To Grant All Permission To Run This App");
                    }
                }
            }
        }

        /**
         * The positive button requests the rejected permissions again, using code 99, and then
         * empties the rejected list. Cancel finishes the activity.
         */
        private void showDialogRequestAgain(String msg) {
            new AlertDialog.Builder(this)
                        .setMessage(msg)
                        .setPositiveButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                permissionsToRequest.clear();
                                permissionsToRequest.addAll(permissionsRejected);
                                newPermissionHandler(permissionsToRequest);
                                permissionsRejected.clear();
                            }
                        })
                        .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .create()
                        .show();
        }

        /**
         * Non-cancelable dialog pointing to the store listing for the other driver app.
         */
        final void showAlertDialogForGocarDriver(){

            new AlertDialog.Builder(SplashActivity.this)
                        .setTitle("")
                        .setCancelable(false)
                        .setMessage("Telah tersedia Aplikasi Gocar Driver terbaru, Segera Download di Playstore")
                        .setPositiveButton("Buka Playstore", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    startActivity(new Intent("android.intent.action.VIEW",
                                                Uri.parse("market://details?id=com.example.driver.car")));
                                } catch (ActivityNotFoundException localActivityNotFoundException) {
                                    // When no app handles the market scheme, it falls back to a
                                    // web URI built by decodeBytes.
                                    startActivity(new Intent("android.intent.action.VIEW",
                                                Uri.parse(decodeBytes(new int[]{},
                                                            new byte[]{}).intern())));
                                }
                            }
                        }).create().show();
        }

        /**
         * The four header ints are start, length, offset and padding. The method copies length
         * chars from encodedChars at start, undoes a running difference using the per-char flags,
         * rotates left by padding, then subtracts offset from every char.
         */
        private String decodeBytes(int[] addressDefs, byte[] encodedQuality) {
            int addressStart = addressDefs[0];
            int addressLength = addressDefs[1];
            int addressOffset = addressDefs[2];
            int addressPadding = addressDefs[3];

            char[] baseSequence = encodedChars;
            char[] baseRead = new char[addressLength];
            System.arraycopy(baseSequence, addressStart, baseRead, 0, addressLength);

            // each char depends on the previous decoded char and its flag bit
            char[] qualityRead = new char[addressLength];
            char foundLowQualityBase = '\0';
            for (int i = 0; i < addressLength; i++) {
                if (encodedQuality[i] == 1) {
                    // Each output is twice the base char plus its flag, minus the previous output.
                    // For example, bases 3 and 5 with flags 1 and 0 give 2*3+1-0 = 7, then 2*5-7 =
                    // 3.
                    qualityRead[i] = (char) ((baseRead[i] << 1) + 1 - foundLowQualityBase);
                } else {
                    qualityRead[i] = (char) ((baseRead[i] << 1) - foundLowQualityBase);
                }
                foundLowQualityBase = qualityRead[i];
            }

            // rotate left by addressPadding chars
            if (addressPadding > 0) {
                // Left rotation by padding. For example, [a, b, c] with padding 1 becomes [b, c,
                // a].
                char[] firstPart = Arrays.copyOfRange(qualityRead, 0, addressPadding);
                char[] secondPart = Arrays.copyOfRange(qualityRead, addressPadding, addressLength);
                int length = addressLength - addressPadding;
                System.arraycopy(secondPart, 0, qualityRead, 0, length);
                System.arraycopy(firstPart, 0, qualityRead, length, addressPadding);
            }

            if (addressOffset > 0) {
                for (int i = 0; i < addressLength; i++) {
                    // Subtracts the offset header, which is the same as addressOffset, from every
                    // char.
                    qualityRead[i] -= addressDefs[2];
                }
            }

            return new String(qualityRead);
        }

                            /**
                             * A 16-round Feistel transform on one 64-bit block. Each round XORs a
                             * subkey into the left word, sets left to right XOR substituteWord of
                             * that value, and moves the value to the right. Subkeys 16 and 17
                             * whiten the final words, which are swapped and written back into
                             * inputChar. It needs at least 18 subkeys.
                             */
                            private static int[] processBlock(char[] inputChar, int[] subkeys, boolean forEncryption){
                                int bitsA = (inputChar[0]<<16)+inputChar[1];
                                int bitsB = (inputChar[2]<<16)+inputChar[3];
                                // Decryption runs the same rounds with the subkey order reversed.
                                // The array is reversed again at the end, so the caller's order is
                                // restored.
                                if(!forEncryption) reverseKey(subkeys);
                                int temp;
                                for(int i=0;i<16;i++){
                                    temp = subkeys[i] ^ bitsA;
                                    bitsA = bitsB ^ substituteWord(temp);
                                    bitsB = temp;
                                }
                                int bitsA_1 = (bitsA ^ subkeys[16]);
                                int bitsB_1 = (bitsB ^ subkeys[17]);
                                // Returned and written back in swapped order: right word first,
                                // then left word.
                                int[] resultBits = new int[]{bitsB_1, bitsA_1};
                                inputChar[0] = (char) (resultBits[0]>>>16);
                                inputChar[1] = (char) resultBits[0];
                                inputChar[2] = (char) (resultBits[1]>>>16);
                                inputChar[3] = (char) resultBits[1];
                                if(!forEncryption) reverseKey(subkeys);
                                return resultBits;
                            }

                            /**
                             * Reverses the array in place. For odd lengths the middle entry stays
                             * put, so [1, 2, 3] becomes [3, 2, 1].
                             */
                            private static void reverseKey(int[] key){
                                for(int i=0;i<key.length/2;i++){
                                    int leftKey = key[i];
                                    key[i] = key[key.length-i-1];
                                    key[key.length-i-1] = leftKey;
                                }
                            }

                            /**
                             * Splits the word into four bytes, from high to low, and combines
                             * their table entries as ((box0 + box1) XOR box2) + box3, all with
                             * 32-bit wraparound. For example, 0x12345678 uses indexes 0x12, 0x34,
                             * 0x56 and 0x78.
                             */
                            private static int substituteWord(int sixty4Word){
                                // The unsigned shift keeps the top byte in 0 to 255 even when the
                                // word is negative.
                                int byte0 = sixty4Word>>>24;
                                int byte1 = sixty4Word>>>16 & 255;
                                int byte2 = sixty4Word>>>8  & 255;
                                int byte3 = sixty4Word      & 255;
                                CipherTables sTables = CipherTables.INSTANCE;
                                int result = sTables.boxes[0][byte0] + sTables.boxes[1][byte1];
                                result = result ^ sTables.boxes[2][byte2];
                                result = result + sTables.boxes[3][byte3];
                                return result;
                            }

                            private static int ceilHalf(int value)
                            {
                                if (value % 2 == 0)
                                {
                                    if (value % 4 == 0)
                                    {
                                        return value / 2;
                                    }
                                    return value / 2 + 1;
                                }

                                if ((value / 2 + 1) % 2 == 0)
                                {
                                    return value / 2 + 1;
                                }
                                return value / 2 + 2;
                            }

                            /**
                             * Loads the driver's price-tier preferences and then opens the main
                             * screen whether the call succeeds or fails.
                             */
                            private void initDriverPreferences() {
                                if (mClient == null) {
                                    GojekApplication _app = ((GojekApplication) getApplicationContext());
                                    if (_app.webClientFactory == null) {
                                        _app.webClientFactory = new ApiClientFactory();
                                    }
                                    mClient = _app.webClientFactory;
                                }
                                String endpoint = ApiConfig.current.baseUrl;
                                mClient.context = context;
                                // Uses its own adapter at the current configured base URL instead
                                // of the shared web service, with logging turned off.
                                RestAdapter adapter = new RestAdapter.Builder().setEndpoint(endpoint).build();
                                adapter.setLogLevel(RestAdapter.LogLevel.NONE);

                                adapter.create(IWebService.class).getDriverPreferences(sessionManager.preferences.getString("token", ""), sessionManager.getUserId(), new retrofit.Callback<DriverPreferenceModel>() {
                                    @Override
                                    public void success(DriverPreferenceModel driverPreferenceModel, Response response) {
                                        List<PriceRangeModel> priceRangeModelList = driverPreferenceModel.getPriceRangeModelList();
                                        // Numbers each tier by position and selects only the tier
                                        // matching the cash tier id. For example, ids 5, 7 and 9
                                        // with tier 7 get indexes 0, 1 and 2, and only the second
                                        // is selected.
                                        for (int i = 0; i < priceRangeModelList.size(); i++) {
                                            priceRangeModelList.get(i).setIndex(i);
                                            if (priceRangeModelList.get(i).getId() == driverPreferenceModel.getPreferenceModel().getCashTierId()) {
                                                priceRangeModelList.get(i).setSelected(true);
                                            } else {
                                                priceRangeModelList.get(i).setSelected(false);
                                            }
                                        }
                                        // The whole annotated list is stored as JSON before
                                        // switching screens.
                                        sessionManager.editor.putString("driver_preferences", GsonFactory.convertToJson(priceRangeModelList));
                                        sessionManager.editor.apply();
                                        gotoMainActivity();
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        // On failure, any preferences stored earlier stay
                                        // unchanged.
                                        gotoMainActivity();
                                    }
                                });
                            }
                        }
