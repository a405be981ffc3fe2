/*
 * Holds one booked item (ids, name, image URL, quantity, notes and price) as it is mapped from
 * JSON by Gson and passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor form a matched pair with one fixed field order, and CREATOR calls that constructor
 * to rebuild instances. The id field is inherited from BaseVO and travels in the parcel, though
 * toString leaves it out.
 */
package com.allatec.gojek.driver.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ItemBookingVO extends BaseVO implements Parcelable {

    private Integer jobId;

    /**
     * The JSON key "routeId" fills addressId, so renaming this Java field leaves the wire format
     * unchanged, but editing the annotation breaks the mapping.
     */
    @SerializedName("routeId")
    private Integer addressId;

    @SerializedName("itemId")
    private Integer itemId;

    @SerializedName("itemName")
    private String itemName;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("quantity")
    private Integer quantity;

    @SerializedName("notes")
    private String notes;

    @SerializedName("price")
    private Integer price;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getJobId() {
        return jobId;
    }

    public void setJobId(Integer jobId) {
        this.jobId = jobId;
    }

    public Integer getAddressId() {
        return addressId;
    }

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    public Integer getItemId() {
        return itemId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    /**
     * Kept explicitly because declaring the Parcel constructor removes Java's implicit no-argument
     * constructor.
     */
    public ItemBookingVO() {
        super();
    }

    public ItemBookingVO(Parcel in) {
        // Reads must match writeToParcel exactly in order and type, because a Parcel carries no
        // field names. Inserting or swapping one field shifts every value after it. The Integer
        // fields are read with readValue and may come back as null.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.jobId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.addressId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.itemId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.itemName = in.readString();
        this.imageUrl = in.readString();
        this.quantity = (Integer) in.readValue(Integer.class.getClassLoader());
        this.notes = in.readString();
        this.price = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps null Integers, so every field may be null here.
        dest.writeValue(this.id);
        dest.writeValue(this.jobId);
        dest.writeValue(this.addressId);
        dest.writeValue(this.itemId);
        // writeString accepts null, and readString returns it as null on the other side.
        dest.writeString(this.itemName);
        dest.writeString(this.imageUrl);
        dest.writeValue(this.quantity);
        dest.writeString(this.notes);
        dest.writeValue(this.price);
    }

    /**
     * Android looks up a public static final field named exactly CREATOR, so renaming it or making
     * it non-static stops unparcelling.
     */
    public static final Parcelable.Creator<ItemBookingVO> CREATOR = new Parcelable.Creator() {
        public ItemBookingVO createFromParcel(Parcel in) {
            return new ItemBookingVO(in);
        }

        public ItemBookingVO[] newArray(int size) {
            return new ItemBookingVO[size];
        }
    };

    @Override
    public String toString() {
        // Null fields print as "null". Price is wrapped in quotes like the strings, so a price of
        // 15000 appears as price='15000'.
        final StringBuffer sb = new StringBuffer("ItemBookingVO{");
        sb.append("jobId=").append(jobId);
        sb.append(", addressId=").append(addressId);
        sb.append(", itemId=").append(itemId);
        sb.append(", itemName='").append(itemName).append('\'');
        sb.append(", imageUrl='").append(imageUrl).append('\'');
        sb.append(", quantity=").append(quantity);
        sb.append(", notes='").append(notes).append('\'');
        sb.append(", price='").append(price).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
