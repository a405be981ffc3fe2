/*
 * Feeds GCM payloads into the app through the inherited helpers: deliver takes a raw Bundle, and
 * push takes a type name and a JSON body. Each test then checks the effects of one message type:
 * rows in the job, bid, address-booking and in-app-message stores, notifications by id, events,
 * preferences, alarms, service starts and stops, and calls recorded by the backend. A local
 * receiver registered before each test collects every PUSH_RECEIVER broadcast into found, so tests
 * can count how many went out. offer builds one shared bid-offer payload shape around a job.
 */
package com.allatec.gojek.driver.push;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.allatec.gojek.driver.common.activity.job.BidJobWaitResultActivity;
import com.allatec.gojek.driver.model.AddressBookingStatus;
import com.allatec.gojek.driver.model.BidStatus;
import com.allatec.gojek.driver.model.JobStatus;
import com.allatec.gojek.driver.service.PushLocationService;

import android.location.Location;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.driver.AddressBookingDao;
import app.driver.BidRepository;
import app.driver.BidResultEvent;
import app.driver.DepositUpdateEvent;
import app.driver.InAppMessageDao;
import app.driver.InAppMessageEvent;
import app.driver.CancelJobEvent;
import app.driver.JobCloseEvent;
import app.driver.JobDao;
import app.driver.JobEditEvent;
import app.driver.RouteClose;
import app.driver.SinBinEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 41 and 51-60: GCM messages through GcmBroadcastReceiver, GcmIntentService and the commands. */
@RunWith(RobolectricTestRunner.class)
public class GcmPushTest extends PushTestSupport {

    /**
     * JUnit creates a new instance for each test, so this list starts empty every time.
     */
    private final List<Intent> found = new java.util.ArrayList<>();

