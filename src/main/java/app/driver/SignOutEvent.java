/*
 * Twelve public final values are set once by the constructor, in the same order as the parameters,
 * with no checks.
 */
package app.driver;

/**
 * Analytics event: the driver signed out, with the profile and device state at that moment.
 */
public class SignOutEvent extends AnalyticsEvent {
    public final int timeFromLoginStarted;
    public final int currentPulsa;
    /**
     * Coordinates are strings, not numbers, so they keep whatever text the caller formats.
     */
    public final String driverLatitude;
    public final String driverLongitude;
    public final String driverName;
    public final String driverEmail;
    public final String driverPhone;
    /**
     * The rating is the only float, and the other numeric fields are ints.
     */
    public final float driverRating;
    public final String driverAppVersion;
    public final String gcmKey;
    public final String imei;
    /**
     * The battery level is also passed as a string, not a number.
     */
    public final String batteryPercent;

    /**
     * There are two runs of String parameters, five and then four, that can be swapped without a
     * compile error, so callers must keep the positions aligned.
     */
    public SignOutEvent(int timeFromLoginStarted, int currentPulsa, String driverLatitude,
                        String driverLongitude, String driverName, String driverEmail, String driverPhone,
                        float driverRating, String driverAppVersion, String gcmKey, String imei,
                        String batteryPercent) {
        this.timeFromLoginStarted = timeFromLoginStarted;
        this.currentPulsa = currentPulsa;
        this.driverLatitude = driverLatitude;
        this.driverLongitude = driverLongitude;
        this.driverName = driverName;
        this.driverEmail = driverEmail;
        this.driverPhone = driverPhone;
        this.driverRating = driverRating;
        this.driverAppVersion = driverAppVersion;
        this.gcmKey = gcmKey;
        this.imei = imei;
        this.batteryPercent = batteryPercent;
    }
}
