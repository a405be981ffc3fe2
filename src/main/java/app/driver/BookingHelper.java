package app.driver;

import android.app.Activity;

/**
 * Helper of the booking screen; its TAG names the booking status logs.
 */
public class BookingHelper {
    public static final String TAG = BookingHelper.class.getSimpleName();
    private final Activity activity;

    public BookingHelper(Activity activity) {
        this.activity = activity;
    }
}
