/*
 * Runs the driver's job flow end to end under Robolectric. Offers and booking events arrive
 * through push from PushTestSupport; each next screen is built from the intent that the previous
 * one started; assertions read the requests kept in backend.store and the local JobDao and prefs.
 * The helpers build on each other: offered pushes a bid, mainScreenWithBid opens the main screen
 * and accepts it, wonBooking follows that through the wait screen to the pickup, savedBooking
 * starts instead from a booking that is already active, and mainScreenAfter checks the return to
 * an idle main screen. settle advances both simulated and real time, so timers fire and network
 * answers reach the main thread.
 */
package com.allatec.gojek.driver.common.activity.job;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.allatec.gojek.driver.model.JobType;
import com.allatec.gojek.driver.service.UploadService;
import org.robolectric.shadows.ShadowLooper;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import static org.junit.Assert.assertFalse;
import android.widget.RatingBar;
import android.location.Location;
import com.allatec.gojek.driver.common.geofence.BookingGeofenceTransitionsIntent;
import com.allatec.gojek.driver.model.PaymentType;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.gocar.GoCarMainActivity;
import com.allatec.gojek.driver.model.JobStatus;
import com.allatec.gojek.driver.push.PushTestSupport;
import com.allatec.gojek.driver.service.PushLocationService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

import app.driver.ActiveJobPrefs;
import app.driver.JobDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 19-27: a pushed offer on the main screen (or its popup), won, lost or unanswered and retried; the booking
 * picked up (a shopping one with price and receipt), dropped off, rated, cancelled, or shown as a multi-destination overview.
 */
