package app.driver;

import android.content.SharedPreferences;

/** The shared preferences file (PrefKeys.preferenceName) that keeps the cached cancellation reasons. */
public final class PrefsHolder {
    public static PrefsHolder instance;
    public static SharedPreferences preferences;
}
