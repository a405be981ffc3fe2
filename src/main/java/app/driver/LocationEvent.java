/*
 * Analytics event for a bid in progress, holding the driver, origin and destination positions, the
 * distance from origin, the time since the job started and a gps flag. All eleven fields are final
 * and set once in the constructor.
 */
package app.driver;

/**
 * Analytics event: the driver is on the way to the destination, with the positions involved.
 */
public class LocationEvent extends AnalyticsEvent {
    public final int bidId;
    public final int serviceType;
    public final int timeFromJobStarted;
    public final boolean gps;
    /**
     * Coordinates and distance are kept as strings, in whatever form the caller passes them.
     */
    public final String driverLatitude;
    public final String driverLongitude;
    public final String originLatitude;
    public final String originLongitude;
    public final String destinationLatitude;
    public final String destinationLongitude;
    public final String distanceFromOrigin;

    /**
     * Six coordinate strings follow in order: driver, origin, then destination, each latitude
     * before longitude. Passing them in swapped order still compiles.
     */
    public LocationEvent(int bidId, int serviceType, int timeFromJobStarted, boolean gps,
                         String driverLatitude, String driverLongitude, String originLatitude,
                         String originLongitude, String destinationLatitude, String destinationLongitude,
                         String distanceFromOrigin) {
        this.bidId = bidId;
        this.serviceType = serviceType;
        this.timeFromJobStarted = timeFromJobStarted;
        this.gps = gps;
        this.driverLatitude = driverLatitude;
        this.driverLongitude = driverLongitude;
        this.originLatitude = originLatitude;
        this.originLongitude = originLongitude;
        this.destinationLatitude = destinationLatitude;
        this.destinationLongitude = destinationLongitude;
        this.distanceFromOrigin = distanceFromOrigin;
    }
}
