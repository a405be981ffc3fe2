package app.driver;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A GoKilat trip as the server answers /trips/{id}: its stops done and to come, earnings, distance
 * and route.
 */
public class TripResponse {
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("can_cancel")
    @Expose
    public boolean canCancel;
    @SerializedName("completed")
    @Expose
    public List<CompletedBooking> completed;
    @SerializedName("upcoming")
    @Expose
    public List<BookingFailRequest> upcoming;
    @SerializedName("earnings")
    @Expose
    public Earnings earnings;
    @SerializedName("distance")
    @Expose
    public Distance distance;
    @SerializedName("polyline")
    @Expose
    public String polyline;

    /**
     * The trip's total distance in metres.
     */
    public static class Distance {
        @SerializedName("total")
        @Expose
        public Integer total;
    }
}
