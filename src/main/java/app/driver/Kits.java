package app.driver;

import android.util.Log;

/** The kits' shared logger settings: mLevel is the lowest Log level that is written. */
final class Kits {
    private static final Kits logger = new Kits();
    int mLevel = Log.INFO;

    static Kits getLogger() {
        return logger;
    }
}
