package app.driver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.allatec.gojek.driver.model.vo.PhoneModel;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import retrofit.RetrofitError;

/** Device helpers: phone make and ids, root check, app version, running services, error toasts. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static PhoneModel getPhoneModel() {
        PhoneModel phoneModel = new PhoneModel();
        phoneModel.phoneMake = Build.MANUFACTURER;
        phoneModel.phoneModel = Build.MODEL;
        return phoneModel;
    }

    public static String getDeviceId2(Context context) {
        return ActivityIntentFactory.getDeviceId2(context);
    }

    /** True when an su binary is on the usual paths or the build is signed with test keys. */
    public static boolean isDeviceRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : new String[] {"/system/xbin/su", "/system/bin/su", "/sbin/su", "/system/app/Superuser.apk"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** Shows the backend's error message for a failed call. */
    public static void showErrorToast(Context context, RetrofitError error) {
        String message = new ApiClientFactory().getErrorMessage(error, context);
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static SharedPreferences getDefaultPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getVersionCode(Context context) {
        return ApiClientFactory.getAppVersionCode(context);
    }

    public static String getVersionName(Context context) {
        return ActivityIntentFactory.getVersionName(context);
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** True when the activity is the top of one of the app's tasks. */
    public static boolean isTaskRunning(Context context, Class<?> activityClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if (info.topActivity != null && activityClass.getName().equals(info.topActivity.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** True when the launcher (home screen) is the task in front. */
    public static boolean isOnHomeScreen(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return false;
        }
        ResolveInfo home = context.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), PackageManager.MATCH_DEFAULT_ONLY);
        return home != null && home.activityInfo != null
                && home.activityInfo.packageName.equals(tasks.get(0).topActivity.getPackageName());
    }

    /** "pagi", "siang", "sore" or "malam" for the hour of the day. */
    public static String getTimeOfDay() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour < 11 ? "pagi" : hour < 15 ? "siang" : hour < 18 ? "sore" : "malam";
    }

    /** Opens the main screen for the driver's type, as Splash does after sign-in. */
    public static void openMainActivity(android.app.Activity activity) {
        Class<?> main = new PreferencesStore(activity).preferences.getString("driver_type", "").equals("")
                ? com.allatec.gojek.driver.gocar.GoCarMainActivity.class
                : com.allatec.gojek.driver.common.activity.main.MainActivity.class;
        activity.startActivity(new Intent(activity, main));
    }
}
