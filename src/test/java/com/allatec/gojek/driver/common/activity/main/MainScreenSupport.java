/*
 * Shared set-up for the main-screen and launcher tests. Before each test it takes a freshly reset
 * BackendStub, gives the app's package a signature, sets the mock-location setting to off, and
 * clears the static instances of three database helpers. After each test it unregisters screens
 * from EventBus and drops the LocalBroadcastManager instance. A session comes from signIn, which
 * writes the preferences directly, or from signInThroughSplash, which goes through the launcher's
 * login and the account chooser. start binds PushLocationService before setting up a screen, and
 * idleUntil runs the main looper until asynchronous replies land.
 */
package com.allatec.gojek.driver.common.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.splash.SplashActivity;
import com.allatec.gojek.driver.service.PushLocationService;

import app.driver.DriverDatabaseHelper;
import app.driver.EventBus;
import app.driver.InAppMessageDao;
import app.driver.JobDao;
import backend.BackendStub;

/** What the main-screen tests share: a signed-in driver (prefs as Splash leaves them), the signed app, the backend. */
public abstract class MainScreenSupport {
    protected Application app;
    /**
     * Stays null until signIn or signInThroughSplash sets it.
     */
    protected SharedPreferences prefs;
    protected BackendStub backend;

    @Before
    public void signedIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The stub is started and then reset, so data that a previous test changed does not carry
        // over.
        backend = BackendStub.start();
        backend.reset();
        // The signature goes on the package info that the package manager holds for the app, so
        // code reading the app's signatures finds one.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[] {new Signature("30820122")};
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "0"); // as on a device
        // the app's database helpers are singletons: each test starts on a new database
        for (Class<?> c : new Class<?>[] {DriverDatabaseHelper.class, JobDao.class, InAppMessageDao.class}) {
            // Only static, non-final fields of an object type other than String are set to null,
            // so cached instances are dropped while constants, primitives and strings stay.
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()
                        && !f.getType().equals(String.class)) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** The preferences SplashActivity.doSuccessLogin (and the bike sign-in's driver_type) leaves. */
    protected void signIn(int userId, String account, String name, float pulsa, String driverType) {
        // The same private preferences file that the app reads; prefs is kept for the tests' own
        // reads and edits.
        prefs = app.getSharedPreferences("com.allatec.gojek.driver", Context.MODE_PRIVATE);
        // The phone number ends with the user id; vehicle_type and driver_type are bike only for
        // the bike type and otherwise empty.
        prefs.edit().putString("user_account", account).putBoolean("is_logon", true).putString("user_name", name)
                .putString("phone", "081200000" + userId).putInt("user_id", userId).putBoolean("received_job_status", true)
                .putFloat("gojek_pulsa", pulsa).putString("user_image_url", "").putString("gcm_registration_id", "reg-" + userId)
                .putString("app_token", "app-token").putString("token", "token-" + userId).putString("phone_imei", "3569")
                .putString("user_no_polisi", "B 1 XY").putBoolean("is_connected_to_internet", true)
                .putString("vehicle_type", driverType.equals("bike") ? "bike" : "").putBoolean("IS_ACTIVE", true)
                .putString("driver_type", driverType.equals("bike") ? "bike" : "").commit();
    }

    /** Lets the main thread run until done (Retrofit answers on the main looper), at most 10 s. */
    protected static void idleUntil(BooleanSupplier done) {
        // Up to 500 rounds, each moving the looper's clock on by 20 ms and sleeping 20 ms of real
        // time so work on other threads can finish; 500 × 20 ms gives the 10 s limit. The
        // condition is checked before any idling, so one that already holds returns at once.
        for (int i = 0; i < 500; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            LockSupport.parkNanos(20_000_000L);
        }
        throw new AssertionError("timed out");
    }

    protected static Intent nextStarted(Activity activity) {
        // A one-element array holds the intent because the lambda cannot assign a local; it waits
        // until any activity has been started and fails on timeout.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, null).get();
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        // binding starts the location service in the app's process, as on a device
        PushLocationService location = Robolectric.buildService(PushLocationService.class).create().get();
        // A new service instance is created on each start, and bindService calls for its component
        // are answered with that instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushLocationService.class), location.onBind(null));
        // setup runs the activity through create, start, post-create, resume and visible; the idle
        // then runs the work those steps posted.
        ActivityController<T> activity = Robolectric.buildActivity(screen, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The launcher screen, the app's permissions granted. */
    protected SplashActivity launch() {
        // The permissions are granted before the screen is built, so they already hold during its
        // set-up.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_SMS);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Taps login on the launcher screen and answers Android's account chooser. */
    protected SplashActivity signInThroughSplash(String account) {
        SplashActivity splash = launch();
        // The login button starts the account chooser, and that started intent is answered with
        // RESULT_OK and the chosen account name.
        splash.findViewById(R.id.splash_try_again).performClick();
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
        // prefs is set here as well, because this path does not go through signIn.
        prefs = app.getSharedPreferences("com.allatec.gojek.driver", Context.MODE_PRIVATE);
        return splash;
    }

    /** The main screen that the sign-in opens, started from the launcher screen's intent. */
    protected <T extends Activity> ActivityController<T> mainScreenAfterSignIn(String account, Class<T> screen) {
        // Fails unless the launcher started the expected class, then starts that class with the
        // launcher's intent so its extras reach the screen.
        Intent main = nextStarted(signInThroughSplash(account));
        assertEquals(screen.getName(), main.getComponent().getClassName());
        return start(screen, main);
    }

    /** The screens stay on the app's static event bus and broadcast manager: take them off for the next test. */
    @After
    public void leave() throws Exception {
        // subscriptions is a private list on the EventBus instance; each entry's private
        // subscriber field is read, and only activities and support fragments are unregistered, so
        // other subscribers stay.
        Field field = EventBus.class.getDeclaredField("subscriptions");
        field.setAccessible(true);
        for (Object subscription : (List<?>) field.get(EventBus.getInstance())) {
            Field subscriber = subscription.getClass().getDeclaredField("subscriber");
            subscriber.setAccessible(true);
            Object target = subscriber.get(subscription);
            if (target instanceof Activity || target instanceof android.support.v4.app.Fragment) {
                EventBus.unregister(target);
            }
        }
        // a new broadcast manager drops their receivers
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
    }
}
