/*
 * Gson-mapped earnings figures that bind the JSON keys earned, cash_earned, credit_earned and
 * total to boxed Integers, which stay null when a key is absent.
 */
package app.driver;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Earnings {

    @SerializedName("earned")
    @Expose
    private Integer earned;

    @SerializedName("cash_earned")
    @Expose
    public Integer cashEarned;

    @SerializedName("credit_earned")
    @Expose
    public Integer creditEarned;

    @SerializedName("total")
    @Expose
    public Integer total;
}
