/*
 * Analytics event holding nine values about a job, its service and merchant, and the driver's
 * distance to the pickup. Every field is final and set once in the constructor.
 */
package app.driver;

/**
 * Analytics event: the driver's distance to the pickup of a job.
 */
public class JobDistanceEvent extends AnalyticsEvent {
    public final int serviceCode;
    public final int timeFromBid;
    public final String serviceType;
    public final String orderNo;
    /**
     * Boxed, so it may be null. The distance to pickup and the shopping price are kept as strings,
     * exactly as given.
     */
    public final Double estimatedDistance;
    public final String distanceToPickup;
    public final String merchantId;
    public final String merchantName;
    public final String estimatedShoppingPrice;

    /**
     * Many String parameters sit next to each other, so passing them in swapped order still
     * compiles.
     */
    public JobDistanceEvent(int serviceCode, int timeFromBid, String serviceType, String orderNo,
                            Double estimatedDistance, String distanceToPickup, String merchantId,
                            String merchantName, String estimatedShoppingPrice) {
        this.serviceCode = serviceCode;
        this.timeFromBid = timeFromBid;
        this.serviceType = serviceType;
        this.orderNo = orderNo;
        this.estimatedDistance = estimatedDistance;
        this.distanceToPickup = distanceToPickup;
        this.merchantId = merchantId;
        this.merchantName = merchantName;
        this.estimatedShoppingPrice = estimatedShoppingPrice;
    }
}
