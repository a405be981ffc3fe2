package app.driver;

import org.greenrobot.eventbus.util.ErrorDialogFragments;

/**
 * Represents the context of booking
 */
public final class BookingContext {
    /**
     * The ID of the booking
     */
    public final long bookingId;

    /**
     * The booking details of type {@link ImageConfig}
     */
    public final ImageConfig booking;

    /**
     * The route associated with the booking
     */
    public final LayoutSpec route;

    /**
     * The projected fare
     */
    public final Options fare;

    /**
     * The payment method
     */
    public final ToggleState payment;

    /**
     * The current status of the booking
     */
    private int status;

    /**
     * The number of retries
     */
    private int retryCount;

    /**
     * An object which is used to handle error dialog
     */
    public final ErrorDialogFragments errorDialog;

    /**
     * The logger object
     */
    public final LogcatLogger logger;

    /**
     * Default constructor which instantiates properties
     *
     * @param bookingId
     *         The ID of the booking
     * @param booking
     *         The details of the booking
     * @param route
     *         The route object associated with the booking
     * @param fare
     *         The projected fare
     * @param payment
     *         The payment method
     * @param errorDialog
     *         An object which is used to handle error dialog
     * @param logger
     *         The logger object
     * @param status
     *         The current status of the booking
     * @param retryCount
     *         The number of retries
     */
    public BookingContext(long bookingId, ImageConfig booking, LayoutSpec route, Options fare, ToggleState payment, ErrorDialogFragments errorDialog, LogcatLogger logger, int status, int retryCount) {
        // Every reference is stored as given, with no null check and no copy, so the booking,
        // route, fare and payment objects stay shared with the caller.
        this.bookingId = bookingId;
        this.booking = booking;
        this.route = route;
        this.fare = fare;
        this.payment = payment;
        // status and retryCount come last in the parameter list, after errorDialog and logger;
        // they are also the only fields here that are not final.
        this.status = status;
        this.retryCount = retryCount;
        this.errorDialog = errorDialog;
        this.logger = logger;
    }
}
