/*
 * Gson-mapped point of a booking: the serialized names bind JSON keys to the order number, type,
 * coordinates, bookable type and address, and Expose marks them for Gson set up to handle only
 * exposed fields.
 */
package app.driver;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.allatec.gojek.driver.model.vo.BaseVO;

public class GoKilatPoint extends BaseVO {

    @SerializedName("bookingOrderNumber")
    @Expose
    public String bookingOrderNumber;

    @SerializedName("type")
    @Expose
    public String type;

    @SerializedName("latitude")
    @Expose
    public Double latitude;

    @SerializedName("longitude")
    @Expose
    public Double longitude;

    @SerializedName("bookableType")
    @Expose
    public String bookableType;

    @SerializedName("address")
    @Expose
    public String address;

    /**
     * Has no Expose annotation, so Gson limited to exposed fields leaves it at 0; toString also
     * omits it.
     */
    public int index;

    /**
     * Quotes the string fields other than bookableType, and a null field prints as null.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("GoKilatPointVO{");
        sb.append("bookingOrderNumber='").append(bookingOrderNumber).append('\'');
        sb.append(", type='").append(type).append('\'');
        sb.append(", latitude=").append(latitude);
        sb.append(", longitude=").append(longitude);
        sb.append(", bookableType=").append(bookableType);
        sb.append(", address='").append(address).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
