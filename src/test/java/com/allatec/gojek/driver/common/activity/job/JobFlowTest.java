package com.allatec.gojek.driver.common.activity.job;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RatingBar;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.gocar.GoCarMainActivity;
import com.allatec.gojek.driver.model.AssignType;
import com.allatec.gojek.driver.model.JobStatus;
import com.allatec.gojek.driver.model.vo.BidVO;
import com.allatec.gojek.driver.model.vo.JobVO;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.driver.ActiveJobPrefs;
import app.driver.BidRepository;
import app.driver.JobDao;
import app.driver.PrefKeys;
import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 19-27: a bid offered on the main screen, won or lost; the booking picked up, dropped off, rated or cancelled. */
@RunWith(RobolectricTestRunner.class)
public class JobFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendStub backend;

    @Before
    public void loggedIn() {
        backend = BackendStub.start();
        backend.reset();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE);
        app.getSharedPreferences("com.allatec.gojek.driver", Context.MODE_PRIVATE).edit()
                .putString("user_account", "andi.mobil@example.com").putBoolean("is_logon", true)
                .putString("token", "token-201").putInt("user_id", 201).putString("vehicle_type", "car")
                .putString("TIMER_COUNT", "30000").commit();
    }

    private JsonObject seedJob(String jobId) {
        return backend.store.data.getAsJsonObject("bidJobs").getAsJsonObject(jobId);
    }

    /** An offered bid as NewBidCommand saves it: the job (assigned by bid) and its bid. */
    private void offered(String jobId) {
        JobVO job = new Gson().fromJson(seedJob(jobId), JobVO.class);
        job.setAssignType(AssignType.BID.ordinal());
        JobDao.getInstance(app).saveJob(job);
        BidVO bid = new BidVO();
        bid.setJobId(job.getJobId());
        bid.setBidTime(System.currentTimeMillis() / 1000);
        bid.setTimeStart(0L);
        bid.setBidVersion(1);
        bid.setParticipantId(1);
        BidRepository.getInstance(app).insert(bid);
    }

    /** Lets timers run and the stand-in's answers come back to the main thread. */
    private void settle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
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

        SharedPreferences prefs = app.getSharedPreferences("com.allatec.gojek.driver", Context.MODE_PRIVATE);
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
