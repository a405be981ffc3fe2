/*
 * Gson body giving a cancel reason as an id and a free text, written under the keys named in
 * @SerializedName.
 */
package app.driver;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelBookingRequest {

	//cancel reason id
	@SerializedName("cancel_reason_id")
	@Expose
	public Integer cancelReasonId;

	@SerializedName("cancel_reason_text")
	@Expose
	public String cancelReasonText;

}
