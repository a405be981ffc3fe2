package app.driver;

import com.google.gson.annotations.SerializedName;

/**
 * Gson body for a GO-PAY transfer, serialized as "amount".
 */
public class TransferRequest {
    @SerializedName("amount")
    public final double amount;

    public TransferRequest(double amount) {
        this.amount = amount;
    }
}
