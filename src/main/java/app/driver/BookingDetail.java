package app.driver;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One GoKilat booking as the server answers /bookings/{id}: its pickup and drop points, status and
 * payment method.
 */
public class BookingDetail {
    @SerializedName("pickup")
    @Expose
    public Point pickup;
    @SerializedName("drop")
    @Expose
    public Point drop;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("payment_method")
    @Expose
    public int paymentMethod;

    /**
     * A pickup or drop point: coordinates as text, address and contact.
     */
    public static class Point {
        @SerializedName("latitude")
        @Expose
        public String latitude;
        @SerializedName("longitude")
        @Expose
        public String longitude;
        @SerializedName("address")
        @Expose
        public String address;
        @SerializedName("contact")
        @Expose
        public ContactInfo contact;
    }
}
