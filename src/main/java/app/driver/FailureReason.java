/*
 * Extends DropStatusRequest with a failure reason id and text, which Gson reads and writes under
 * snake_case keys.
 */
package app.driver;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FailureReason extends DropStatusRequest {
    @Expose
    @SerializedName("failure_reason_id")
    public int failureReasonId;

    @Expose
    @SerializedName("failure_reason_text")
    public String failureReasonText;

}
