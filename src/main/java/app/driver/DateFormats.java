package app.driver;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Date formats for TrackingToken's plain fallback. */
public final class DateFormats {
    public static final SimpleDateFormat DATE_TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private DateFormats() {
    }
}
