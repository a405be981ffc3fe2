/*
 * Runs a GoKilat delivery job end to end under Robolectric against the backend store. The @Before
 * method saves an offered job 7001 with two points and its bid, and seeds the trip GK-7001 and the
 * booking B-1 that the screens fetch. Helpers move between screens by taking each started intent,
 * pressing a dialog's positive button and idling the main looper. The tests accept the offer and
 * finish the trip, fail the pickup, cancel the trip and open the trip detail, checking the trip's
 * completed and upcoming lists, the job status and the driver state.
 */
package com.allatec.gojek.driver.common.gokilat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.activity.main.MainActivity;
import com.allatec.gojek.driver.gocar.GoCarMainActivity;
import com.allatec.gojek.driver.model.AssignType;
import com.allatec.gojek.driver.model.JobStatus;
import com.allatec.gojek.driver.model.JobType;
import com.allatec.gojek.driver.model.vo.BidVO;
import com.allatec.gojek.driver.model.vo.JobVO;
import com.allatec.gojek.driver.push.PushTestSupport;
import com.allatec.gojek.driver.service.PushLocationService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.driver.BidRepository;
import app.driver.JobDao;

/** Jobs 37-40: the GoKilat bid offer, the trip's pickup and drop, failure, cancel, detail and summary. */
@RunWith(RobolectricTestRunner.class)
public class GoKilatTest extends PushTestSupport {

    /** An offered GoKilat job as NewBidCommand saves it (job, its points, its bid) and its trip at the stand-in. */
    @Before
    public void offered() {
        prefs.edit().putString("TIMER_COUNT", "30000").commit();
        // The job type and assign type are written as enum ordinals, so the JSON stays right
        // however the enums are ordered.
        JobVO job = new Gson().fromJson("{\"jobId\":7001,\"orderNo\":\"GK-7001\",\"jobType\":" + JobType.GO_KILAT_NEW.ordinal()
                + ",\"assignType\":" + AssignType.BID.ordinal() + ",\"income\":30000,\"distance\":4200,\"numberOfBookings\":1,"
                + "\"paymentType\":0,\"points\":[{\"bookingOrderNumber\":\"B-1\",\"type\":\"Pickup\",\"latitude\":-6.2,\"longitude\":106.8,"
                + "\"bookableType\":\"Store\",\"address\":\"Toko Melati\"},{\"bookingOrderNumber\":\"B-1\",\"type\":\"Drop\","
                + "\"latitude\":-6.25,\"longitude\":106.85,\"bookableType\":\"Consumer\",\"address\":\"Jl. Kenanga 5\"}]}", JobVO.class);
        JobDao.getInstance(app).saveJob(job);
        BidVO bid = new BidVO();
        bid.setJobId(7001);
        bid.setBidTime(30L);
        bid.setTimeStart(0L);
        // The delivered time is taken from the clock at setup, so the offer counts as just
        // received when the main screen reads it.
        bid.setDeliveredTime(System.currentTimeMillis());
        bid.setBidVersion(1);
        bid.setParticipantId(1);
        BidRepository.getInstance(app).insert(bid);
        // Shared opening of both trip points; each adds only location_type and bookable_type,
        // giving a store pickup and a consumer drop.
        String point = "{\"booking_order_number\":\"B-1\",\"cash_to_collect\":0,\"can_fail\":true,";
        // The trip starts Active and cancellable with nothing completed and both points upcoming;
        // its earnings total of 30000 is what the detail shows.
        backend.store.data.add("goKilatTrips", JsonParser.parseString("{\"GK-7001\":{\"status\":\"Active\",\"can_cancel\":true,"
                + "\"completed\":[],\"upcoming\":[" + point + "\"location_type\":\"Pickup\",\"bookable_type\":\"Store\"},"
                + point + "\"location_type\":\"Drop\",\"bookable_type\":\"Consumer\"}],"
                + "\"earnings\":{\"total\":30000,\"cash_earned\":0,\"credit_earned\":30000},\"distance\":{\"total\":4200}}}"));
        // The contact text ends with two braces, closing the contact and the pickup or drop object
        // it is appended to.
        String contact = ",\"contact\":{\"name\":\"Rina\",\"phone\":\"0812\"}}";
        // Booking B-1 repeats the job's coordinates and addresses, here with coordinates as
        // strings.
        backend.store.data.add("goKilatBookings", JsonParser.parseString("{\"B-1\":{\"status\":\"Active\",\"payment_method\":2,"
                + "\"pickup\":{\"latitude\":\"-6.2\",\"longitude\":\"106.8\",\"address\":\"Toko Melati\"" + contact
                + ",\"drop\":{\"latitude\":\"-6.25\",\"longitude\":\"106.85\",\"address\":\"Jl. Kenanga 5\"" + contact + "}}"));
    }

