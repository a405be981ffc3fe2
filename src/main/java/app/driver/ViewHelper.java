package app.driver;

import android.app.Activity;

/** Made by the GoKilat trip screen for its activity; no members are called. */
public final class ViewHelper {
    final Activity activity;

    public ViewHelper(Activity activity) {
        this.activity = activity;
    }
}
