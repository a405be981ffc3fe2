/*
 * Supplies BookingContext settings, either as currently held or loaded with a given cache
 * behaviour.
 */
package app.driver;

import io.fabric.sdk.android.services.settings.SettingsCacheBehavior;

public interface SettingsProvider {

    BookingContext getSettings();

    BookingContext loadSettings(SettingsCacheBehavior behavior);
}
