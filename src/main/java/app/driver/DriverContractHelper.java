/*
 * State shared by the contract dialog listeners: the activity, the web service, the preferences
 * store and the checked and signed flags. reportStatus posts a DriverContractEvent on the event
 * bus that describes the driver and the current values of both flags.
 */
package app.driver;

import android.location.Location;

import com.allatec.gojek.driver.common.activity.splash.SplashActivity;
import com.allatec.gojek.driver.common.api.retrointerfaces.IWebService;
import com.allatec.gojek.driver.common.application.GojekApplication;

public final class DriverContractHelper {
    public SplashActivity activity;
    IWebService webService;
    boolean contractSigned;
    public boolean contractChecked;
    PreferencesStore session;

    public DriverContractHelper(SplashActivity activity) {
        this.activity = activity;
        // The application object owns the web service. It is created here if nothing has set it up
        // yet, so the helper can be built first.
        GojekApplication app = (GojekApplication) this.activity.getApplicationContext();
        if (app.webService == null) {
            app.initWebService();
        }
        webService = app.webService;
        session = new PreferencesStore(this.activity);
    }

    public final void reportStatus(String status) {
        Location lastLocation = DeviceInfo.getLastLocation(activity);
        String address;
        if (lastLocation != null) {
            address = DeviceInfo.getAddress(activity, lastLocation.getLatitude(), lastLocation.getLongitude());
        } else {
            // With no last known location the address falls back to "---" instead of a lookup.
            address = "---";
        }
        // Missing preferences give empty strings and a 0.0 rating. The flags are read at call
        // time, so callers must set them before calling.
        EventBus.getInstance().post(new DriverContractEvent(session.preferences.getString("user_account", ""), session.preferences.getString("phone", ""), String.valueOf(session.getUserId()), String.valueOf(DeviceInfo.getVersionCode(activity)), address, Float.valueOf(session.preferences.getFloat("driver_rating", 0.0F)), status, contractChecked, contractSigned));
    }
}
