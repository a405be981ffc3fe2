// Stand-in for the Zendesk SDK's Logger (com.zendesk.logger), not served here: writes to Logcat.
package com.zendesk.logger;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
