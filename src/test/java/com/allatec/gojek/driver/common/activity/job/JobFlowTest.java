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
import android.provider.Settings;
import android.widget.ListView;
import android.widget.RatingBar;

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
import app.driver.PrefKeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 19-27: a bid offered on the main screen, won or lost; the booking picked up, dropped off, rated or cancelled. */
@RunWith(RobolectricTestRunner.class)
public class JobFlowTest extends PushTestSupport {
    @Before
    public void driverOnDuty() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE);
        prefs.edit().putString("TIMER_COUNT", "30000").commit();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "0"); // as on a device
        // the main screen binds the location service in the app's process, as on a device
        PushLocationService location = Robolectric.buildService(PushLocationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushLocationService.class), location.onBind(null));
    }

    private JsonObject seedJob(String jobId) {
        return backend.store.data.getAsJsonObject("bidJobs").getAsJsonObject(jobId);
    }

    /** An offered bid as the server pushes it: NewBidCommand saves the job (assigned by bid) and its bid. */
    private void offered(String jobId) {
        push("NEW_JOB_BIDDING", "{\"bidId\":" + jobId + "1,\"startTime\":" + System.currentTimeMillis()
                + ",\"bidTime\":30,\"participantId\":1,\"bidVersion\":1,\"job\":" + seedJob(jobId) + "}");
    }

    /** Lets timers run and the stand-in's answers come back to the main thread. */
    private void settle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            LockSupport.parkNanos(20_000_000L);
        }
    }

    private Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void press(int which) throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        settle(500);
    }

    private int jobStatus(int jobId) {
        return JobDao.getInstance(app).findById(jobId).getJobStatus();
    }

    private Activity mainScreenWithBid(String jobId) throws InterruptedException {
        offered(jobId);
        Activity main = Robolectric.buildActivity(GoCarMainActivity.class).setup().get();
        settle(1500);
        main.findViewById(R.id.job_accept_btn).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        return main;
    }

    @Test
    public void wonBidIsPickedUpDroppedOffAndRated() throws Exception {
        Activity main = mainScreenWithBid("9001");
        assertEquals(9001, backend.store.array("bids").get(0).getAsJsonObject().get("jobId").getAsInt());
        assertEquals(JobStatus.BID.ordinal(), jobStatus(9001));

        Activity wait = next(main);
        settle(1500);
        Activity booking = next(wait);
        settle(1500);
        assertEquals(9001, ActiveJobPrefs.getJobId(app));

        booking.findViewById(R.id.jobs_job_ad_action_btn).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        JsonArray statuses = backend.store.array("bookingStatuses");
        assertEquals(1, statuses.get(0).getAsJsonObject().get("statusRoute").getAsInt());
        assertEquals(DriverState.ON_DROP_OFF.ordinal(), prefs.getInt("driver_state", -1));

        booking.findViewById(R.id.jobs_job_ad_action_btn).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, statuses.get(statuses.size() - 1).getAsJsonObject().get("statusRoute").getAsInt());
        assertEquals(1, backend.store.array("doneBookings").size());
        assertEquals(JobStatus.DONE.ordinal(), jobStatus(9001));
        assertEquals(DriverState.AVAILABLE.ordinal(), prefs.getInt("driver_state", -1));

        Activity finish = next(booking);
        assertTrue(finish instanceof JobFinishActivity);
        ((RatingBar) finish.findViewById(R.id.rating_customer)).setRating(4);
        finish.findViewById(R.id.btn_selesai).performClick();
        settle(1000);
        JsonObject rating = backend.store.array("customerRatings").get(0).getAsJsonObject();
        assertEquals("RB-9001", rating.get("orderNo").getAsString());
        assertEquals(4, rating.get("rating").getAsInt());
    }

    @Test
    public void lostBidShowsTheResultMessage() throws Exception {
        Activity main = mainScreenWithBid("9002");
        assertEquals(JobStatus.LOST_BID.ordinal(), jobStatus(9002));
        Activity result = next(main);
        assertTrue(result instanceof JobResultMessageActivity);
        assertTrue(((android.widget.TextView) result.findViewById(R.id.jobs_bid_result_message)).getText().toString()
                .contains("Booking sudah diambil driver lain"));
    }

    @Test
    public void savedBookingIsCancelledOnlyWithAReason() throws Exception {
        JsonObject job = seedJob("9001");
        JsonArray active = new JsonArray();
        active.add(job.deepCopy());
        backend.store.data.getAsJsonObject("activeBookings").add("201", active);
        ActiveJobPrefs.saveJobId(app, 9001);
        app.getSharedPreferences(PrefKeys.preferenceName, 0).edit()
                .putString(PrefKeys.cancellationReasonKey, backend.store.array("cancellationReasons").toString()).commit();

        Activity main = Robolectric.buildActivity(GoCarMainActivity.class).setup().get();
        Activity booking = next(main);
        settle(1500);

        booking.findViewById(R.id.jobs_job_cancel_btn).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_POSITIVE); // no reason chosen: nothing is sent
        assertTrue(backend.store.calls("PUT", "/v2/booking/driverCancel").isEmpty());

        booking.findViewById(R.id.jobs_job_cancel_btn).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.itemListView);
        reasons.getAdapter().getView(0, null, reasons).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        JsonObject cancel = backend.store.array("cancellations").get(0).getAsJsonObject();
        assertEquals(1, cancel.get("cancelReasonId").getAsInt());
        assertEquals(9001, cancel.get("bookingId").getAsInt());
        assertEquals(0, backend.store.data.getAsJsonObject("activeBookings").getAsJsonArray("201").size());
        assertTrue(booking.isFinishing());
    }
}
