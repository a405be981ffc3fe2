/*
 * Checks the GoCar main screen for a car driver signed in as user 201, using helpers from
 * MainScreenSupport that start the screen and idle until a condition holds. Each test arranges
 * prefs, the local DAOs, the package manager or the backend store, then starts the screen. It then
 * reads the screen's views, the started services and activities, broadcasts, toasts and the calls
 * the store recorded. Robolectric hands out started activities and services in order from queues,
 * so several tests drain them until they reach the one they want.
 */
package com.allatec.gojek.driver.gocar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.activity.inbox.InboxFragment;
import com.allatec.gojek.driver.common.activity.job.HistoryJobFragment;
import com.allatec.gojek.driver.common.activity.main.MainScreenSupport;
import com.allatec.gojek.driver.model.JobStatus;
import com.allatec.gojek.driver.model.vo.InAppMessageDataVO;
import com.allatec.gojek.driver.model.vo.JobVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.driver.InAppMessageDao;
import app.driver.JobDao;

/** Jobs 12-16, 31, 34 and the KTP/SIM item: the GoCar main screen of a signed-in car driver. */
@RunWith(RobolectricTestRunner.class)
public class GoCarMainActivityTest extends MainScreenSupport {

    @Before
    public void carDriver() {
        // The id 201 is the one the tests below use to key active bookings and driver records in
        // the backend store.
        signIn(201, "andi.mobil@example.com", "Andi Pratama", 100000f, "");
    }

