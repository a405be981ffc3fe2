/*
 * Gson-mapped response status with an expiry time in seconds, a message and a success flag held as
 * a string.
 */
package app.driver;

import com.google.gson.annotations.SerializedName;

public class ResponseStatus {
    @SerializedName(value = "seconds_to_expire")
    public int secondsToExpire;
    @SerializedName(value = "message")
    private String message;
    @SerializedName(value = "is_success")
    private String isSuccess;
}
