package com.allatec.gojek.driver.push;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.model.SettingParameter;
import com.allatec.gojek.driver.service.PushLocationService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Collections;

import app.driver.SettingParameterRepository;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 42: PushLocationService puts each fix to the backend at the interval from setting_parameter. */
@RunWith(RobolectricTestRunner.class)
public class PushLocationServiceTest extends PushTestSupport {

    private Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private JsonObject lastPushed() {
        return backend.store.array("locations").get(backend.store.array("locations").size() - 1).getAsJsonObject();
    }

    @Test
    public void fixesArePushedAtTheSetIntervalMockedOnesAsZero() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SettingParameter interval = new SettingParameter();
        interval.setName("DRIVER_APPS_PING_INTERVAL");
        interval.setValue("30");
        new SettingParameterRepository(app).saveAll(Collections.singletonList(interval));
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        Robolectric.buildService(PushLocationService.class, new Intent(app, PushLocationService.class))
                .create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(30000, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());

        shadowOf(locationManager).simulateLocation(fix(-6.2, 106.8));
        await(() -> backend.store.array("locations").size() == 1);
        assertEquals(-6.2, lastPushed().get("latitude").getAsDouble(), 1e-6);
        assertEquals("car", lastPushed().get("vehicleType").getAsString());
        assertEquals("AVAILABLE", lastPushed().get("driverStatus").getAsString());

        // mock locations allowed: the position is sent as 0,0
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        shadowOf(locationManager).simulateLocation(fix(-6.3, 106.9));
        await(() -> backend.store.array("locations").size() == 2);
        assertEquals(0, lastPushed().get("latitude").getAsDouble(), 1e-6);

        // the driver goes off duty: the last fix is pushed again with the new state
        prefs.edit().putInt("driver_state", DriverState.UNAVAILABLE.ordinal()).commit();
        app.sendBroadcast(new Intent(PushLocationService.DRIVER_IN_ACTIVE_STATUS));
        ShadowLooper.idleMainLooper();
        await(() -> backend.store.array("locations").size() == 3);
        assertEquals("UNAVAILABLE", lastPushed().get("driverStatus").getAsString());
    }
}