    /**
     * Looks up GK-7001 on each call, so a wait that calls it again sees whatever object the store
     * holds at that moment.
     */
    private JsonObject trip() {
        return backend.store.data.getAsJsonObject("goKilatTrips").getAsJsonObject("GK-7001");
    }

    /**
     * Waits for a started intent, checks that it targets the expected class, then builds and sets
     * up that screen from it.
     */
    private Activity next(Activity from, Class<? extends Activity> type) throws Exception {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Idling after the click runs any work the button's handler posted to the main looper.
     */
    private static void press(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Casts the latest dialog to android.app.AlertDialog, so it serves only where that kind of
     * dialog is the one shown.
     */
    private static void confirm() {
        press((AlertDialog) ShadowDialog.getLatestDialog());
    }

    /** The trip's progress screen as NewBidCommand opens it for an auto-bid, with its first buttons loaded. */
    private GoKilatProgressActivity progress() throws Exception {
        // bid_id 1 and job_id 7001 tie the screen to the bid and job saved in offered.
        Intent intent = new Intent(app, GoKilatProgressActivity.class).putExtra("bid_id", 1).putExtra("job_id", 7001);
        GoKilatProgressActivity progress = Robolectric.buildActivity(GoKilatProgressActivity.class, intent).setup().get();
        // bookingDetail is set once the booking has been fetched; buttons are clicked only after
        // that.
        await(() -> progress.bookingDetail != null);
        return progress;
    }

    /**
     * isShown is true only when the view and all its ancestors are visible, so the click waits
     * until the screen reveals the button.
     */
    private void clickWhenShown(Activity activity, int id) throws Exception {
        await(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown());
        activity.findViewById(id).performClick();
    }

    @Test
    public void acceptedOfferIsPickedUpAtTheStoreDroppedAndSummed() throws Exception {
        // The location service is created by hand and its binder registered, so the main screen's
        // bindService receives this instance.
        PushLocationService location = Robolectric.buildService(PushLocationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushLocationService.class), location.onBind(null));
        Activity main = Robolectric.buildActivity(GoCarMainActivity.class).setup().get();
        // Each poll advances the main looper by 100 ms of clock time, letting the delayed offer
        // appear within the wait.
        await(() -> { // the inbox shows the offer a second later
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return main.findViewById(R.id.btn_accept) != null;
        });
        assertEquals("GK-7001", ((TextView) main.findViewById(R.id.TV_order_id)).getText().toString());
        main.findViewById(R.id.btn_accept).performClick();
        // Accepting asks for confirmation; the positive button sends the bid and opens the
        // progress screen.
        confirm();
        GoKilatProgressActivity progress = (GoKilatProgressActivity) next(main, GoKilatProgressActivity.class);
        // The first bid the backend stored is for job 7001.
        assertEquals(7001, backend.store.array("bids").get(0).getAsJsonObject().get("jobId").getAsInt());
        assertStartedNow(7001);

        await(() -> progress.bookingDetail != null);
        // Success at the store pickup, once confirmed, moves one point into completed.
        clickWhenShown(progress, R.id.btn_success);
        confirm();
        await(() -> trip().getAsJsonArray("completed").size() == 1);
        // btn_selesai appears for the drop; its first dialog confirms it and the second answers
        // who received the delivery.
        clickWhenShown(progress, R.id.btn_selesai);
        confirm();
        confirm(); // the receiver was the customer
        Activity summary = next(progress, GoKilatSummaryActivity.class);
        // With both points done, none is upcoming and the local job is DONE.
        assertEquals(0, trip().getAsJsonArray("upcoming").size());
        assertEquals(JobStatus.DONE.ordinal(), JobDao.getInstance(app).findById(7001).getJobStatus().intValue());

        summary.findViewById(R.id.btnExit).performClick();
        // Advancing one second of clock time lets the summary's delayed work start the main
        // screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        next(summary, MainActivity.class);
        // Leaving the summary puts the driver back to AVAILABLE.
        assertEquals(DriverState.AVAILABLE.ordinal(), prefs.getInt("driver_state", -1));
    }

    /** A failed store pickup, with a reason chosen, ends the trip at the summary; back leaves it. */
    @Test
    public void failedPickupWithAReasonEndsTheTrip() throws Exception {
        GoKilatProgressActivity progress = progress();
        clickWhenShown(progress, R.id.btn_failed);
        // The reason dialog is created only after the click, and getDialog stays null until it is
        // shown, so both are awaited.
        await(() -> progress.failedReasonDialog != null && progress.failedReasonDialog.getDialog() != null);
        // Its positive button picks the reason; the dialog that follows is then confirmed through
        // its btnOK view.
        press((AlertDialog) progress.failedReasonDialog.getDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        Activity summary = next(progress, GoKilatSummaryActivity.class);
        // The failed pickup is still moved into completed, with success false.
        assertEquals(false, trip().getAsJsonArray("completed").get(0).getAsJsonObject().get("success").getAsBoolean());

        // Back on the summary finishes it and still leaves the driver AVAILABLE.
        summary.onBackPressed();
        assertTrue("back closes the summary", summary.isFinishing());
        assertEquals(DriverState.AVAILABLE.ordinal(), prefs.getInt("driver_state", -1));
    }

    @Test
    public void cancelledTripEndsAtTheSummary() throws Exception {
        // deepCopy gives GK-7002 its own object, so nothing done to GK-7001 reaches it; its
        // upcoming count of 2 shows the cancel touched only GK-7001.
        JsonObject other = trip().deepCopy(); // another trip at the stand-in stays as it is
        backend.store.data.getAsJsonObject("goKilatTrips").add("GK-7002", other);
        GoKilatProgressActivity progress = progress();
        // Cancelling goes through the same reason dialog and btnOK steps as a failure.
        clickWhenShown(progress, R.id.btnBatalTrip);
        await(() -> progress.failedReasonDialog != null && progress.failedReasonDialog.getDialog() != null);
        press((AlertDialog) progress.failedReasonDialog.getDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        TextView told = next(progress, GoKilatSummaryActivity.class).findViewById(R.id.tvSelamat);
        // The summary's message is set after it loads, so the wait ends once it reads the
        // trip-cancel string.
        await(() -> told.getText().toString().equals(app.getString(R.string.go_kilat_trip_cancel)));
        assertEquals(2, other.getAsJsonArray("upcoming").size());
    }

    /** Job 39: the route button opens the trip detail; its totals come from the stand-in, the call centre is dialled. */
    @Test
    public void tripDetailShowsTotalsAndDialsTheCallCentre() throws Exception {
        GoKilatProgressActivity progress = progress();
        // The route button sits in the action bar's custom view, not in the content layout.
        progress.getActionBar().getCustomView().findViewById(R.id.btnRute).performClick();
        Activity detail = next(progress, GoKilatDetailPerjalananActivity.class);
        TextView index = detail.findViewById(R.id.TV_booking_index);
        // The index reads 0 of the trip's 2 points, since none is completed yet.
        await(() -> index.getText().toString().equals("0 dari 2"));
        detail.findViewById(R.id.btnCallSupport).performClick();
        // Call support starts ACTION_DIAL, which opens the dialer with the number rather than
        // placing the call.
        assertEquals(Intent.ACTION_DIAL, shadowOf(detail).getNextStartedActivity().getAction());
        assertFalse("the detail stays open behind the dialer", detail.isFinishing());
        // Rp 30.000 is the trip's earnings total of 30000, grouped with a dot.
        assertEquals("Rp 30.000", ((TextView) detail.findViewById(R.id.TV_total_price)).getText().toString());
    }
}
