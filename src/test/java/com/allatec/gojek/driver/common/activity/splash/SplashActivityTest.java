/*
 * Robolectric tests of SplashActivity against BackendStub cover sign-in through the account
 * chooser and its failures, the launch of an already signed-in driver, the contract and update
 * prompts, and the screen menu behind btn_endor. Most tests start with signInThroughSplash or
 * launch from MainScreenSupport, then follow the next started intent with nextStarted, which idles
 * until one exists, and compare its class name. Others read the latest alert dialog, the stub's
 * recorded requests and data, or the session preferences.
 */
package com.allatec.gojek.driver.common.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.main.MainScreenSupport;
import com.allatec.gojek.driver.gocar.CarMainActivity;
import com.allatec.gojek.driver.gocar.CommonActivity;
import com.allatec.gojek.driver.gocar.ToggleActivity;
import com.allatec.gojek.driver.gocar.camera.TakePictureActivity;
import com.allatec.gojek.driver.gocar.forgotpassword.ForgotPassWordActivity;
import com.allatec.gojek.driver.gocar.profile.ProfileActivity;
import com.allatec.gojek.driver.gocar.registration.SignUpActivity;
import com.allatec.gojek.driver.service.PubNubService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import app.driver.SettingParameterRepository;

/** Jobs 1-5: sign-in and set-up, the update prompt, the contract, the screen menu (btn_endor) and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends MainScreenSupport {

    /**
     * Waits until some alert dialog exists, then returns the newest one.
     */
    private static AlertDialog latestDialog() {
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void bikeDriverSignsInAndIsSetUpForTheMainScreen() {
        // In the stub's data this account is user 101, a bike driver, as the checks below show.
        SplashActivity splash = signInThroughSplash("budi.motor@example.com");

        Intent main = nextStarted(splash);
        assertEquals("com.allatec.gojek.driver.common.activity.main.MainActivity", main.getComponent().getClassName());
        SharedPreferences session = app.getSharedPreferences("com.allatec.gojek.driver", Context.MODE_PRIVATE);
        assertTrue(session.getBoolean("is_logon", false));
        assertEquals(101, session.getInt("user_id", 0));
        assertEquals("token-101", session.getString("token", ""));
        assertEquals("bike", session.getString("driver_type", ""));
        // Sign-in also stores the server's setting parameters, and the ping interval must read 20.
        assertEquals("20", new SettingParameterRepository(app).findByName("DRIVER_APPS_PING_INTERVAL").getValue());
        // the backend got the GCM id as the device token, and the in-app message token
        assertEquals(session.getString("gcm_registration_id", ""),
                backend.store.calls("POST", "/drivers/sign-in").get(0).header("X-DeviceToken"));
        assertEquals(1, backend.store.array("inAppMessageTokens").size());
        // PubNubService started; the location and settings alarms scheduled
        assertEquals(PubNubService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(2, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }

    @Test
    public void carDriverGoesToTheGoCarMainScreen() {
        // The manufacturer and model are set before sign-in, because the request body sent to
        // /drivers/sign-in is checked for them below.
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setModel("Redmi Note 4");
        SplashActivity splash = signInThroughSplash("andi.mobil@example.com");

        Intent main = nextStarted(splash);
        assertEquals("com.allatec.gojek.driver.gocar.GoCarMainActivity", main.getComponent().getClassName());
        // The recorded sign-in request is parsed as JSON to read its phone fields.
        com.google.gson.JsonObject sent = backend.store.calls("POST", "/drivers/sign-in").get(0).json();
        assertEquals("Redmi Note 4", sent.get("phoneModel").getAsString());
        assertEquals("Xiaomi", sent.get("phoneMake").getAsString());
    }

    @Test
    public void unknownAccountIsRefusedAndLoginIsOfferedAgain() {
        SplashActivity splash = signInThroughSplash("nobody@example.com");

        // The refusal message must name the account that the chooser returned.
        AlertDialog refusal = latestDialog();
        assertEquals("Akun nobody@example.com tidak terdaftar sebagai driver",
                shadowOf(refusal).getMessage().toString());
        // Login is offered again: the button must be both visible and enabled.
        View login = splash.findViewById(R.id.splash_try_again);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertTrue(login.isEnabled());
    }

    @Test
    public void serverErrorOnSignInOffersLoginAgain() {
        backend.store.data.addProperty("drivers", "unreadable"); // the server fails with 500
        SplashActivity splash = signInThroughSplash("budi.motor@example.com");

        View login = splash.findViewById(R.id.splash_try_again);
        // Waits for the single sign-in request, then for the login button to be enabled again
        // after the failure.
        idleUntil(() -> backend.store.calls("POST", "/drivers/sign-in").size() == 1);
        idleUntil(login::isEnabled);
        assertEquals(View.VISIBLE, login.getVisibility());
    }

    @Test
    public void settingsThatFailToLoadStillLeadToTheMainScreen() {
        // A failing settings request does not stop the flow; the main screen must still be
        // started.
        backend.store.data.addProperty("settingParameters", "unreadable"); // the server fails with 500
        SplashActivity splash = signInThroughSplash("budi.motor@example.com");

        Intent main = nextStarted(splash);
        assertEquals("com.allatec.gojek.driver.common.activity.main.MainActivity", main.getComponent().getClassName());
    }

    @Test
    public void signedInDriverWithAnUpdateReminderPendingGoesStraightToTheMainScreen() {
        // A signed-in session with updateSession set and an update reminder one hour ahead
        // (3600000 ms) in the default preferences; launch must still go straight to MainActivity.
        signIn(101, "budi.motor@example.com", "Budi", 50000f, "bike");
        prefs.edit().putBoolean("updateSession", true).commit();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("w.reminder.time", System.currentTimeMillis() + 3600000L).commit();
        SplashActivity splash = launch();

        Intent main = nextStarted(splash);
        assertEquals("com.allatec.gojek.driver.common.activity.main.MainActivity", main.getComponent().getClassName());
    }

    @Test
    public void pendingContractIsShownAndAccepted() {
        // This account, user 102, has a pending contract in the stub, so a notice comes before the
        // main screen.
        SplashActivity splash = signInThroughSplash("sari.motor@example.com");

        AlertDialog notice = latestDialog();
        assertTrue(shadowOf(notice).getMessage().toString().startsWith("Pembaharuan kontak perjanjian"));
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The contract dialog replaces the notice as the latest dialog; waiting for a different
        // instance keeps the notice from being read again.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != notice);
        AlertDialog contract = ShadowAlertDialog.getLatestAlertDialog();
        contract.findViewById(R.id.btnAgree).performClick();

        // Agreeing starts the main screen, sets the stub's contract for driver 102 to status 1,
        // and saves the contract JSON with that status in the session.
        Intent main = nextStarted(splash);
        assertEquals("com.allatec.gojek.driver.common.activity.main.MainActivity", main.getComponent().getClassName());
        assertEquals(1, backend.store.find("contracts", "driverId", "102").get("status").getAsInt());
        assertTrue(app.getSharedPreferences("com.allatec.gojek.driver", Context.MODE_PRIVATE)
                .getString("driver_contract", "").contains("\"status\":1"));
    }

    @Test
    public void newerVersionOnTheServerPromptsTheUpdate() {
        // Raising the server's version to code 5, name 5.0, makes launch show the update prompt.
        backend.store.data.getAsJsonObject("appVersion").addProperty("version_code", 5);
        backend.store.data.getAsJsonObject("appVersion").addProperty("version_name", "5.0");
        SplashActivity splash = launch();

        AlertDialog prompt = latestDialog();
        assertEquals(splash.getString(R.string.update_new_version), shadowOf(prompt).getTitle().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts UpdateActivity, which carries the server's version name.
        Intent update = nextStarted(splash);
        assertEquals("com.allatec.gojek.driver.forceupdate.UpdateActivity", update.getComponent().getClassName());
        assertEquals("5.0", update.getStringExtra("version_name"));
    }

    @Test
    public void menuButtonOpensTheScreenMenuAndEachOfItsScreens() {
        SplashActivity splash = launch();
        // btn_endor opens CommonActivity, read at once without idling.
        splash.findViewById(R.id.btn_endor).performClick();
        Intent open = shadowOf(splash).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), open.getComponent().getClassName());

        CommonActivity menu = Robolectric.buildActivity(CommonActivity.class, open).setup().get();
        // Parallel arrays: tapping ids[i] must start screens[i], and both login and endor lead to
        // CarMainActivity.
        int[] ids = {R.id.password, R.id.toogle, R.id.login, R.id.profile, R.id.snap, R.id.endor, R.id.sign_up};
        Class<?>[] screens = {ForgotPassWordActivity.class, ToggleActivity.class, CarMainActivity.class,
                ProfileActivity.class, TakePictureActivity.class, CarMainActivity.class, SignUpActivity.class};
        // Each click's started intent is popped at once, so every step checks only the screen that
        // its own click opened.
        for (int i = 0; i < ids.length; i++) {
            menu.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
