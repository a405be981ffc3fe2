/*
 * Holds the details of one completed booking for analytics in public fields. The first group
 * describes a single address point: id, name, address, note, coordinates, a flag and a contact.
 * The second group mirrors the address booking columns, such as job, origin, destination, service,
 * price, receiver, item, merchant and shopping price. Values are set once in the constructor and
 * are then read directly by whoever sends the event.
 */
package app.driver;

/**
 * Analytics event: a booking was completed (EventTracker sends it as "Booking Completed"). The
 * public fields are final and are set only by the constructor.
 */
public class BookingCompletedEvent extends AnalyticsEvent {

    public final int id;
    public final String name;
    public final String address;
    public final String note;
    /**
     * lat and lon are ints, so a fractional coordinate has to be converted by the caller before it
     * can be passed in.
     */
    public final int lat;
    public final int lon;
    public final boolean isFlagged;
    public final String contactName;

    public final int jobId;
    public final String originName;
    public final String originAddress;
    public final String originNote;
    public final String destinationName;
    public final String destinationAddress;
    public final String destinationNote;
    public final String detailAddress;
    /**
     * Service type, price, distance, merchant id and shopping actual price travel as strings, so
     * their formatting is fixed by whoever builds the event.
     */
    public final String serviceType;
    public final String price;
    public final String distance;
    public final String receivedBy;
    public final String imageUrl;
    public final String itemName;
    public final boolean isExisting;
    public final String merchantId;
    public final String merchantPhone;

    private boolean isCompleted;
    private boolean isCancelled;
    private boolean isArrived;
    private boolean isPaid;
    private boolean isRated;

    public final String shoppingActualPrice;

    /**
     * Takes 26 arguments and copies each into the field of the same name. Long runs of them are
     * adjacent Strings, so a swapped pair such as originName and originAddress still compiles;
     * only the call sites show whether the order is right.
     */
    public BookingCompletedEvent(int id,
                                String name,
                                String address,
                                String note,
                                int lat,
                                int lon,
                                boolean isFlagged,
                                String contactName,
                                int jobId,
                                String originName,
                                String originAddress,
                                String originNote,
                                String destinationName,
                                String destinationAddress,
                                String destinationNote,
                                String detailAddress,
                                String serviceType,
                                String price, String distance,
                                String receivedBy,
                                String imageUrl,
                                String itemName,
                                boolean isExisting,
                                String merchantId,
                                String merchantPhone,
                                String shoppingActualPrice) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.note = note;
        this.lat = lat;
        this.lon = lon;
        this.isFlagged = isFlagged;
        this.contactName = contactName;

        this.jobId = jobId;
        this.originName = originName;
        this.originAddress = originAddress;
        this.originNote = originNote;
        this.destinationName = destinationName;
        this.destinationAddress = destinationAddress;
        this.destinationNote = destinationNote;
        this.detailAddress = detailAddress;
        this.serviceType = serviceType;
        this.price = price;
        this.distance = distance;
        this.receivedBy = receivedBy;
        this.imageUrl = imageUrl;
        this.itemName = itemName;
        this.isExisting = isExisting;
        this.merchantId = merchantId;
        this.merchantPhone = merchantPhone;
        // The five private status flags are not among the parameters and always start false.
        this.isCompleted = false;
        this.isCancelled = false;
        this.isArrived = false;
        this.isPaid = false;
        this.isRated = false;
        this.shoppingActualPrice = shoppingActualPrice;
    }

}