    @Before
    public void listen() {
        // The receiver is registered with LocalBroadcastManager, so it sees only PUSH_RECEIVER
        // broadcasts sent through that manager in this process.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                found.add(intent);
            }
        }, new IntentFilter("com.allatec.gojek.driver.PUSH_RECEIVER"));
    }

    /**
     * Returns the live list rather than a copy.
     */
    private List<Intent> pushReceiverBroadcasts() {
        return found;
    }

    @Test
    public void inAppMessageIsStoredConfirmedAndNotified() throws Exception {
        Bundle data = new Bundle();
        // The id "77" that the assertions look up is the last path segment of this url, and the
        // backend must record one delivery confirmation carrying it.
        data.putString("url", "http://127.0.0.1/inapp/77");
        data.putString("mp_message", "Bonus akhir pekan");
        deliver(data);

        assertEquals("Bonus akhir pekan", InAppMessageDao.getInstance(app).getByMessageId("77").getMessage());
        assertNotNull(event(InAppMessageEvent.class));
        assertNotNull(shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification("inAppMessage", 40));
        await(() -> backend.store.array("deliveredMessages").size() == 1);
        assertEquals("77", backend.store.array("deliveredMessages").get(0).getAsJsonObject().get("messageId").getAsString());
    }

    @Test
    public void commonMessageIsNotifiedAndBroadcastOnce() {
        push("COMMON_MESSAGE", "{\"title\":\"Info\",\"message\":\"Jalan Sudirman ditutup\"}");

        // Exactly one broadcast is expected, so a message handled twice would fail here.
        assertEquals(1, pushReceiverBroadcasts().size());
        assertEquals("COMMON_MESSAGE", pushReceiverBroadcasts().get(0).getStringExtra("message_type"));
        assertNotNull(notification(31));

        // a GO-PAY top-up message is kept for the pickup screen instead of notified
        ((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Notifications were cleared just before, so the null check covers only this top-up
        // message, which is kept in customer_gopay instead.
        push("COMMON_MESSAGE", "{\"title\":\"TOP UP GO-PAY\",\"message\":\"Customer top up 50000\"}");
        assertNull(notification(31));
        assertTrue(prefs.getString("customer_gopay", "").contains("Customer top up 50000"));
    }

    @Test
    public void newJobIsSavedAndNotified() {
        push("NEW_JOB", job(5001, "GK-5001"));

        // A new job is stored as ON_PROCESS and marks the inbox available.
        assertEquals(JobStatus.ON_PROCESS.ordinal(), JobDao.getInstance(app).findById(5001).getJobStatus().intValue());
        assertEquals("INBOX_AVAILABLE", prefs.getString("DRIVER_ACTIVITY", ""));
        assertNotNull(notification(10));

        ((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        push("NEW_JOB", job(5001, "GK-5001")); // the same job again, already in progress: not alerted again
        assertNull(notification(10));
    }

    private void offer(int bidId, int jobId) {
        // Wraps job(jobId) in a bid envelope with startTime from the clock and a bidTime of 20;
        // for example, offer(700, 6001) sends bid 700 around job 6001 numbered GK-6001.
        push("NEW_JOB_BIDDING", "{\"bidId\":" + bidId + ",\"startTime\":" + System.currentTimeMillis() + ",\"bidTime\":20,\"participantId\":9,\"bidVersion\":1,\"job\":"
                + job(jobId, "GK-" + jobId) + "}");
    }

    @Test
    public void bidOfferIsConfirmedSavedAndNotified() throws Exception {
        offer(700, 6001);

        assertNotNull(BidRepository.getInstance(app).findById(700));
        assertEquals(JobStatus.BID.ordinal(), JobDao.getInstance(app).findById(6001).getJobStatus().intValue());
        assertNotNull(notification(11));
        AlarmManager alarms = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm carries RECEIVE_ALARM and job id 6001 rather than bid id 700,
        // the broadcast that AlarmReceiversTest feeds back to kill an offer.
        Intent kill = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("com.allatec.gojek.driver.RECEIVE_ALARM", kill.getAction());
        assertEquals(6001, kill.getIntExtra("bid_job_id", -1));
        await(() -> backend.store.array("broadcastConfirmations").size() == 1);
    }

    @Test
    public void autoBidSubmitsTheBidAndOpensTheWaitScreen() throws Exception {
        // Auto-bid is switched on with priceRange 0.0 before the offer arrives, and commit writes
        // it synchronously.
        prefs.edit().putString("setting_auto", "{\"activated\":true,\"priceRange\":0.0}").commit();
        offer(701, 6002);

        await(() -> backend.store.array("bids").size() == 1);
        // Waits both for the bid to reach the backend and for it to be marked BIDDING locally
        // before checking that the wait screen got job 6002.
        await(() -> BidStatus.BIDDING.ordinal() == BidRepository.getInstance(app).findById(701).getBidStatus());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(BidJobWaitResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6002, next.getIntExtra("job_id", 0));
        assertStartedNow(6002);
    }

    @Test
    public void bidResultAndWithdrawnOffer() {
        offer(702, 6003);
        offer(703, 6004);

        push("SUCCESS_BIDDING", "{\"bidId\":702,\"jobId\":6003,\"result\":true}");
        assertEquals(BidStatus.WIN.ordinal(), BidRepository.getInstance(app).findById(702).getBidStatus().intValue());
        assertNotNull(notification(20));
        assertEquals("SUCCESS_BIDDING", event(BidResultEvent.class).messageType);

        // SELF_KILL withdraws bid 703, so the bid becomes LOST and its job LOST_BID. No
        // notification remains under id 11, the id that offers are expected to use.
        push("SELF_KILL", "{\"bidId\":703,\"jobId\":6004}");
        assertEquals(BidStatus.LOST.ordinal(), BidRepository.getInstance(app).findById(703).getBidStatus().intValue());
        assertEquals(JobStatus.LOST_BID.ordinal(), JobDao.getInstance(app).findById(6004).getJobStatus().intValue());
        assertNull(notification(11));
    }

    @Test
    public void withdrawnOfferFreesTheFullInbox() {
        offer(704, 6005); // one unread offer fills the inbox (max inbox 1)
        assertEquals("INBOX_FULL", prefs.getString("DRIVER_ACTIVITY", ""));

        push("SELF_KILL", "{\"bidId\":704,\"jobId\":6005}");
        assertEquals("INBOX_AVAILABLE", prefs.getString("DRIVER_ACTIVITY", ""));
    }

    @Test
    public void bookingChangedOnTheServer() {
        push("NEW_JOB", job(5002, "GK-5002"));

        // The edit keeps job id 5002 but changes the order number, so the saved row and the
        // JobEditEvent's job both carry GK-5002-B.
        push("EDIT_BOOKING", job(5002, "GK-5002-B"));
        assertEquals("GK-5002-B", JobDao.getInstance(app).findById(5002).getOrderNo());
        assertEquals("GK-5002-B", event(JobEditEvent.class).job.getOrderNo());
        assertNotNull(notification(24));

        // Closing route 50020 of booking 5002 marks that address-booking row DONE.
        push("CLOSE_ROUTE", "{\"bookingId\":5002,\"routeId\":50020}");
        assertEquals(AddressBookingStatus.DONE.ordinal(), AddressBookingDao.getInstance(app).getById(50020).getStatus().intValue());
        assertNotNull(event(RouteClose.class));
        assertNotNull(notification(29));

        // Closing the booking marks the job DONE and stores 90000 as a float preference, compared
        // within 0.1.
        push("CLOSE_BOOKING", "{\"jobId\":5002,\"pulsaGojek\":90000}");
        assertEquals(JobStatus.DONE.ordinal(), JobDao.getInstance(app).findById(5002).getJobStatus().intValue());
        assertNotNull(event(JobCloseEvent.class));
        assertEquals(90000f, prefs.getFloat("gojek_pulsa", 0), 0.1);
        assertNotNull(notification(25));
    }

    @Test
    public void bookingCancelledByTheCustomer() {
        push("NEW_JOB", job(5003, "GK-5003"));

        // The cancel body is a bare JSON string, not an object, yet it still ends as the Integer
        // 5003 in CancelJobEvent.
        push("CANCEL_BOOKING", "\"5003\"");

        assertEquals(JobStatus.CANCEL.ordinal(), JobDao.getInstance(app).findById(5003).getJobStatus().intValue());
        assertEquals(Integer.valueOf(5003), event(CancelJobEvent.class).value);
        assertNotNull(notification(26));
    }

    @Test
    public void awardAndDepositUpdateTheBalance() {
        // saldo arrives as a number here and currentPulsa as a string below, and both must end as
        // an integer deposit.
        push("ORDER_AWARD", "{\"message\":\"Bonus 10 order\",\"saldo\":120000}");
        assertNotNull(notification(30));
        assertEquals("ORDER_AWARD", pushReceiverBroadcasts().get(0).getStringExtra("message_type"));
        assertEquals(120000, event(DepositUpdateEvent.class).deposit.intValue());

        // Clearing the events keeps the first deposit event from answering the second lookup.
        events.clear();
        push("UPDATE_DEPOSIT", "{\"message\":\"Saldo bertambah\",\"currentPulsa\":\"75000\"}");
        assertEquals(75000, event(DepositUpdateEvent.class).deposit.intValue());
    }

    @Test
    public void forcedSignOutClearsTheSession() {
        push("FORCE_SIGNOUT", "{}");

        assertFalse(prefs.getBoolean("is_logon", false));
        assertEquals("FORCE_SIGNOUT", pushReceiverBroadcasts().get(0).getStringExtra("message_type"));
        assertEquals(PushLocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNotNull(notification(25));
    }

    @Test
    public void sinbinNoticeIsStoredNotifiedAndPosted() {
        push("SINBIN_MESSAGE", "{\"title\":\"Sinbin\",\"message\":\"Akun dibekukan 1 jam\"}");

        assertTrue(prefs.getString("sinbin_command", "").contains("Akun dibekukan 1 jam"));
        assertNotNull(notification(30));
        assertNotNull(event(SinBinEvent.class));
    }

    @Test
    public void serverPingSendsTheLocationAndRestartsThePush() throws Exception {
        Location fix = new Location("gps");
        fix.setLatitude(-6.2);
        fix.setLongitude(106.8);
        // lastLocation is static, so the fix is set before the ping and reset to null at the end.
        PushLocationService.lastLocation = fix;

        push("SERVER_PING", "{}");

        // The ping posts that fix to the backend, checked by latitude within 1e-6, and starts
        // PushLocationService again.
        await(() -> backend.store.array("locations").size() == 1);
        assertEquals(-6.2, backend.store.array("locations").get(0).getAsJsonObject().get("latitude").getAsDouble(), 1e-6);
        assertEquals(PushLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        PushLocationService.lastLocation = null;
    }

    @Test
    public void noOpUnknownAndMalformedMessagesChangeNothing() {
        push("ERROR", "{}");
        push("FIRST_TIME_GOPAY_TOPUP", "{}");
        push("SOMETHING_NEW", "{}");
        Bundle malformed = new Bundle();
        // The malformed body is JSON cut off after a key, and deleted_messages is a GCM control
        // type. Like the no-op and unknown types, they must leave no notification, event or
        // broadcast.
        malformed.putString("message", "{\"type\":");
        deliver(malformed);
        Bundle deleted = new Bundle();
        deleted.putString("message_type", "deleted_messages");
        deliver(deleted);

        assertEquals(0, notificationCount());
        assertTrue(events.isEmpty());
        assertTrue(pushReceiverBroadcasts().isEmpty());
    }
}
