/*
 * Gson model pairing a booking order number with its location type, mapped from snake_case JSON
 * keys.
 */
package app.driver;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookingOrderLocation {
    @SerializedName(value = "booking_order_number") @Expose private String bookingOrderNumber;
    @SerializedName(value = "location_type") @Expose private String locationType;
}
