package app.driver;

import android.content.Context;

import com.allatec.gojek.driver.model.SettingParameter;

/**
 * Inbox limits and the geofence radius, read from the server's setting parameters
 * (setting_parameter table); a missing or unreadable value gives the default.
 */
public final class BalanceRepository {

    public SettingParameterRepository settingParameterRepository;

    public BalanceRepository(Context context) {
        settingParameterRepository = new SettingParameterRepository(context);
    }

    private int intValue(String name, int defaultValue) {
        SettingParameter parameter = settingParameterRepository.findByName(name);
        try {
            return parameter == null || parameter.getValue() == null ? defaultValue : Integer.parseInt(parameter.getValue().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Unread jobs at which the inbox counts as available again. */
    public int getMinInbox() {
        return intValue("DRIVER_APPS_MIN_INBOX", 0);
    }

    /** Unread jobs at which the inbox is full. */
    public int getMaxInbox() {
        return intValue("DRIVER_APPS_MAX_INBOX", 1);
    }

    /** Unread jobs at or below which a bid screen marks the inbox available. */
    public int getThreshold() {
        return intValue("DRIVER_APPS_INBOX_THRESHOLD", 0);
    }

    /** Geofence radius in metres. */
    public float getRadius() {
        return intValue("DRIVER_APPS_GEOFENCE_RADIUS", 100);
    }
}
