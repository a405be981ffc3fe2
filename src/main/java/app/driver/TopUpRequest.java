/*
 * Gson request body for a top-up, with amount and pin serialized under those names. Both are final
 * and set only by the constructor.
 */
package app.driver;

import com.google.gson.annotations.SerializedName;

public class TopUpRequest {

    @SerializedName("amount")
    public final double amount;

    @SerializedName("pin")
    private final String pin;

    public TopUpRequest(double amount, String pin) {
        this.amount = amount;
        this.pin = pin;
    }

}
