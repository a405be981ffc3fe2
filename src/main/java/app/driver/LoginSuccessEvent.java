/*
 * Immutable carrier of booking, customer, trip and payment details for an analytics event, exposed
 * as public final fields with no behaviour of its own.
 */
package app.driver;

/**
 * Analytics event: the driver signed in (EventTracker sends it as "Login Success"). Every field is
 * final and set once in the constructor.
 */
public class LoginSuccessEvent extends AnalyticsEvent {

    public final int bookingId;
    public final boolean isOnline;
    public final boolean isCancelled;
    public final int statusCode;
    public final String pickupAddress;
    public final String dropoffAddress;
    public final String customerName;
    public final String customerPhone;
    public final String paymentMethod;
    public final String vehicleType;
    public final String serviceType;
    public final String note;
    /**
     * Distance is an int in meters; the pickup and dropoff times that follow are plain strings,
     * and their format is not checked.
     */
    public final int distanceMeters;
    public final String pickupTime;
    public final String dropoffTime;
    public final String jobCode;
    public final String currency;
    /**
     * This is the only boxed field, so unlike the other numbers it can be null.
     */
    public final Integer participantId;
    public final boolean isScheduled;

    /**
     * All 19 arguments are positional, and several neighbours share a type, such as the two
     * addresses or the customer name and phone. Swapped arguments therefore compile without error
     * and land in the wrong fields.
     */
    public LoginSuccessEvent(int bookingId, boolean isOnline,
             boolean isCancelled, int statusCode,
            String pickupAddress, String dropoffAddress,
            String customerName, String customerPhone,
            String paymentMethod, String vehicleType,
            String serviceType, String note,
            int distanceMeters, String pickupTime,
            String dropoffTime, String jobCode,
            String currency, Integer participantId, boolean isScheduled)
    {
        this.bookingId = bookingId;
        this.isOnline = isOnline;
        this.isCancelled = isCancelled;
        this.statusCode = statusCode;
        this.pickupAddress = pickupAddress;
        this.dropoffAddress = dropoffAddress;
        this.customerName = customerName;
        this.customerPhone = customerPhone;
        this.paymentMethod = paymentMethod;
        this.vehicleType = vehicleType;
        this.serviceType = serviceType;
        this.note = note;
        this.distanceMeters = distanceMeters;
        this.pickupTime = pickupTime;
        this.dropoffTime = dropoffTime;
        this.jobCode = jobCode;
        this.currency = currency;
        this.participantId = participantId;
        this.isScheduled = isScheduled;
    }
}
