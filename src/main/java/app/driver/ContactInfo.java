/*
 * Gson model for a contact's name and phone, with both fields marked @Expose so they count when
 * exposure filtering is on.
 */
package app.driver;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContactInfo {

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("phone")
    public String phone;

}
