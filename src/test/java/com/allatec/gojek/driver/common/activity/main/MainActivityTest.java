/*
 * Robolectric tests drive MainActivity as a signed-in bike driver against BackendStub. Each test
 * checks which fragment fills R.id.main_content, which requests the stub recorded, and what
 * reached the shared preferences, toasts, dialogs or started intents. A session comes from signIn,
 * which writes the preferences directly, or from mainScreenAfterSignIn, which goes through the
 * launcher screen; start then binds the location service and sets up the screen. Server replies
 * arrive on the main looper, so reads of fetched data sit behind idleUntil, whose timeout also
 * serves as the assertion. Push tests empty the started-service queue, then hand a bundle to
 * PushTestSupport.deliver.
 */
package com.allatec.gojek.driver.common.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.activity.feedback.DriverFeedback;
import com.allatec.gojek.driver.common.activity.history.HistoryFragment;
import com.allatec.gojek.driver.common.activity.inbox.InboxFragment;
import com.allatec.gojek.driver.common.activity.job.BidJob;
import com.allatec.gojek.driver.common.activity.job.HistoryJobFragment;
import com.allatec.gojek.driver.common.activity.message.InAppMessageDetails;
import com.allatec.gojek.driver.common.activity.message.InAppMessageQueueActivity;
import com.allatec.gojek.driver.common.activity.performa.PerformaFragment;
import com.allatec.gojek.driver.common.contract.ContractFragment;
import com.allatec.gojek.driver.push.PushTestSupport;
import com.allatec.gojek.driver.util.seekbar.SnappingSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.BackendStub;

