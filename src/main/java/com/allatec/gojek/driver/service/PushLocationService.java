/*
 * Runs as a foreground service that pushes the driver's position to the server. onCreate registers
 * a receiver for driver status broadcasts and builds a Play Services client. It also builds a
 * high-accuracy LocationRequest whose interval comes from stored setting parameters, 20 seconds by
 * default, and it posts a greeting and a persistent notification. Each onStartCommand picks the
 * normal or on-job interval and connects the client, and onConnected requests fused location
 * updates. Every fix, and every status broadcast, passes through onLocationChanged, which fills
 * the shared UserLocation, saves a "lat,lng" string and PUTs the location through the
 * application's driverService. The latest fix sits in a static field that the static getters read.
 */
package com.allatec.gojek.driver.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.activity.main.MainActivity;
import com.allatec.gojek.driver.common.application.GojekApplication;
import com.allatec.gojek.driver.gocar.GoCarMainActivity;
import com.allatec.gojek.driver.model.SettingParameter;
import com.allatec.gojek.driver.model.UserLocation;

import app.driver.ApiClientFactory;
import app.driver.DeviceUtils;
import app.driver.PreferencesStore;
import app.driver.SettingParameterRepository;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PushLocationService extends Service implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener{

    public static final String TAG = PushLocationService.class.getSimpleName();
    public static final String DRIVER_ACTIVE_STATUS = "com.allatec.gojek.driver.DRIVER_ACTIVE";
    public static final String DRIVER_IN_ACTIVE_STATUS = "com.allatec.gojek.driver.DRIVER_IN_ACTIVE";
    /**
     * Id of the persistent foreground notification; the short-lived greeting uses 101.
     */
    private static final int ID = 901;
    private static final int DRIVER_GPS_MINUTES = 2 * 60 * 1000;

    private final IBinder binder = new LocalBinder();
    private Context appContext;
    private GoogleApiClient googleApiClient;
    private Gson gson;
    private PreferencesStore sessionManager;
    private Integer userId;
    /**
     * Update interval in seconds; it is multiplied by 1000 when handed to LocationRequest.
     */
    private long interval;
    /**
     * One instance, created in initComponent and mutated and resent on every fix.
     */
    private UserLocation userLocation;
    private SettingParameterRepository settingParameterDao;

    /**
     * Static so callers can read the latest fix without binding; it is set on each
     * onLocationChanged call and cleared in onDestroy.
     */
    public static Location lastLocation;
    private LocationRequest locationRequest;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Returned from onBind so a component in the same process can call methods such as
     * setLocationInterval on the running service.
     */
    public final class LocalBinder extends Binder {
        public PushLocationService getService() {
            return PushLocationService.this;
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        initComponent();
        // initComponent must run first, because it creates locationRequest and sets interval. For
        // example, an interval of 20 seconds becomes 20000 ms.
        locationRequest.setInterval(interval * 1000);

        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        Log.i(TAG, "[Create Location client setting] : interval >>" + interval + " seconds");

        getReadyNotification();
    }

    private void getReadyNotification() {
        NotificationManager mNotificationManager = (NotificationManager) appContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // The greeting is built from the time-of-day word given by DeviceUtils.getTimeOfDay.
        String message = "Selamat " + DeviceUtils.getTimeOfDay() + "! Selamat bekerja!";

        Notification builder = new NotificationCompat.Builder(appContext)
                .setContentTitle(getString(R.string.jobs_new_job_notification_title))
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_gojek_message)
                .setAutoCancel(true)
                .setTicker(message)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .build();

        // The greeting is posted under 101 and cancelled straight away, so only the ID
        // notification built below stays listed.
        mNotificationManager.notify(101, builder);
        mNotificationManager.cancel(101);


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appContext)
                .setContentTitle(getString(R.string.jobs_new_job_notification_title))
                .setContentText(getString(R.string.string_ready_work))
                .setSmallIcon(R.drawable.ic_gojek);

        // Cancelling the current PendingIntent first makes the next call create a new one, which
        // targets the activity for the current vehicle type.
        getNotificationPendingIntent().cancel();

        mBuilder.setContentIntent(getNotificationPendingIntent());
        // Promotes the service to the foreground under ID; tapping the notification opens the main
        // screen.
        startForeground(ID, mBuilder.build());
    }

    /**
     * Switches between the on-job and normal ping intervals. For example, a
     * DRIVER_APPS_PING_ON_JOB_INTERVAL of 10 gives 10000 ms, while a missing, unparsable or zero
     * value gives 20000 ms.
     */
    public void setLocationInterval(boolean onPriority) {
        //Get Driver Interval
        Long driverLocationInterval = getLocationUpdateInterval(onPriority);
        //Make default location interval for driver to 20 seconds
        if (driverLocationInterval == null || driverLocationInterval.equals(0l)) {
            driverLocationInterval = 20l;
        }
        //set location request into Location manager.
        locationRequest.setInterval(driverLocationInterval * 1000);
        // A running request keeps its old interval until updates are requested again.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            // Re-issuing requestLocationUpdates with the same listener replaces the earlier
            // request with the new interval.
            onConnected(null);
        }
    }

    /**
     * Order matters here: appContext must be set before initGoogleApiClient, and
     * settingParameterDao before getLocationUpdateInterval. The receiver registered here is
     * unregistered in onDestroy.
     */
    private void initComponent() {
        intentFilter = new IntentFilter();
        intentFilter.addAction(DRIVER_ACTIVE_STATUS);
        intentFilter.addAction(DRIVER_IN_ACTIVE_STATUS);

        registerReceiver(receiver, intentFilter);

        gson = new Gson();
        appContext = getApplicationContext();
        settingParameterDao = new SettingParameterRepository(appContext);
        initGoogleApiClient();
        locationRequest = new LocationRequest();
        sessionManager = new PreferencesStore(this);
        userId = sessionManager.getUserId();
        Long driverLocationInterval = getLocationUpdateInterval(false);
        if (driverLocationInterval == null || driverLocationInterval.equals(0l)) {
            interval = 20l;
        } else {
            interval = driverLocationInterval;
        }
        // Built once from the static lastLocation, which is null on a first start; each fix
        // overwrites the location.
        userLocation = new UserLocation(String.valueOf(userId), lastLocation, true);
    }

    private void initGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(appContext)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a sticky restart, or a missing ON_PRIORITY extra selects the normal
        // interval.
        boolean onPriorityJob = false;
        if (intent != null) {
            onPriorityJob = intent.getBooleanExtra("ON_PRIORITY", false);
        }

        setLocationInterval(onPriorityJob);

        if (googleApiClient != null) {
            // connect runs on every start command; once connected, onConnected requests the
            // updates.
            googleApiClient.connect();
        }

        // START_STICKY makes the system recreate the service after it is killed, delivering a null
        // intent.
        return START_STICKY;
    }


    private PendingIntent getNotificationPendingIntent() {

        Intent notificationIntent = null;
        // A vehicle_type of exactly "car" opens GoCarMainActivity; any other value, or none, opens
        // MainActivity.
        if (sessionManager.preferences.getString("vehicle_type", "").equals("car")) {
            notificationIntent = new Intent(this, GoCarMainActivity.class);
        } else {
            notificationIntent = new Intent(this, MainActivity.class);
        }
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

        // Adds the back stack for the Intent (but not the Intent itself)
        if (sessionManager.preferences.getString("vehicle_type", "").equals("car")) {
            stackBuilder.addParentStack(GoCarMainActivity.class);
        } else {
            stackBuilder.addParentStack(MainActivity.class);
        }
        stackBuilder.addNextIntent(notificationIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT means every call resolves to the same
        // PendingIntent slot.
        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    @Override
    public void onLocationChanged(Location location) {
        Log.i(TAG, "onLocationChanged(), Current location : " + location);

        // Assigned before the null check, so a null argument also clears the static fix.
        lastLocation = location;
        if (location != null) {
            userLocation.setLocation(lastLocation);
            userLocation.setAppVersion(DeviceUtils.getVersionName(this));
            userLocation.setGcmKey(sessionManager.preferences.getString("gcm_registration_id", null));
            // The stored int is used as an index into DriverState.values(), so it must be a valid
            // ordinal.
            userLocation.setDriverStatus(DriverState.values()[sessionManager.preferences.getInt("driver_state", PreferencesStore.DEFAULT_DRIVER_STATE)].toString());

            // Any value other than INBOX_FULL, including a missing one, is reported as
            // INBOX_AVAILABLE.
            if (sessionManager.preferences.getString("DRIVER_ACTIVITY", "").equals("INBOX_FULL")) {
                userLocation.setDriverActivity("INBOX_FULL");
            } else {
                userLocation.setDriverActivity("INBOX_AVAILABLE");
            }
            // Mock location is allowed: do not send the reported position
            if (barracuda(appContext)) {
                userLocation.setLatitude(0);
                userLocation.setLongitude(0);
            }

            // Saved after the mock check, so a blocked position is stored as "0.0,0.0"; a real fix
            // is stored like "1.5,2.25".
            sessionManager.editor.putString("driver_location", userLocation.getLatitude() + "," + userLocation.getLongitude());
            sessionManager.editor.apply();

            doUserLocationPush(userLocation);

        } else {
            Log.e(TAG, "lastLocation is null");
        }

    }

    /**
     * Reverse-geocodes a single address and returns its admin area, or null when the lookup throws
     * or finds nothing. Lollipop and later use an Indonesian locale built with forLanguageTag,
     * which older versions lack.
     */
    public String getCityName(Location location) {
        Geocoder geocoder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Locale locale = Locale.forLanguageTag("id");
            geocoder = new Geocoder(this, locale);
        } else {
            geocoder = new Geocoder(this, Locale.ENGLISH);
        }

        List<Address> addresses = null;

        try {
            // An IOException from the geocoder is printed and leaves addresses null, which leads
            // to the null return.
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (addresses != null && !addresses.isEmpty()) {
            Address gcmDeviceDownAlert = addresses.get(0);
            String thoroughfare = "";
            for (int i = 0; i < gcmDeviceDownAlert.getMaxAddressLineIndex(); i++) {
                thoroughfare = gcmDeviceDownAlert.getAddressLine(i);
            }

            String city = gcmDeviceDownAlert.getAdminArea();
            return city;
        } else {
            return null;
        }
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only logged; the next onStartCommand calls connect again.
        Log.e(TAG, "Google play service fail, " + connectionResult.getErrorCode());
    }

    /**
     * Also called directly from setLocationInterval with a null hint to re-request updates.
     * Without fine or coarse location permission, it returns without requesting any.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }

        // googleApiClient is null only after onDestroy; on that path a new client is built but not
        // connected.
        if (googleApiClient == null) {
            initGoogleApiClient();
        } else {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            Log.i(TAG, "Request Location Client onConnected");
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Unregisters the status receiver, then stops updates and disconnects the client before
     * dropping it. The final inactive UserLocation is serialized only for the log and is not sent,
     * and clearing lastLocation makes the static getters return null afterwards.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy() PushLocationServices");
        unregisterReceiver(receiver);
        userLocation.setLocation(lastLocation);
        userLocation.setStatus(false);
        userLocation.setAppVersion(DeviceUtils.getVersionName(this));

        String userMap = gson.toJson(userLocation);

        Log.i(TAG, "Last active before onDestroy() " + userMap);

        Log.i(TAG, "[USING GOOGLE LOCATION] onDestroy()");
        lastLocation = null;

        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(
                        googleApiClient, this);
            }
            if (googleApiClient.isConnecting() || googleApiClient.isConnected()) {
                googleApiClient.disconnect();
            }

            googleApiClient = null;
        }

        stopForeground(true);
        stopSelf();
    }

    /**
     * Replaces the user id from preferences when it is empty or "0". It makes sure the
     * application's ApiClientFactory and driverService exist, then sends the token, vehicle type
     * and location asynchronously. The callback only logs success or the formatted error.
     */
    public void doUserLocationPush(UserLocation userLocation) {
        Log.i(TAG, "prepare to update location ");
        boolean userId = TextUtils.isEmpty(userLocation.getUserId());
        if (userId || userLocation.getUserId().equals("0")) {
            userLocation.setUserId(String.valueOf(sessionManager.getUserId()));
        }
        GojekApplication application = (GojekApplication) getApplicationContext();
        if (application.webClientFactory == null) {
            application.webClientFactory = new ApiClientFactory();
        }
        final ApiClientFactory apiClientFactory = application.webClientFactory;

        GojekApplication gojekApplication = (GojekApplication) getApplicationContext();
        if (gojekApplication.driverService == null) {
            gojekApplication.initServices();
        }
        gojekApplication.driverService.putUpdateLocation(
                sessionManager.preferences.getString("token", ""),
                sessionManager.preferences.getString("vehicle_type", ""),
                userLocation, new Callback() {
            @Override
            public void success(Object o, Response response) {
                Log.i(TAG, "Success update location : OK");
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "Failed update location " + apiClientFactory.getErrorMessage(error, getApplicationContext()));
            }
        });

    }


    /**
     * Formats the static fix as "lat,lng", the same format as driver_location. It returns null
     * before the first fix and after onDestroy.
     */
    public static String getLastLocation() {
        if (lastLocation != null) {
            return (lastLocation.getLatitude() + "," + lastLocation.getLongitude());
        }

        return null;
    }

    public static Location getCurrentLocation() {
        if (lastLocation != null) {
            return lastLocation;
        }

        return null;
    }

    /**
     * Reads DRIVER_APPS_PING_ON_JOB_INTERVAL or DRIVER_APPS_PING_INTERVAL as whole seconds. It
     * returns null when the row or its value is missing or does not parse: "30" gives 30, while
     * "30s" throws NumberFormatException and gives null.
     */
    public Long getLocationUpdateInterval(boolean isOnJob) {
        String strDriverLocationInterval=null;
        if (isOnJob) {
            SettingParameter driverLocationInterval = settingParameterDao.findByName("DRIVER_APPS_PING_ON_JOB_INTERVAL");
            if (driverLocationInterval != null) {
                if (driverLocationInterval.getValue() != null) {
                    strDriverLocationInterval = driverLocationInterval.getValue();
                }
            }
        } else {
            SettingParameter driverLocationInterval = settingParameterDao.findByName("DRIVER_APPS_PING_INTERVAL");
            if (driverLocationInterval != null) {
                if (driverLocationInterval.getValue() != null) {
                    strDriverLocationInterval = driverLocationInterval.getValue();
                }
            }
        }
        if (strDriverLocationInterval == null) {
            return null;
        }

        try {
            Long driverLocationInterval = Long.parseLong(strDriverLocationInterval);
            Log.i(TAG, "load location update interval from db {" + driverLocationInterval.toString() + "} seconds");
            return driverLocationInterval;
        } catch (NumberFormatException e) {
            Log.e(TAG, "failed to parsing ping interval value, " + e.getMessage());
        }
        return null;
    }

    //Broadcast recieved Intent when the status driver changed
    IntentFilter intentFilter;

    /**
     * Both status actions resend the last known fix, so the server gets the new driver_state
     * without waiting for the next update. Before any fix, onLocationChanged only logs that
     * lastLocation is null.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case DRIVER_ACTIVE_STATUS:
                        Log.i("Status", DRIVER_ACTIVE_STATUS);
                        onLocationChanged(lastLocation);
                        break;
                    case DRIVER_IN_ACTIVE_STATUS:
                        Log.i("Status", DRIVER_IN_ACTIVE_STATUS);
                        onLocationChanged(lastLocation);
                        break;
                }
            }
        }
    };

    /**
     * Static helpers that start or stop the service by Intent, without binding.
     */
    public static void startPushLocation(Context context) {
        Intent pushLocationServiceIntent = new Intent(context, PushLocationService.class);
        context.startService(pushLocationServiceIntent);
    }

    public static void stopPushLocation(Context context) {
        Intent pushLocationServiceIntent = new Intent(context, PushLocationService.class);
        context.stopService(pushLocationServiceIntent);
    }

    // Returns true if mock locations are allowed on the device
    public static boolean barracuda(Context context) {
        // Any stored value other than "0" is treated as mock locations allowed.
        String mockLocation = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
        return !mockLocation.equals("0");
    }

}
