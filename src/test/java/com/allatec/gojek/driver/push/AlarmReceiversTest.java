/*
 * Sends system and app broadcasts to the application and checks what the receivers do in response:
 * which services start, which alarms are scheduled, what happens to stored bid jobs and what
 * DRIVER_ACTIVITY says. Each test seeds state through the inherited PushTestSupport fields,
 * broadcasts, idles the main looper so the receivers run, and then drains Robolectric's records.
 */
package com.allatec.gojek.driver.push;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;

import com.allatec.gojek.driver.model.AssignType;
import com.allatec.gojek.driver.model.JobStatus;
import com.allatec.gojek.driver.model.vo.JobVO;
import com.allatec.gojek.driver.receiver.SettingParameterAlarmReceiver;
import com.allatec.gojek.driver.service.PubNubService;
import com.allatec.gojek.driver.service.PushLocationService;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.driver.ConnectivityEvent;
import app.driver.JobDao;
import app.driver.JobKillEvent;
import app.driver.SettingParameterRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 45-48: boot, upgrade and alarm broadcasts through the receivers the manifest names. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiversTest extends PushTestSupport {

    private void broadcast(Intent intent) {
        // Under Robolectric, sendBroadcast only queues delivery on the main looper, and idling it
        // runs the receivers before any assertion reads their effects.
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        // Each getNextStartedService call removes the entry it returns, so a later call to this
        // method sees only services started since the previous one.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    private List<String> alarmActions() {
        List<String> actions = new ArrayList<>();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent saved = shadowOf(alarm.operation).getSavedIntent();
            // Alarms aimed at an action are listed by that action, and alarms aimed at a component
            // are listed by its class name, so both kinds can be looked up as plain strings.
            actions.add(saved.getAction() != null ? saved.getAction() : saved.getComponent().getClassName());
        }
        return actions;
    }

    private void saveUnreadBid(int jobId) {
        // Parses the inherited job JSON, then forces the id, a BID job status and a BID assign
        // type before saving. The tests expect such a job to count as unread until a broadcast
        // handles it.
        JobVO job = new Gson().fromJson(job(jobId, "GK-" + jobId), JobVO.class);
        job.setId(jobId);
        job.setJobStatus(JobStatus.BID.ordinal());
        job.setAssignType(AssignType.BID.ordinal());
        JobDao.getInstance(app).saveJob(job);
    }

    @Test
    public void bootRestartsThePushAndClearsTheBids() {
        saveUnreadBid(9001);

        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertTrue(startedServices().contains(PushLocationService.class.getName()));
        assertTrue(alarmActions().contains("com.allatec.gojek.driver.LOCATION_REQUEST_ACTION"));
        assertTrue(alarmActions().contains(SettingParameterAlarmReceiver.class.getName()));
        assertFalse(JobDao.getInstance(app).isUnread(9001));
        assertEquals("INBOX_AVAILABLE", prefs.getString("DRIVER_ACTIVITY", ""));
    }

    @Test
    public void upgradeAndWatchdogRestartTheServices() {
        broadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertTrue(startedServices().contains(PushLocationService.class.getName()));
        assertTrue(alarmActions().contains("com.allatec.gojek.driver.LOCATION_REQUEST_ACTION"));

        // The startedServices call above already drained the upgrade's starts, so this check sees
        // only the services that the location-request broadcast started.
        broadcast(new Intent("com.allatec.gojek.driver.LOCATION_REQUEST_ACTION"));
        assertTrue(startedServices().containsAll(List.of(PushLocationService.class.getName(), PubNubService.class.getName())));
    }

    @Test
    public void settingsAlarmFetchesAndStoresTheSettings() throws Exception {
        broadcast(new Intent(app, SettingParameterAlarmReceiver.class));

        // Waits with await until the PUBNUB_SUB_KEY setting has been stored, then reads its value.
        await(() -> new SettingParameterRepository(app).findByName("PUBNUB_SUB_KEY") != null);
        assertEquals("sub-key-local", new SettingParameterRepository(app).findByName("PUBNUB_SUB_KEY").getValue());
        assertTrue(startedServices().containsAll(List.of(PushLocationService.class.getName(), PubNubService.class.getName())));
    }

    @Test
    public void expiredBidOfferIsKilled() {
        saveUnreadBid(9002);

        // bid_job_id names the job and not a bid; handling it clears the unread mark, frees the
        // inbox and posts a JobKillEvent.
        broadcast(new Intent("com.allatec.gojek.driver.RECEIVE_ALARM").putExtra("bid_job_id", 9002));

        assertFalse(JobDao.getInstance(app).isUnread(9002));
        assertEquals("INBOX_AVAILABLE", prefs.getString("DRIVER_ACTIVITY", ""));
        assertNotNull(event(JobKillEvent.class));
    }
}