/** Jobs 13-19, 30-34 and the contract item: the main screen of a signed-in bike driver. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends MainScreenSupport {

    /**
     * The session for user 101, a bike driver with a balance of 50000, is written before start, so
     * it is already in the preferences when MainActivity is created; the withdraw test measures
     * its amounts against that 50000.
     */
    private MainActivity startBudi() {
        signIn(101, "budi.motor@example.com", "Budi Santoso", 50000f, "bike");
        return start(MainActivity.class);
    }

    /**
     * Pending main-looper work runs first, so a fragment transaction that a click posted is
     * committed before the lookup; without the idle the previous fragment could still be found.
     */
    private static Fragment content(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /**
     * A plain cast of the lookup: it gives null when the id is absent under root and throws
     * ClassCastException when the view is not a TextView.
     */
    private static TextView text(View root, int id) {
        return (TextView) root.findViewById(id);
    }

    @Test
    public void bikeMainScreenOpensTheInboxAndShowsTheDriver() {
        MainActivity main = startBudi();
        // The rating comes from the stub asynchronously, so the test polls until the drawer shows
        // it before checking the other views.
        idleUntil(() -> text(main.getWindow().getDecorView(), R.id.menu_driver_rating_count).getText().toString().equals("Rating 4.80"));

        assertTrue(content(main) instanceof InboxFragment);
        assertEquals("budi.motor@example.com", text(main.getWindow().getDecorView(), R.id.menu_driver_email_account).getText().toString());
        // Opening the screen must make exactly one cancel-reason list request; a second fetch
        // fails this.
        assertEquals(1, backend.store.calls("GET", "/cancelreason/driver/list").size());
    }

    @Test
    public void inboxShowsTheSinbinStatusAndTheSliderPostsTheCashTier() {
        signIn(102, "sari.motor@example.com", "Sari Wulandari", 20000f, "bike");
        // Three tiers with ids 1 to 3, the middle one selected; the slider later moves to the last
        // index 2, whose tier id is 3.
        prefs.edit().putString("driver_preferences", "[{\"id\":1,\"index\":0,\"selected\":false},"
                + "{\"id\":2,\"index\":1,\"selected\":true},{\"id\":3,\"index\":2,\"selected\":false}]").commit();
        MainActivity main = start(MainActivity.class);
        View inbox = content(main).getView();
        // The sinbin status is fetched from the stub, so the test waits for it before checking
        // that its row is visible.
        idleUntil(() -> text(inbox, R.id.sinBinStatusTV).getText().toString().equals("SUSPEND"));
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.sinBinLL).getVisibility());

        SnappingSeekBar slider = null;
        // Only direct children of mainLayout are scanned, and the last SnappingSeekBar found is
        // kept.
        LinearLayout layout = (LinearLayout) inbox.findViewById(R.id.mainLayout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof SnappingSeekBar) {
                slider = (SnappingSeekBar) layout.getChildAt(i);
            }
        }
        // The slider's platform SeekBar is taken as its first child.
        SeekBar bar = (SeekBar) slider.getChildAt(0);
        bar.setProgress(100); // the driver drags the knob to the last tier and lets go
        // No touch events happen in the test, so the release callback is called by hand with the
        // moved bar before waiting for the preference POST.
        slider.onStopTrackingTouch(bar);
        // Waits for exactly one POST, then reads the stored preference: cash_tier_id 3 is the id
        // of the entry at index 2 written above.
        idleUntil(() -> backend.store.calls("POST", "/v1/drivers/preferences").size() == 1);
        assertEquals(3, backend.store.data.getAsJsonObject("driverPreferences").getAsJsonObject("preference").get("cash_tier_id").getAsInt());
    }

    @Test
    public void transactionHistoryShowsTheBalanceLog() {
        MainActivity main = startBudi();
        // Tapping the transaction item swaps HistoryFragment into the content area; content idles
        // first so the swap is visible.
        main.findViewById(R.id.drawer_item_transaction_title).performClick();
        Fragment history = content(main);
        assertTrue(history instanceof HistoryFragment);
        ListView list = (ListView) history.getView().findViewById(R.id.listHistory);
        // The adapter is only set once the log arrives, so both a null adapter and a short list
        // are waited out.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        assertEquals(3, list.getAdapter().getCount()); // two entries and the footer
    }

    @Test
    public void transactionHistoryIsRestoredWhenTheScreenIsRecreated() {
        signIn(101, "budi.motor@example.com", "Budi Santoso", 50000f, "bike");
        // The two-argument start returns the controller, which recreate needs; the one-argument
        // form returns only the activity.
        ActivityController<MainActivity> controller = start(MainActivity.class, null);
        controller.get().findViewById(R.id.drawer_item_transaction_title).performClick();
        assertTrue(content(controller.get()) instanceof HistoryFragment);

        controller.recreate(); // e.g. the device is rotated; the new screen opens its inbox over the restored history
        // The first log request came before recreation; the second, from the restored history,
        // must ask for page 0 of driver 101, the user id written by signIn.
        idleUntil(() -> backend.store.calls("GET", "/driver-pulsa-log/list").size() == 2);
        BackendStub.Call again = backend.store.calls("GET", "/driver-pulsa-log/list").get(1);
        assertEquals("0", again.query.get("page"));
        assertEquals("101", again.query.get("driverId"));
        // Back leaves the inbox that was opened on top, so the restored HistoryFragment is current
        // again and still has a view.
        controller.get().onBackPressed();
        Fragment history = content(controller.get());
        assertTrue(history instanceof HistoryFragment);
        assertNotNull(history.getView());
    }

    @Test
    public void performanceAndFeedbackShowTheServersFigures() {
        MainActivity main = startBudi();
        // The performance item swaps in PerformaFragment, and its pickup figure of 80% comes from
        // the stub.
        main.findViewById(R.id.mRLPerforma).performClick();
        View performa = content(main).getView();
        assertTrue(content(main) instanceof PerformaFragment);
        idleUntil(() -> text(performa, R.id.totalPickupTV).getText().toString().equals("80%"));
        assertEquals("PERFORMA HARI INI", text(performa, R.id.titleTV).getText().toString());

        // The rating item swaps in DriverFeedback; waiting for a single feedback item is itself
        // the check, since idleUntil throws once its time limit passes.
        main.findViewById(R.id.mRLRating).performClick();
        assertTrue(content(main) instanceof DriverFeedback);
        android.support.v7.widget.RecyclerView feedback = (android.support.v7.widget.RecyclerView)
                content(main).getView().findViewById(R.id.feedbackCustomerRV);
        idleUntil(() -> feedback.getAdapter().getItemCount() == 1);
    }

    @Test
    public void messageInboxListsMessagesAndOpensTheDetails() {
        MainActivity main = startBudi();
        main.findViewById(R.id.drawer_item_job_message).performClick();
        ListView list = (ListView) content(main).getView().findViewById(R.id.lv_in_app_messages);
        idleUntil(() -> list.getAdapter().getCount() == 1);
        // The empty loop discards every activity started so far, because getNextStartedActivity
        // removes each one; the read below then sees only what the item click starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        shadowOf(list).performItemClick(0);

        // The click starts the details screen with message_id m1, the stub's message, and the same
        // intent then builds InAppMessageDetails to check its body.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("m1", open.getStringExtra("message_id"));
        InAppMessageDetails details = Robolectric.buildActivity(InAppMessageDetails.class, open).setup().get();
        WebView page = (WebView) details.findViewById(R.id.wv_details_message_content);
        // The test polls until the WebView has loaded data before reading it.
        idleUntil(() -> shadowOf(page).getLastLoadData() != null);
        assertEquals("<p>Selamat bergabung.</p>", shadowOf(page).getLastLoadData().data);
    }

    @Test
    public void contractItemShowsTheContractAndAgreeingReturnsToTheInbox() {
        signIn(102, "sari.motor@example.com", "Sari Wulandari", 20000f, "bike");
        MainActivity main = start(MainActivity.class);
        // User 102's session is used because the stub holds a contract for driver 102, which is
        // checked at the end.
        main.findViewById(R.id.mRLContract).performClick();
        Fragment contract = content(main);
        assertTrue(contract instanceof ContractFragment);
        WebView page = (WebView) contract.getView().findViewById(R.id.wvContract);
        idleUntil(() -> shadowOf(page).getLastLoadData() != null);

        // Agreeing must bring back InboxFragment and leave the stub's contract for driver 102 with
        // status 1.
        contract.getView().findViewById(R.id.btnAgree).performClick();
        idleUntil(() -> content(main) instanceof InboxFragment);
        assertEquals(1, backend.store.find("contracts", "driverId", "102").get("status").getAsInt());
    }

    /**
     * Pops started intents until one whose component class name ends with classSuffix, skipping
     * intents that have no component; it returns null once the queue is empty. Unlike
     * nextStarted(Activity) in MainScreenSupport it does not idle, so the intent must already be
     * queued.
     */
    private static Intent nextStarted(MainActivity main, String classSuffix) {
        Intent next;
        while ((next = shadowOf(main).getNextStartedActivity()) != null
                && (next.getComponent() == null || !next.getComponent().getClassName().endsWith(classSuffix))) {
        }
        return next;
    }

    @Test
    public void toggleTurnsTheDriverInactiveAndSignOutClearsTheSessionAndGoesToSplash() {
        MainActivity main = startBudi();
        ((ImageView) main.getWindow().getDecorView().findViewById(R.id.img_toggle)).performClick();
        // The toggle asks for confirmation in an alert dialog; its positive button makes the
        // driver unavailable.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The -1 default makes a missing driver_state fail instead of matching an ordinal; only
        // the newest recorded broadcast is then checked.
        assertEquals(DriverState.UNAVAILABLE.ordinal(), prefs.getInt("driver_state", -1));
        assertEquals("com.allatec.gojek.driver.DRIVER_IN_ACTIVE", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());

        // Sign-out is a menu item; after the activity finishes there must be one sign-out POST, a
        // cleared logon flag, a stopped PushLocationService and a started SplashActivity.
        shadowOf(main).clickMenuItem(R.id.main_menu_item_signout);
        idleUntil(main::isFinishing);
        assertEquals(1, backend.store.calls("POST", "/drivers/sign-out").size());
        assertFalse(prefs.getBoolean("is_logon", false));
        assertEquals("com.allatec.gojek.driver.service.PushLocationService", shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(nextStarted(main, "SplashActivity") != null);
    }

    @Test
    public void withdrawChecksTheAmountAndAnUnavailableServiceOffersTheBikeAppUpdate() {
        MainActivity main = startBudi();
        // The withdraw dialog opens with its confirm button disabled while the amount is empty.
        main.findViewById(R.id.mRLWithdraw).performClick();
        AlertDialog withdraw = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(withdraw.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        EditText amount = (EditText) withdraw.findViewById(R.id.txt_shopping_price);
        // 90000 is more than the 50000 balance, so confirming must show the insufficient-balance
        // toast.
        amount.setText("90000");
        withdraw.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.insufficientBalanceMessage, ShadowToast.getTextOfLatestToast());
        // An amount of 0 disables the confirm button again.
        amount.setText("0");
        assertFalse(withdraw.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // 30000 is within the balance; once the server answers, the stored balance must be 50000 −
        // 30000 = 20000.
        amount.setText("30000");
        withdraw.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> prefs.getFloat("gojek_pulsa", 0f) == 20000f);
        assertEquals("Withdraw berhasil", ShadowToast.getTextOfLatestToast());

        // Putting withdrawUnavailable into the stub's data makes the next withdraw come back with
        // this notice, which the wait below looks for.
        backend.store.data.addProperty("withdrawUnavailable", "Layanan sedang dalam perbaikan");
        main.findViewById(R.id.mRLWithdraw).performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) again.findViewById(R.id.txt_shopping_price)).setText("1000");
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the progress dialog comes first; the server's notice follows it
        idleUntil(() -> "Layanan sedang dalam perbaikan".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the notice opens the store page of the bike app, read from the data of the
        // next started intent.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.gojek.driver.bike", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void autoBidSwitchIsSavedAndPushedMessagesShowDialogs() {
        MainActivity main = startBudi();
        ((Switch) main.findViewById(R.id.switch_activated)).setChecked(true);
        // Toggling the switch saves the auto-bid setting as JSON in setting_auto at once, with no
        // idle before the read.
        assertTrue(prefs.getString("setting_auto", "").contains("\"activated\":true"));

        // LocalBroadcastManager delivers through a main-thread handler, so each broadcast is
        // followed by an idle. COMMON_MESSAGE carries a JSON title and message, and the dialog
        // must show the message text.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.allatec.gojek.driver.PUSH_RECEIVER").putExtra("message_type", "COMMON_MESSAGE")
                .putExtra("push_message", "{\"title\":\"Info\",\"message\":\"Jalan ditutup\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Jalan ditutup", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // ORDER_AWARD carries plain text, and its dialog is recognised by the title Selamat.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.allatec.gojek.driver.PUSH_RECEIVER").putExtra("message_type", "ORDER_AWARD")
                .putExtra("push_message", "Bonus 10.000"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Selamat", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void forbiddenAppIsReportedAndListedAndJobHistoryOpens() {
        // An extra installed package is registered before the screen starts, so the forbidden-app
        // check made at start-up can find it.
        PackageInfo fake = new PackageInfo();
        fake.packageName = "com.lexa.fakegps";
        fake.applicationInfo = new android.content.pm.ApplicationInfo();
        fake.applicationInfo.packageName = "com.lexa.fakegps";
        shadowOf(app.getPackageManager()).installPackage(fake);

        MainActivity main = startBudi();
        // The check fills forbidden_apps asynchronously; the stub must then hold an installed-app
        // list naming the package, and the warning dialog must list exactly one row.
        idleUntil(() -> !prefs.getString("forbidden_apps", "").isEmpty());
        assertTrue(backend.store.array("installedApps").get(0).toString().contains("com.lexa.fakegps"));
        ViewGroup list = (ViewGroup) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.linear_forbid_list);
        assertEquals(1, list.getChildCount());

        // The job history item swaps in HistoryJobFragment.
        main.findViewById(R.id.drawer_item_job_history).performClick();
        assertTrue(content(main) instanceof HistoryJobFragment);
    }

    /** A GCM message through the stand-in, once the services that the sign-in started are taken. */
    private void push(Bundle data) {
        // The loop body is empty because getNextStartedService removes each entry as it reads it.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        PushTestSupport.deliver(app, data);
    }

    private MainActivity budiWithAnOffer() {
        // Goes through the launcher's sign-in instead of signIn, and opens the main screen from
        // the intent that the launcher started.
        MainActivity main = mainScreenAfterSignIn("budi.motor@example.com", MainActivity.class).get();
        // The job field embeds the stub's bid job 9001, so the offer and the stored job agree;
        // startTime is taken from the current clock, not a fixed value.
        push(PushTestSupport.message("NEW_JOB_BIDDING", "{\"bidId\":90011,\"startTime\":" + System.currentTimeMillis()
                + ",\"bidTime\":30,\"participantId\":1,\"bidVersion\":1,\"job\":" + backend.store.data.getAsJsonObject("bidJobs").get("9001") + "}"));
        return main;
    }

    @Test
    public void pushedOfferShowsOnTheBikeScreenAndTheBidReachesTheServer() {
        MainActivity main = budiWithAnOffer();
        Fragment offer = content(main);
        // The offer replaces the content with BidJob, whose arguments carry job_id 9001 from the
        // pushed job.
        assertTrue(offer instanceof BidJob);
        assertEquals(9001, offer.getArguments().getInt("job_id"));

        // Accepting asks for confirmation; after the positive button the stub must record exactly
        // one bid, for job 9001.
        main.findViewById(R.id.job_accept_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> backend.store.array("bids").size() == 1);
        assertEquals(9001, backend.store.array("bids").get(0).getAsJsonObject().get("jobId").getAsInt());
    }

    @Test
    public void withdrawnOfferLeavesTheBikeScreen() {
        MainActivity main = budiWithAnOffer();
        assertTrue(content(main) instanceof BidJob);
        // Through the ActivityManager shadow, the app reports a single task whose top activity is
        // MainActivity, set before the SELF_KILL push arrives.
        ActivityManager.RecentTaskInfo front = new ActivityManager.RecentTaskInfo();
        front.topActivity = new ComponentName(app, MainActivity.class);
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        shadowOf(task).setTaskInfo(front);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(Collections.singletonList(task));

        // SELF_KILL names the offer's bid 90011 and job 9001; content idles before the lookup, and
        // the inbox must be back.
        push(PushTestSupport.message("SELF_KILL", "{\"bidId\":90011,\"jobId\":9001}"));
        assertTrue(content(main) instanceof InboxFragment);
    }

    /**
     * The url ends with the message id, e.g. 81, and mp_message holds the text; this is the bundle
     * the in-app push test delivers.
     */
    private static Bundle inAppMessage(String id, String text) {
        Bundle data = new Bundle();
        data.putString("url", "http://127.0.0.1/inapp/" + id);
        data.putString("mp_message", text);
        return data;
    }

    @Test
    public void pushedInAppMessagesOpenTheQueueWithACardEach() {
        ActivityController<MainActivity> main = mainScreenAfterSignIn("budi.motor@example.com", MainActivity.class);
        push(inAppMessage("81", "Promo akhir pekan"));
        // The push makes the main screen start the queue screen, found among the started intents
        // by the suffix of its class name.
        Intent queue = nextStarted(main.get(), "InAppMessageQueueActivity");
        assertTrue(queue != null);
        main.pause(); // the queue comes in front
        // The queue screen is built from that same intent, so it receives its extras.
        InAppMessageQueueActivity cards = Robolectric.buildActivity(InAppMessageQueueActivity.class, queue).setup().get();

        // A second push while the queue is in front must reach the same queue, which then holds
        // both messages.
        push(inAppMessage("82", "Bonus 10.000"));
        assertEquals(2, cards.messages.size());
    }
}
