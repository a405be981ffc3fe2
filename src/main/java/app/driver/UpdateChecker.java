/*
 * Holds the state of an app-version check run from a SplashActivity. VersionCheckCallback fills in
 * the server's version data and builds its dialog from the fields here, and the inner listener
 * handles that dialog's buttons. dialogType picks the dialog: 100 for an update prompt and 200 for
 * a rating prompt. Several fields are package-private so the callback can read and write them.
 */
package app.driver;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.allatec.gojek.driver.common.activity.splash.SplashActivity;
import com.allatec.gojek.driver.common.api.retrointerfaces.IWebService;
import com.allatec.gojek.driver.forceupdate.UpdateActivity;

import java.util.Calendar;

public class UpdateChecker {
    public static final String TAG = UpdateChecker.class.getSimpleName();
    int versionCode;
    String versionName;
    String releaseNotes;
    /** The version endpoint's path, set by the caller before the check. */
    public String versionContentUrl;
    public IWebService webService;
    public ApiClientFactory configuration;
    public String latestVersionName;
    public String positiveButtonText;
    public UpdateCheckListener updateListener;
    /**
     * Preference key under which VersionCheckCallback looks up a version code that should not
     * trigger a prompt.
     */
    String ignoreVersionKey = "w.ignore.version.code";
    public String reminderTimeKey = "w.reminder.time";
    private boolean isIgnored = false;
    private boolean isShowing = false;
    public int dialogType = 100;
    public SplashActivity activity;
    UpdateDialogListener clickListener;

    /**
     * One click listener and one tag handler are created per checker and reused by each dialog it
     * builds.
     */
    public UpdateChecker(SplashActivity splashActivity)
    {
        this.activity = splashActivity;
        this.clickListener = new UpdateDialogListener();
        this.tagHandler = new ListItemTagHandler();
    }

    ListItemTagHandler tagHandler;

    /**
     * Reads the version code of this app's own package from PackageManager; a result of 0 makes
     * any positive server code count as newer.
     */
    public final int getInstalledVersionCode() {
        int i = 0;

        try
        {
            PackageInfo pack = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0);
            i = pack.versionCode;
        }
        catch (PackageManager.NameNotFoundException localNameNotFoundException)
        {
            // the version stays 0 when the package cannot be found
        }
        return i;
    }

    final class UpdateDialogListener implements DialogInterface.OnClickListener {
        private UpdateChecker owner = UpdateChecker.this;

        private UpdateDialogListener() {
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // The cases are DialogInterface button constants: -1 is positive, -2 negative and -3
            // neutral.
            switch (which) {
                default:
                    break;
                case -1:
                    String url = "market://details?id=" + this.owner.activity.getApplicationInfo().packageName;
                    if (url != null)
                    {
                        try
                        {
                            // The update screen starts before the stores are cleared, so if
                            // UpdateActivity.start throws, the catch logs it and the preferences
                            // survive.
                            UpdateActivity.start(owner.activity, this.owner.versionName, "https://downloads.example/update.apk");
                            PreferencesStore store = new PreferencesStore(owner.activity);
                            // Clearing removes every key in the PreferencesStore file, including
                            // the account and login flag, so isLoggedIn returns false afterwards.
                            store.editor.clear();
                            store.editor.apply();
                        }
                        catch (Exception localException)
                        {
                            Log.e(UpdateChecker.TAG, "is update url correct?" + localException);
                        }
                        return;
                    }
                    break;
                case -2:
                    dialog.dismiss();
                    break;
                case -3:
                    // remind again in 60 minutes
                    Calendar localCalendar = Calendar.getInstance();
                    localCalendar.getTimeInMillis();
                    // 12 is Calendar.MINUTE. The resulting epoch milliseconds go to the default
                    // shared preferences, a different file from PreferencesStore's, and are
                    // written synchronously with commit().
                    localCalendar.add(12, 60);
                    long remindTime = localCalendar.getTimeInMillis();
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.owner.activity);
                    sharedPref.edit().putLong(this.owner.reminderTimeKey, remindTime).commit();
                    break;
            }
        }
    }
}
