package com.allatec.gojek.driver.common.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.allatec.gojek.driver.gocar.GoCarMainActivity;

/** Jobs 17 and the drawer items (bike driver). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends MainScreenSupport {

    @Test
    public void bikeStarts() {
        signIn(101, "budi.motor@example.com", "Budi Santoso", 50000f, "bike");
        MainActivity main = start(MainActivity.class);
        idleUntil(() -> backend.store.calls("GET", "/driver-forbidden-app/list").size() > 0);
    }

    @Test
    public void carStarts() {
        signIn(201, "andi.mobil@example.com", "Andi Pratama", 100000f, "");
        GoCarMainActivity main = start(GoCarMainActivity.class);
        idleUntil(() -> backend.store.calls("GET", "/driver-forbidden-app/list").size() > 0);
    }
}
