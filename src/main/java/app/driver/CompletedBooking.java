package app.driver;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A finished stop of a GoKilat trip: the upcoming stop's fields and whether it succeeded.
 */
public class CompletedBooking extends BookingFailRequest {
    @SerializedName("success")
    @Expose
    public boolean success;
}
