/*
 * Gson data holder mapping two string fields to the JSON keys booking_id and location_type.
 */
package app.driver;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookingLocation {
    @Expose
    @SerializedName("booking_id")
    private String bookingId;
    @Expose
    @SerializedName("location_type")
    private String locationType;
}