@RunWith(RobolectricTestRunner.class)
public class JobFlowTest extends PushTestSupport {
    /**
     * Runs before every test: it grants location and call permissions, stores TIMER_COUNT as the
     * string "30000", and wires the location service binding.
     */
    @Before
    public void driverOnDuty() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE);
        prefs.edit().putString("TIMER_COUNT", "30000").commit();
        // the main screen binds the location service in the app's process, as on a device
        PushLocationService location = Robolectric.buildService(PushLocationService.class).create().get();
        // A bindService for this component now connects to the instance created above, whichever
        // screen binds it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushLocationService.class), location.onBind(null));
        LocationServices.GeofencingApi.removeGeofences(null, Arrays.asList("PICK_UP", "DONE")); // Play services outlives a test
    }

    /**
     * Returns the stored seed object itself, not a copy, so a property added to it changes the
     * seed; tests that want a variant deepCopy it first.
     */
    private JsonObject seedJob(String jobId) {
        return backend.store.data.getAsJsonObject("bidJobs").getAsJsonObject(jobId);
    }

    /** An offered bid as the server pushes it: NewBidCommand saves the job (assigned by bid) and its bid. */
    private void offered(String jobId) {
        // bidId is the job id with the digit 1 appended, so job 9001 gives bid 90011, which the
        // reject test checks. startTime is now, so the bidTime of 30 counts from the push; the
        // expiry test idles 31 seconds to pass it.
        push("NEW_JOB_BIDDING", "{\"bidId\":" + jobId + "1,\"startTime\":" + System.currentTimeMillis()
                + ",\"bidTime\":30,\"participantId\":1,\"bidVersion\":1,\"job\":" + seedJob(jobId) + "}");
    }

    /** Lets timers run and the stand-in's answers come back to the main thread. */
    private void settle(long millis) throws InterruptedException {
        // Each 50 ms step moves the looper clock 50 ms but parks only 20 ms of real time. For
        // example, settle(1500) is 30 steps: 1.5 s simulated and about 0.6 s real.
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            LockSupport.parkNanos(20_000_000L);
        }
    }

    /**
     * Builds and fully sets up the activity that from started. getNextStartedActivity consumes
     * that intent, so a second call moves on to the next one. A class that cannot be loaded
     * becomes a test failure.
     */
    private Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Clicks a button on the most recently created dialog, then settles 500 ms so that posted work
     * and network replies finish before the next assertion.
     */
    private void press(int which) throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        settle(500);
    }

    /**
     * Linear search of the registered geofences by request id; if none matches, the test fails
     * instead of getting null.
     */
    private Geofence geofence(String requestId) {
        for (Geofence geofence : LocationServices.GeofencingApi.getGeofences()) {
            if (geofence.getRequestId().equals(requestId)) {
                return geofence;
            }
        }
        throw new AssertionError("no geofence " + requestId);
    }

    /** Drops the services started so far (the booking screen's location service), so a push finds its own. */
    private void drainServices() {
        // Each call consumes one queued service intent and returns null once the queue is empty,
        // so the loop ends with the queue empty.
        while (shadowOf(app).getNextStartedService() != null) {
            // drained
        }
    }

    /**
     * Reads the job's status from the local JobDao; callers compare it with JobStatus ordinals.
     */
    private int jobStatus(int jobId) {
        return JobDao.getInstance(app).findById(jobId).getJobStatus();
    }

    /**
     * The offer is pushed before the main screen is built, so it is already saved when the screen
     * is created. After 1.5 s the accept button is clicked and the confirmation dialog's positive
     * button pressed.
     */
    private Activity mainScreenWithBid(String jobId) throws InterruptedException {
        offered(jobId);
        Activity main = Robolectric.buildActivity(GoCarMainActivity.class).setup().get();
        settle(1500);
        main.findViewById(R.id.job_accept_btn).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        return main;
    }

    /** A bid on the offer opened from the main screen's inbox, won: the pickup screen loads the active booking. */
    private Activity wonBooking(String jobId) throws InterruptedException {
        Activity main = mainScreenWithBid(jobId);
        // Right after accepting, the local job is BID. The same started check runs here and again
        // once the pickup has loaded, so both moments are covered.
        assertEquals(JobStatus.BID.ordinal(), jobStatus(Integer.parseInt(jobId)));
        assertStartedNow(Integer.parseInt(jobId));
        // Accepting started the wait screen; once it has settled, the wait screen in turn starts
        // the pickup screen.
        Activity wait = next(main);
        assertTrue(wait instanceof BidJobWaitResultActivity);
        settle(1500);
        Activity booking = next(wait);
        assertTrue(booking instanceof CustomerPickUpActivity);
        settle(1500);
        assertStartedNow(Integer.parseInt(jobId));
        return booking;
    }

    /** The main screen that a finished or cancelled booking returns to stays on its inbox. */
    private Activity mainScreenAfter(Activity from) throws InterruptedException {
        // from must have started the main screen. A saved job id of 0 shows that no active booking
        // is remembered, and the screen must not be finishing.
        Activity main = next(from);
        assertTrue(main instanceof GoCarMainActivity);
        settle(1500);
        assertFalse(main.isFinishing());
        assertEquals(0, ActiveJobPrefs.getJobId(app));
        return main;
    }

    /** The driver's active booking on the server and in the saved job: the main screen opens it. */
    private Activity savedBooking(JsonObject job) throws InterruptedException {
        // The job is listed under the key "201" in activeBookings and its id is saved locally.
        // Both are in place before the main screen is built, and that screen then starts the
        // pickup directly, with no bid.
        JsonArray active = new JsonArray();
        active.add(job);
        backend.store.data.getAsJsonObject("activeBookings").add("201", active);
        ActiveJobPrefs.saveJobId(app, job.get("jobId").getAsInt());
        Activity main = Robolectric.buildActivity(GoCarMainActivity.class).setup().get();
        Activity booking = next(main);
        assertTrue(booking instanceof CustomerPickUpActivity);
        settle(1500);
        return booking;
    }

    @Test
    public void wonBidIsPickedUpDroppedOffAndRated() throws Exception {
        Activity booking = wonBooking("9001");
        assertEquals(9001, backend.store.array("bids").get(0).getAsJsonObject().get("jobId").getAsInt());
        assertEquals(9001, ActiveJobPrefs.getJobId(app));
        // The PICK_UP geofence must sit on the pickup latitude -6.1767; the 1e-9 tolerance makes
        // the comparison effectively exact.
        assertEquals(-6.1767, geofence("PICK_UP").getLatitude(), 1e-9);

        // The first action press confirms the pickup: statusRoute 1 is posted, the driver state
        // becomes ON_DROP_OFF, and the geofence moves to the drop-off point.
        booking.findViewById(R.id.jobs_job_ad_action_btn).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        JsonArray statuses = backend.store.array("bookingStatuses");
        assertEquals(1, statuses.get(0).getAsJsonObject().get("statusRoute").getAsInt());
        assertEquals(DriverState.ON_DROP_OFF.ordinal(), prefs.getInt("driver_state", -1));
        assertEquals(-6.1754, geofence("DONE").getLatitude(), 1e-9); // the drop-off point
        // Draining first makes the intent read after sendTransition the one that the ENTER event
        // started; Robolectric only records started services, so the intent service is run by
        // hand.
        drainServices();
        assertTrue(LocationServices.GeofencingApi.sendTransition("DONE", Geofence.GEOFENCE_TRANSITION_ENTER, new Location("gps")));
        Intent transition = shadowOf(app).getNextStartedService();
        assertEquals(BookingGeofenceTransitionsIntent.class.getName(), transition.getComponent().getClassName());
        Robolectric.buildIntentService(BookingGeofenceTransitionsIntent.class, transition).create().handleIntent();

        // The second action press completes the drop-off: the last posted status is 3, one
        // finished booking is recorded, the local job is DONE, and the driver is AVAILABLE.
        booking.findViewById(R.id.jobs_job_ad_action_btn).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, statuses.get(statuses.size() - 1).getAsJsonObject().get("statusRoute").getAsInt());
        assertEquals(1, backend.store.array("doneBookings").size());
        assertEquals(JobStatus.DONE.ordinal(), jobStatus(9001));
        assertEquals(DriverState.AVAILABLE.ordinal(), prefs.getInt("driver_state", -1));

        // Finishing starts the rating screen; a rating of 4 must reach the backend with order
        // number RB-9001.
        Activity finish = next(booking);
        assertTrue(finish instanceof JobFinishActivity);
        ((RatingBar) finish.findViewById(R.id.rating_customer)).setRating(4);
        finish.findViewById(R.id.btn_selesai).performClick();
        settle(1000);
        JsonObject rating = backend.store.array("customerRatings").get(0).getAsJsonObject();
        assertEquals("RB-9001", rating.get("orderNo").getAsString());
        assertEquals(4, rating.get("rating").getAsInt());
        mainScreenAfter(finish);
    }

    @Test
    public void wonBidWithNoActiveBookingListedYetStillOpensThePickup() throws Exception {
        Activity wait = next(mainScreenWithBid("9001"));
        // The active list under "201" is emptied after the bid is accepted but before the wait
        // screen settles; the wait screen must still open the pickup.
        backend.store.data.getAsJsonObject("activeBookings").add("201", new JsonArray());
        settle(1500);
        assertTrue(next(wait) instanceof CustomerPickUpActivity);
    }

    @Test
    public void lostBidShowsTheResultMessage() throws Exception {
        Activity main = mainScreenWithBid("9002");
        // For job 9002 the local status becomes LOST_BID, and the result screen shows the message
        // that another driver took the booking.
        assertEquals(JobStatus.LOST_BID.ordinal(), jobStatus(9002));
        Activity result = next(main);
        assertTrue(result instanceof JobResultMessageActivity);
        assertTrue(((TextView) result.findViewById(R.id.jobs_bid_result_message)).getText().toString()
                .contains("Booking sudah diambil driver lain"));
    }

    @Test
    public void rejectedBidIsPostedAndAnExpiredOneCancelledLocally() throws Exception {
        // Two offers are queued; the reject applies to the first one shown, 9001, and is posted
        // with bidId 90011 (see offered).
        offered("9001");
        offered("9002");
        Activity main = Robolectric.buildActivity(GoCarMainActivity.class).setup().get();
        settle(1500);
        main.findViewById(R.id.job_reject_btn).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(90011, backend.store.array("bidRejects").get(0).getAsJsonObject().get("bidId").getAsInt());
        assertEquals(JobStatus.REJECT.ordinal(), jobStatus(9001));

        settle(1500); // the next offer is shown; its countdown runs out
        // 31 simulated seconds pass the 30-second bidTime, so the second offer expires. It is
        // cancelled and marked read locally, and nothing more is posted: still one reject and no
        // bids.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(JobStatus.CANCEL.ordinal(), jobStatus(9002));
        assertFalse(JobDao.getInstance(app).isUnread(9002));
        assertEquals(1, backend.store.array("bidRejects").size());
        assertEquals(0, backend.store.array("bids").size());
        assertEquals(DriverState.AVAILABLE.ordinal(), prefs.getInt("driver_state", -1));
    }

    @Test
    public void unansweredBidIsRetriedIntoTheBooking() throws Exception {
        seedJob("9001").addProperty("answerLost", true); // the server takes the bid, its answer never comes
        // With the answer lost, the result screen's exit button reads try again. Pressing it makes
        // exactly one POST /bid/status call, saves 9001 as the active job, and opens the pickup.
        Activity result = next(mainScreenWithBid("9001"));
        assertTrue(result instanceof JobResultMessageActivity);
        assertEquals(app.getString(R.string.label_button_try_again),
                ((Button) result.findViewById(R.id.jobs_bid_result_btn_exit)).getText().toString());

        result.findViewById(R.id.jobs_bid_result_btn_exit).performClick();
        settle(1000);
        assertEquals(1, backend.store.calls("POST", "/bid/status").size());
        assertEquals(9001, ActiveJobPrefs.getJobId(app));
        assertTrue(next(result) instanceof CustomerPickUpActivity);
    }

    @Test
    public void offerPopupOverTheHomeScreenClosesWhenTheOfferExpires() {
        // the home screen is in front
        ComponentName launcher = new ComponentName("com.android.launcher", "com.android.launcher.Home");
        // A home activity is registered for MAIN/HOME/DEFAULT and set as the top running task, so
        // the app sees the launcher in front when the offer arrives.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, home);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = launcher;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        offered("9001");
        // With the home screen in front, the push starts the popup activity, and its close button
        // must be hidden while the offer is open.
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(BidNotificationPopupActivity.class.getName(), shown.getComponent().getClassName());
        Activity popup = Robolectric.buildActivity(BidNotificationPopupActivity.class, shown).setup().get();
        assertEquals(View.GONE, popup.findViewById(R.id.jobs_job_popup_close_btn).getVisibility());

        // the offer's kill alarm goes off
        AlarmManager alarms = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm's PendingIntent holds the broadcast intent. Sending that intent
        // by hand and idling the looper acts as the alarm firing; the popup must then finish and
        // the job be marked read.
        app.sendBroadcast(shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent());
        ShadowLooper.idleMainLooper();
        assertTrue(popup.isFinishing());
        assertFalse(JobDao.getInstance(app).isUnread(9001));
    }

    @Test
    public void wonBookingIsCancelledOnlyWithAReasonAndTheDriverIsFreeAgain() throws Exception {
        Activity booking = wonBooking("9001");

        // Confirming the cancel opens the reason dialog.
        booking.findViewById(R.id.jobs_job_cancel_btn).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_POSITIVE); // no reason chosen: nothing is sent
        assertTrue(backend.store.calls("PUT", "/v2/booking/driverCancel").isEmpty());

        booking.findViewById(R.id.jobs_job_cancel_btn).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.itemListView);
        // The first row's view is taken from the adapter and clicked, selecting reason id 1. OK
        // then posts a cancellation for booking 9001, the backend's active list empties, and the
        // screen finishes.
        reasons.getAdapter().getView(0, null, reasons).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        JsonObject cancel = backend.store.array("cancellations").get(0).getAsJsonObject();
        assertEquals(1, cancel.get("cancelReasonId").getAsInt());
        assertEquals(9001, cancel.get("bookingId").getAsInt());
        assertEquals(0, backend.store.data.getAsJsonObject("activeBookings").getAsJsonArray("201").size());
        assertTrue(booking.isFinishing());
        assertEquals(JobStatus.CANCEL.ordinal(), jobStatus(9001));

        Activity main = mainScreenAfter(booking);
        drainServices();
        offered("9002"); // the driver is free again: a new offer is taken and the main screen shows it
        settle(1500);
        // The visible accept button shows that the main screen took the new offer once the driver
        // was free.
        assertTrue(main.findViewById(R.id.job_accept_btn).isShown());
    }

    @Test
    public void pinBookingShowsItsRouteCallsTheCustomerIsPickedUpAndCancelledByPush() throws Exception {
        // A copy, so the seed stays unchanged; CORPORATE_PIN payment with pin 4321 makes the
        // pickup ask for a PIN.
        JsonObject job = seedJob("9001").deepCopy();
        job.addProperty("paymentType", PaymentType.CORPORATE_PIN.ordinal());
        job.addProperty("pin", 4321);
        CustomerPickUpActivity booking = (CustomerPickUpActivity) savedBooking(job);
        GoogleMap[] map = new GoogleMap[1];
        // The map arrives through a posted callback, so the looper is idled before map[0] is read;
        // the one-element array lets the lambda store it.
        booking.mapFragment.getMapAsync(m -> map[0] = m);
        ShadowLooper.idleMainLooper();
        assertEquals(3, map[0].getPolylines().get(0).getPoints().size()); // the seed route's three points
        // Marker 1 sits on the drop-off latitude -6.1754, the same point as the DONE geofence.
        assertEquals(-6.1754, map[0].getMarkers().get(1).getPosition().latitude, 1e-9);

        // The call dialog offers a call and an SMS to the same number, and the SMS body must
        // include the order number.
        booking.findViewById(R.id.jobs_job_ad_call_costumer_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_call).performClick();
        assertEquals("tel:081311112222", shadowOf(booking).getNextStartedActivity().getDataString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sms).performClick();
        Intent sms = shadowOf(booking).getNextStartedActivity();
        assertEquals("smsto:081311112222", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("RB-9001"));

        // The driver stays ON_PICKUP before each confirm. Only the second PIN yields a recorded
        // pickup, so exactly one pickup, with pin 4321, is stored.
        for (String pin : new String[] {"1111", "4321"}) { // a wrong PIN is refused, the pickup waits
            booking.findViewById(R.id.jobs_job_ad_action_btn).performClick();
            press(DialogInterface.BUTTON_POSITIVE);
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_pin)).setText(pin);
            assertEquals(DriverState.ON_PICKUP.ordinal(), prefs.getInt("driver_state", -1));
            press(DialogInterface.BUTTON_POSITIVE);
        }
        assertEquals(1, backend.store.array("pickups").size());
        assertEquals(4321, backend.store.array("pickups").get(0).getAsJsonObject().get("pin").getAsInt());
        assertEquals(DriverState.ON_DROP_OFF.ordinal(), prefs.getInt("driver_state", -1));

        drainServices();
        // The cancel push carries the booking id as a JSON string; confirming its dialog cancels
        // the job, frees the driver and closes the screen.
        push("CANCEL_BOOKING", "\"9001\""); // the customer cancels
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(JobStatus.CANCEL.ordinal(), jobStatus(9001));
        assertEquals(DriverState.AVAILABLE.ordinal(), prefs.getInt("driver_state", -1));
        assertTrue(booking.isFinishing());
        mainScreenAfter(booking);
    }

    @Test
    public void bookingScreenRebuiltOnRotationIsTheOnlyOneToAnswerARouteClose() throws Exception {
        Activity booking = savedBooking(twoStopJob());
        // recreate destroys this instance and builds a new one, as a rotation would. The old
        // instance must end up destroyed, so that only the new one shows a dialog for the route
        // close.
        booking.recreate();
        settle(1500);
        assertTrue(booking.isDestroyed());

        drainServices();
        push("CLOSE_ROUTE", "{\"bookingId\":9001,\"routeId\":7001}");
        // Only dialogs still showing are counted, because getShownDialogs keeps every dialog ever
        // shown.
        int shown = 0;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown += dialog.isShowing() ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    @Test
    public void pushedEditRouteCloseAndBookingCloseReachTheOpenBooking() throws Exception {
        JsonObject job = twoStopJob();
        Activity booking = savedBooking(job);

        // The edited copy renames the first stop; the push carries the full job JSON, and the open
        // screen's drop-off label must follow it.
        JsonObject edited = job.deepCopy();
        edited.getAsJsonArray("addresses").get(0).getAsJsonObject().addProperty("destinationName", "Istiqlal");
        drainServices();
        push("EDIT_BOOKING", edited.toString());
        assertEquals("Istiqlal", ((TextView) booking.findViewById(R.id.jobs_job_ad_drop_off_place)).getText().toString());

        // Closing route 7001 makes the second stop, 7011, the active address, and its name is then
        // shown.
        push("CLOSE_ROUTE", "{\"bookingId\":9001,\"routeId\":7001}");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(7011, ActiveJobPrefs.getActiveAddressId(app));
        assertEquals("Kota Tua", ((TextView) booking.findViewById(R.id.jobs_job_ad_drop_off_place)).getText().toString());

        // Closing the whole booking marks the job DONE, frees the driver and finishes the screen.
        push("CLOSE_BOOKING", "{\"jobId\":9001,\"pulsaGojek\":90000}");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(JobStatus.DONE.ordinal(), jobStatus(9001));
        assertEquals(DriverState.AVAILABLE.ordinal(), prefs.getInt("driver_state", -1));
        assertTrue(booking.isFinishing());
    }

    @Test
    public void shoppingPickupTakesThePriceAndTheReceiptPhoto() throws Exception {
        JsonObject job = seedJob("9001").deepCopy();
        // Both the job and its first address are marked SHOPPING.
        job.addProperty("jobType", JobType.SHOPPING.ordinal());
        job.getAsJsonArray("addresses").get(0).getAsJsonObject().addProperty("serviceType", JobType.SHOPPING.ordinal());
        // A camera activity is registered for IMAGE_CAPTURE, so resolving the capture intent finds
        // one.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.media.action.IMAGE_CAPTURE"), camera);
        Activity booking = savedBooking(job);

        booking.findViewById(R.id.jobs_job_ad_action_btn).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_shopping_price)).setText("87500");
        // After the price is typed in, OK stores it under actual_price; the next OK, on the
        // receipt dialog, starts the capture.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.getString("actual_price", "").contains("87500"));
        press(DialogInterface.BUTTON_POSITIVE); // the receipt dialog opens the camera

        Intent capture = shadowOf(booking).getNextStartedActivityForResult().intent;
        File photo = new File(((Uri) capture.getParcelableExtra("output")).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(booking).receiveResult(capture, Activity.RESULT_OK, null);
        // Service intents are read until the UploadService one appears, skipping any queued before
        // it; if none is queued, upload becomes null and the loop fails.
        Intent upload;
        do {
            upload = shadowOf(app).getNextStartedService();
        } while (!upload.getComponent().getClassName().equals(UploadService.class.getName()));
        assertEquals(photo.getPath(), upload.getStringExtra("image_path"));
        // The upload carries the photo path and service_type 1. Run by hand, it must upload for
        // route 7001, after which statusRoute 1 is posted.
        assertEquals(1, upload.getIntExtra("service_type", 0));

        Robolectric.buildIntentService(UploadService.class, upload).create().handleIntent();
        settle(1500);
        assertEquals(7001, backend.store.array("uploads").get(0).getAsJsonObject().get("routeId").getAsInt());
        assertEquals(1, backend.store.array("bookingStatuses").get(0).getAsJsonObject().get("statusRoute").getAsInt());
    }

    @Test
    public void backOnAMultiDestinationJobShowsTheOverview() throws Exception {
        JsonObject job = twoStopJob();
        Activity booking = savedBooking(job);

        // Back on a multi-destination booking opens the overview, which shows the order as
        // ID-RB-9001.
        booking.onBackPressed();
        Activity overview = next(booking);
        assertTrue(overview instanceof JobMultiDestinationActivity);
        assertEquals("ID-RB-9001", ((TextView) overview.findViewById(R.id.jobs_job_ad_order_id)).getText().toString());
        ListView list = overview.findViewById(R.id.jobs_job_address_list_view);
        assertEquals(2, list.getAdapter().getCount()); // the first stop in the header, the second in the list

        // The overview's action button leads back to the pickup screen.
        overview.findViewById(R.id.jobs_job_ad_action_btn).performClick();
        assertTrue(next(overview) instanceof CustomerPickUpActivity);
    }

    /** Seed job 9001 with a second stop (7011, Kota Tua) added. */
    private JsonObject twoStopJob() {
        // Deep-copied so the seed is untouched. The second stop copies the first address and
        // changes only its id and name, so both stops keep the same coordinates and other fields.
        JsonObject job = seedJob("9001").deepCopy();
        job.addProperty("isMultiDestination", 1);
        JsonObject second = job.getAsJsonArray("addresses").get(0).getAsJsonObject().deepCopy();
        second.addProperty("id", 7011);
        second.addProperty("destinationName", "Kota Tua");
        job.getAsJsonArray("addresses").add(second);
        return job;
    }
}
