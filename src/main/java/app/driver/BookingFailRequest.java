/*
 * Gson body reporting a failed booking; each field is written under the JSON key in its
 * @SerializedName, so renaming a Java field leaves the wire format unchanged, and boxed types let
 * any value be left null.
 */
package app.driver;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookingFailRequest {
	@SerializedName("booking_order_number")
	@Expose
	public String bookingOrderNumber;
	@SerializedName("cash_to_collect")
	@Expose
	public Integer cashToCollect;
	@SerializedName("location_type")
	@Expose
	public String locationType;
	@SerializedName("can_fail")
	@Expose
	public Boolean can_fail;
	@SerializedName("bookable_type")
	@Expose
	public String bookable_type;
}
