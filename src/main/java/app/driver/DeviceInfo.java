package app.driver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;

import com.allatec.gojek.driver.model.JobType;
import com.allatec.gojek.driver.model.PaymentType;

import java.util.List;
import java.util.Locale;

/** Facts about the device (location, network, battery, build, ids) reported with events. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    /** The newest last-known fix of any provider, or null (also without location permission). */
    public static Location getLastKnownLocation(Context context) {
        Location best = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    public static Location getLastLocation(Context context) {
        return getLastKnownLocation(context);
    }

    /** The street address at the point, or "---" when none is known. */
    public static String getAddress(Context context, double latitude, double longitude) {
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            // no geocoder on the device
        }
        return "---";
    }

    /** ConnectivityManager's type of the active network, or -1 when offline. */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    public static int getConnectionType(Context context) {
        return getNetworkType(context);
    }

    /** Battery charge in percent, or -1 when unknown. */
    public static int getBatteryLevel(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    // The analytics events take these as their elapsed-seconds fields ("TimeFromLoginStarted",
    // "TimeSinceLastBidReceived"): seconds since the app's process started.
    public static int getAppVersion(Context context) {
        return getDeviceId(context);
    }

    public static int getDeviceId(Context context) {
        return (int) ((android.os.SystemClock.elapsedRealtime() - android.os.Process.getStartElapsedRealtime()) / 1000);
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Notes the latest analytics event's name in the event log ("event_prefs"). */
    public static void logEvent(SharedPreferences eventLogger, String name) {
        eventLogger.edit().putString("last_event_name", name).apply();
    }

    /** A coordinate as reported with events: "---" when it is unknown. */
    public static String formatCoordinate(String value) {
        return value == null || value.trim().isEmpty() ? "---" : value;
    }

    /** The name of a job type (its JobType ordinal), or "" for an unknown one. */
    public static String serviceTypeName(int type) {
        return type >= 0 && type < JobType.values().length ? JobType.values()[type].getValue() : "";
    }

    public static String getServiceName(int type) {
        return serviceTypeName(type);
    }

    public static String serviceName(int type) {
        return serviceTypeName(type);
    }

    public static String getServiceType(Integer type) {
        return serviceTypeName(type == null ? -1 : type);
    }

    public static String getJobTypeLabel(Integer type) {
        return serviceTypeName(type == null ? -1 : type);
    }

    /** The name of a payment type (its PaymentType ordinal), or "" for an unknown one. */
    public static String paymentTypeName(int type) {
        return type >= 0 && type < PaymentType.values().length ? PaymentType.values()[type].name() : "";
    }

    public static String getPaymentTypeName(Integer type) {
        return paymentTypeName(type == null ? -1 : type);
    }

    /** Distance between two points in whole kilometres (haversine). */
    public static int distance(double lat1, double lon1, double lat2, double lon2) {
        return (int) (distanceInMetres(lat1, lon1, lat2, lon2) / 1000);
    }

    public static int calculateDistance(double lat1, double lon1, Double lat2, Double lon2) {
        return distance(lat1, lon1, lat2, lon2);
    }

    public static int computeDistance(double lat1, double lon1, Double lat2, Double lon2) {
        return distance(lat1, lon1, lat2, lon2);
    }

    public static int getDistance(double lat1, double lon1, Double lat2, Double lon2) {
        return distance(lat1, lon1, lat2, lon2);
    }

    public static int distanceInKm(double lat1, double lon1, double lat2, double lon2) {
        return distance(lat1, lon1, lat2, lon2);
    }

    public static int distanceMeters(double lat1, double lon1, Double lat2, Double lon2) {
        return (int) distanceInMetres(lat1, lon1, lat2, lon2);
    }

    private static double distanceInMetres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The device's state as reported with job events: its network type (-1 offline). */
    public static int getDeviceState(Context context) {
        return getNetworkType(context);
    }

    /** Notes the device's facts (model, OS, network, battery) in the event log after a bid. */
    public static void logDeviceInfo(Context context) {
        context.getSharedPreferences("event_prefs", Context.MODE_PRIVATE).edit()
                .putString("device_info", getDeviceModel() + ";" + getOsVersion() + ";" + getNetworkType(context)
                        + ";" + getBatteryLevel(context)).apply();
    }

    public static void sendDeviceInfo(Context context) {
        logDeviceInfo(context);
    }

    public static void notifyDeviceInfo(Context context) {
        logDeviceInfo(context);
    }
}
