/*
 * Gathers device and package facts: version name, ANDROID_ID, IMEI and signing-certificate
 * digests. It also checks whether given services are running and whether the device shows signs of
 * root, and builds notification PendingIntents. Every method is static and keeps no state. The
 * version, IMEI and signature reads return "" on a missing package, a denied permission or a
 * digest failure instead of throwing.
 */
package app.driver;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.TaskStackBuilder;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.File;
import java.security.MessageDigest;

/**
 * Device and package facts sent with each request (version, ids, signing certificates), the
 * running-service and root checks of the main screen, and notification intents that open an
 * activity over its parent stack.
 */
public final class ActivityIntentFactory {

    private ActivityIntentFactory() {
    }

    public static PendingIntent createParentPendingIntent(Context context, Class<?> activityClass, int requestCode) {
        Intent intent = new Intent(context, activityClass);
        // addNextIntentWithParentStack places the activity's declared parent chain under it, so
        // Back from the opened activity goes to its parent. FLAG_UPDATE_CURRENT replaces the
        // extras of an existing PendingIntent with the same requestCode, and FLAG_IMMUTABLE stops
        // the receiver from changing it.
        return TaskStackBuilder.create(context).addNextIntentWithParentStack(intent)
                .getPendingIntent(requestCode, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The phone's IMEI where the app may read it, else "". */
    public static String getDeviceId2(Context context) {
        try {
            // getDeviceId throws SecurityException without phone-state permission; the catch turns
            // that into "". A null id also becomes "".
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** SHA-1 digests (Base64) of the certificates the app is signed with, comma separated; "" when none. */
    public static String getAppSignatures(Context context) {
        StringBuilder builder = new StringBuilder();
        try {
            // GET_SIGNATURES fills info.signatures with the app's signing certificates. A null
            // array is treated as having no certificates.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null) {
                for (Signature signature : info.signatures) {
                    // "SHA" is SHA-1 in the standard providers. Each certificate gives a 20-byte
                    // digest, which is 28 Base64 characters with NO_WRAP. A fresh digest is made
                    // for each signature, so no state carries between them.
                    MessageDigest digest = MessageDigest.getInstance("SHA");
                    digest.update(signature.toByteArray());
                    // A comma goes before every entry except the first, so two certificates give
                    // "A,B".
                    if (builder.length() > 0) {
                        builder.append(',');
                    }
                    builder.append(Base64.encodeToString(digest.digest(), Base64.NO_WRAP));
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing package or an unavailable algorithm, discards the
            // digests already built and returns "".
            return "";
        }
        return builder.toString();
    }

    public static boolean isAnyServiceRunning(Context context, Class[] services) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. The loop returns on the first class
        // whose full name matches a running service's class name, so an empty array always gives
        // false.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            for (Class service : services) {
                if (service.getName().equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Test-keys build or an su binary in the usual places. */
    public static boolean isDeviceRooted() {
        // Build.TAGS can be null, hence the check before contains.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        // Only these fixed paths are checked, and any one existing file counts as root.
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