    private Fragment content(GoCarMainActivity main) {
        // Drawer items swap fragments in main_content, so this returns whichever screen is shown
        // there.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    @Test
    public void mainScreenShowsTheInboxDriverAndRatingAndStartsServices() {
        GoCarMainActivity main = start(GoCarMainActivity.class);
        TextView rating = (TextView) main.findViewById(R.id.menu_driver_rating_count);
        // The rating is fetched after start, so the wait ends when the label shows it to two
        // decimals, 4.90.
        idleUntil(() -> rating.getText().toString().equals("Rating 4.90"));

        assertTrue(content(main) instanceof InboxFragment);
        assertEquals("Andi Pratama", ((TextView) main.findViewById(R.id.menu_driver_name)).getText().toString());
        // The fetched rating is also stored as a float pref.
        assertEquals(4.9f, prefs.getFloat("driver_rating", 0f), 0.001f);
        // getNextStartedService pops services in start order: the location service first, then
        // PubNub.
        assertEquals("com.allatec.gojek.driver.service.PushLocationService",
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("com.allatec.gojek.driver.service.PubNubService",
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void signedOutStartClosesTheScreenWithoutStartingServices() {
        prefs.edit().putBoolean("is_logon", false).commit();
        // Only create is run; with is_logon false the screen finishes during creation without
        // starting any service.
        GoCarMainActivity main = Robolectric.buildActivity(GoCarMainActivity.class).create().get();
        // Idles the main looper to run anything posted during create.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(main.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void directJobActiveOnTheServerIsSavedAndOpensThePickup() {
        com.google.gson.JsonArray active = new com.google.gson.JsonArray();
        // This job is listed on the server as active for driver 201 when the screen starts.
        active.add(com.google.gson.JsonParser.parseString(
                "{\"jobId\":55,\"orderNo\":\"RB-55\",\"assignType\":1,\"jobType\":1,\"jobStatus\":2}"));
        backend.store.data.getAsJsonObject("activeBookings").add("201", active);
        GoCarMainActivity main = start(GoCarMainActivity.class);
        // The screen finishes once it has saved the job and opened the pickup.
        idleUntil(main::isFinishing);

        assertEquals("RB-55", JobDao.getInstance(app).findById(55).getOrderNo());
        Intent next;
        // Drains started activities until the pickup screen; if none matches, next ends null and
        // the extra read below fails the test.
        while ((next = shadowOf(main).getNextStartedActivity()) != null
                && !next.getComponent().getClassName().endsWith("CustomerPickUpActivity")) {
        }
        assertEquals(55, next.getIntExtra("job_id", 0));
    }

    @Test
    public void forceSignoutPushClosesTheScreen() {
        GoCarMainActivity main = start(GoCarMainActivity.class);
        // The push arrives through the local broadcast manager with the push receiver's action and
        // a FORCE_SIGNOUT type.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.allatec.gojek.driver.PUSH_RECEIVER").putExtra("message_type", "FORCE_SIGNOUT"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void mockLocationIsRefusedWithADialogThatClosesTheScreen() {
        // ALLOW_MOCK_LOCATION set to 1 makes the screen show the refusal dialog at start.
        android.provider.Settings.Secure.putString(app.getContentResolver(),
                android.provider.Settings.Secure.ALLOW_MOCK_LOCATION, "1");
        GoCarMainActivity main = start(GoCarMainActivity.class);
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mock Location Detected", shadowOf(refusal).getTitle().toString());
        // Its positive button closes the screen once the main looper runs the click handler.
        refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushedInAppMessagesOpenTheQueue() {
        InAppMessageDataVO vo = new InAppMessageDataVO();
        vo.setMessageId("m-9");
        vo.setMessage("Promo");
        assertEquals(Integer.valueOf(1), InAppMessageDao.getInstance(app).insert(vo)); // the new row's id

        GoCarMainActivity main = start(GoCarMainActivity.class);
        // A queued message makes the queue screen the first activity started.
        assertEquals("com.allatec.gojek.driver.common.activity.message.InAppMessageQueueActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void toggleTurnsTheDriverInactiveAndBroadcastsIt() {
        GoCarMainActivity main = start(GoCarMainActivity.class);
        ImageView toggle = (ImageView) main.getWindow().getDecorView().findViewById(R.id.img_toggle);
        toggle.performClick();
        // The toggle's confirm is a support-library AlertDialog, so it is fetched through
        // ShadowDialog and cast to that class.
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(DriverState.UNAVAILABLE.ordinal(), prefs.getInt("driver_state", -1));
        boolean sent = false;
        // The loop ORs over every intent sent through the application, so it passes if any one has
        // the DRIVER_IN_ACTIVE action.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            sent |= "com.allatec.gojek.driver.DRIVER_IN_ACTIVE".equals(i.getAction());
        }
        assertTrue(sent);
    }

    @Test
    public void signOutTellsTheBackendClearsTheSessionAndGoesToSplash() {
        GoCarMainActivity main = start(GoCarMainActivity.class);
        // The sign-out item calls the backend, clears is_logon and opens the splash screen before
        // the main screen finishes.
        shadowOf(main).clickMenuItem(R.id.main_menu_item_signout);
        idleUntil(main::isFinishing);

        assertEquals(1, backend.store.calls("POST", "/drivers/sign-out").size());
        assertFalse(prefs.getBoolean("is_logon", false));
        Intent next;
        // Drains started activities until the splash screen; assertNotNull fails if none was
        // started.
        while ((next = shadowOf(main).getNextStartedActivity()) != null
                && !next.getComponent().getClassName().endsWith("SplashActivity")) {
        }
        assertNotNull(next);
    }

    @Test
    public void balanceIsRefreshedAndWithdrawChecksTheAmount() {
        // The backend driver record is given a balance of 75000, which refresh copies into the
        // gojek_pulsa pref.
        backend.store.find("drivers", "userId", "201").addProperty("pulsa", 75000);
        GoCarMainActivity main = start(GoCarMainActivity.class);
        main.findViewById(R.id.menu_driver_refresh_pulsa).performClick();
        idleUntil(() -> prefs.getFloat("gojek_pulsa", 0f) == 75000f);

        main.findViewById(R.id.mRLWithdraw).performClick();
        AlertDialog withdraw = ShadowAlertDialog.getLatestAlertDialog();
        EditText amount = (EditText) withdraw.findViewById(R.id.txt_shopping_price);
        // Withdraw stays disabled while the amount is empty.
        assertFalse(withdraw.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        amount.setText("90000");
        // 90000 exceeds the 75000 balance, so a toast shows and no withdrawal is stored.
        withdraw.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(main.insufficientBalanceMessage, ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.store.array("withdrawals").size());

        // A fresh dialog is opened for the second try.
        main.findViewById(R.id.mRLWithdraw).performClick();
        withdraw = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) withdraw.findViewById(R.id.txt_shopping_price)).setText("30000");
        withdraw.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 30000 passes: the balance drops to 75000 minus 30000, that is 45000, and one withdrawal
        // of 30000 is stored.
        idleUntil(() -> prefs.getFloat("gojek_pulsa", 0f) == 45000f);
        assertEquals(30000, backend.store.array("withdrawals").get(0).getAsJsonObject().get("amount").getAsInt());
        assertEquals("Withdraw berhasil", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forbiddenAppIsListedAndTheInstalledAppsArePosted() {
        PackageInfo fake = new PackageInfo();
        fake.packageName = "com.lexa.fakegps";
        fake.applicationInfo = new android.content.pm.ApplicationInfo();
        fake.applicationInfo.packageName = "com.lexa.fakegps";
        // The package is registered with the package manager, so the screen's scan of installed
        // apps finds it.
        shadowOf(app.getPackageManager()).installPackage(fake);

        GoCarMainActivity main = start(GoCarMainActivity.class);
        // a screen left from an earlier test may post its own list too: wait for this one's
        idleUntil(() -> backend.store.array("installedApps").toString().contains("com.lexa.fakegps"));
        // The warning dialog's list gets one row per forbidden app found, numbered from 1.
        ViewGroup list = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.linear_forbid_list);
        assertEquals(1, list.getChildCount());
        assertEquals("1.", ((TextView) list.getChildAt(0).findViewById(R.id.tvNumber)).getText().toString());
    }

    @Test
    public void jobHistoryListsTheDoneJobs() {
        JobVO job = new JobVO();
        job.setJobId(77);
        job.setOrderNo("RB-77");
        JobDao.getInstance(app).saveJob(job);
        // A job saved and then set to DONE is the only one the history lists.
        JobDao.getInstance(app).updateStatus(77, JobStatus.DONE);
        GoCarMainActivity main = start(GoCarMainActivity.class);

        main.findViewById(R.id.drawer_item_job_history).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Clicking history replaces the inbox with HistoryJobFragment.
        assertTrue(content(main) instanceof HistoryJobFragment);
        ListView list = (ListView) content(main).getView().findViewById(R.id.history_job_list);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void ktpSimItemOpensTheDocumentEntry() {
        GoCarMainActivity main = start(GoCarMainActivity.class);
        main.findViewById(R.id.mRLKTPSIM).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Drains every activity started so far, so the next read returns only the one btnSim
        // starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        // btnSim sits in the document fragment that the KTP/SIM item shows.
        content(main).getView().findViewById(R.id.btnSim).performClick();

        Intent entry = shadowOf(main).getNextStartedActivity();
        assertEquals("com.allatec.gojek.driver.common.activity.ktpsim.IdActivity", entry.getComponent().getClassName());
        // The entry screen gets Type SIM, which selects the document being entered.
        assertEquals("SIM", entry.getStringExtra("Type"));
    }
}
