/*
 * Gson model for a route reply, holding the distance as text plus the origin and destination
 * locations.
 */
package app.driver;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RouteResponse {
	@SerializedName("distance")
	@Expose
	private String distance;
	@SerializedName("origin")
	@Expose
	private BookingLocation origin;
	@SerializedName("destination")
	@Expose
	private BookingOrderLocation destination;
}
