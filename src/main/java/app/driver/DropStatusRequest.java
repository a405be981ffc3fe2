package app.driver;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON body reporting a GoKilat pickup or drop: done or not, and for cash whether it was collected.
 */
public class DropStatusRequest {
    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("cash_collected")
    @Expose
    public Boolean cashCollected;
    @SerializedName("receiver_name")
    @Expose
    public String receiverName;

    public void setStatus(boolean status) {
        this.status = status;
    }
}
