package com.allatec.gojek.driver.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.os.Bundle;

import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.gcm.GcmIntentService;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.LockSupport;

import app.driver.AddressBookingDao;
import app.driver.BidRepository;
import app.driver.DriverDatabaseHelper;
import app.driver.EventBus;
import app.driver.InAppMessageDao;
import app.driver.ItemBookingDao;
import app.driver.JobDao;
import app.driver.PointStore;
import app.driver.Subscribe;
import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the push tests share: a signed-in car driver, the backend stand-in, the events posted. */
public abstract class PushTestSupport {
    protected Application app;
    protected SharedPreferences prefs;
    protected BackendStub backend;
    protected final List<Object> events = new ArrayList<>();
    /** The GcmIntentService that handled the last message (its alarms are its own under Robolectric). */
    protected GcmIntentService service;

    public final class EventCatcher {
        @Subscribe
        public void on(Object event) {
            events.add(event);
        }
    }

    private final EventCatcher catcher = new EventCatcher();

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        backend = BackendStub.start();
        backend.reset();
        // an installed app is signed: the API client sends its signature
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[] {new Signature("30820122")};
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "0"); // as on a device
        prefs = app.getSharedPreferences("com.allatec.gojek.driver", Context.MODE_PRIVATE);
        // what the sign-in leaves in the preferences
        prefs.edit().putBoolean("is_logon", true).putBoolean("received_job_status", true)
                .putBoolean("IS_ACTIVE", true).putString("user_account", "andi.mobil@example.com")
                .putString("token", "token-201").putInt("user_id", 201).putString("vehicle_type", "car")
                .putString("gcm_registration_id", "reg-201").putString("latest_inappmessage_id", "0")
                .putInt("driver_state", DriverState.AVAILABLE.ordinal()).commit();
        EventBus.register(catcher);
        // the app's database helpers and DAOs are singletons: a new test starts on a new database
        for (Class<?> c : new Class<?>[] {DriverDatabaseHelper.class, JobDao.class, BidRepository.class,
                AddressBookingDao.class, ItemBookingDao.class, InAppMessageDao.class, PointStore.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive() && !f.getType().equals(String.class)) {
                    try {
                        f.setAccessible(true);
                        if (!Modifier.isFinal(f.getModifiers())) {
                            f.set(null, null);
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    @After
    public void unregister() throws Exception {
        EventBus.unregister(catcher);
        // the bus is static: screens left subscribed (GoCarMainActivity never unregisters) would take the next
        // test's events (its inbox cancels notification 11); the next app starts on a new bus, as a new process
        Field bus = EventBus.class.getDeclaredField("instance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance"); // so are its receivers
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
    }

    /** A GCM message as Play services hands it over: the broadcast, the receiver, the service. */
    protected void push(String type, String model) {
        deliver(message(type, model));
    }

    public static Bundle message(String type, String model) {
        Bundle data = new Bundle();
        data.putString("message", "{\"type\":\"" + type + "\",\"sentTime\":1,\"model\":" + model + "}");
        return data;
    }

    protected void deliver(Bundle data) {
        service = deliver(app, data);
    }

    public static GcmIntentService deliver(Application app, Bundle data) {
        GoogleCloudMessaging.deliver(app, data);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertTrue(started != null && started.getComponent().getClassName().equals(GcmIntentService.class.getName()));
        GcmIntentService service = Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent().get();
        ShadowLooper.idleMainLooper();
        return service;
    }

    /** The job's time_start is now, in seconds (within an hour: idling runs the screens' timers, and the clock, ahead). */
    protected void assertStartedNow(int jobId) {
        assertEquals(System.currentTimeMillis() / 1000, JobDao.getInstance(app).findById(jobId).getTimeStart(), 3600);
    }

    protected Notification notification(int id) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    protected int notificationCount() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).size();
    }

    protected <T> T event(Class<T> type) {
        for (Object e : events) {
            if (type.isInstance(e)) {
                return type.cast(e);
            }
        }
        return null;
    }

    /** Waits for the app's asynchronous calls (Retrofit answers on the main looper). */
    protected void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            LockSupport.parkNanos(50_000_000L); // Thread.sleep would only move Robolectric's clock
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    protected static String job(int jobId, String orderNo) {
        return "{\"jobId\":" + jobId + ",\"orderNo\":\"" + orderNo + "\",\"jobType\":1,\"customerPrice\":25000,"
                + "\"totalPrice\":25000,\"addresses\":[{\"id\":" + (jobId * 10) + ",\"originName\":\"Monas\","
                + "\"originLat\":-6.17,\"originLon\":106.82,\"destinationName\":\"Blok M\",\"destinationLat\":-6.24,"
                + "\"destinationLon\":106.8,\"distance\":9.5,\"serviceType\":1}]}";
    }
}
