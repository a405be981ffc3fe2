/*
 * Gson body for a cancellation, carrying an id, a reason and a needs_text value typed as Object,
 * so its JSON type is not fixed.
 */
package app.driver;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelRequest {
    @Expose
    @SerializedName("id")
    public Integer id;
    @Expose
    @SerializedName("reason")
    public String reason;
    @Expose
    @SerializedName("needs_text")
    public Object needsText;

}
