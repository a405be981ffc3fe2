/*
 * Holds the service code and type together with the actual and estimated shopping prices, all
 * stored as given.
 */
package app.driver;

/**
 * Analytics event: the shopping price the driver entered against the estimate.
 */
public class ShoppingPriceEvent extends AnalyticsEvent {
    public final int serviceCode;
    /**
     * Prices are kept as strings, not parsed, so their format is whatever the caller passes.
     */
    public final String actualShoppingPrice;
    public final String estimatedShoppingPrice;
    public final String serviceType;

    public ShoppingPriceEvent(int serviceCode, String actualShoppingPrice, String estimatedShoppingPrice,
                             String serviceType) {
        this.serviceCode = serviceCode;
        this.actualShoppingPrice = actualShoppingPrice;
        this.estimatedShoppingPrice = estimatedShoppingPrice;
        this.serviceType = serviceType;
    }
}
