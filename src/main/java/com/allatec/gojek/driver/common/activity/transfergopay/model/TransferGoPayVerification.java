/*
 * Carries the GoPay transfer verification figures. Gson fills them from JSON through the
 * serialized names, and Android passes them between components as a Parcelable. The parcel
 * constructor and writeToParcel must handle the four doubles in one shared order.
 */
package com.allatec.gojek.driver.common.activity.transfergopay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * GoPay transfer verification data: current balance, top-up limits and admin fee.
 */
public class TransferGoPayVerification implements Parcelable {

    @SerializedName("currentBalance")
    public final double currentBalance;

    @SerializedName("minimumTopup")
    public final double minimumTopup;

    @SerializedName("maximumTopup")
    public final double maximumTopup;

    @SerializedName("adminFee")
    public final double adminFee;

    /**
     * Reads back in exactly the order writeToParcel writes: balance, minimum, maximum, fee.
     * Swapping any two would put the wrong value in each field with no error.
     */
    protected TransferGoPayVerification(Parcel in) {
        currentBalance = in.readDouble();
        minimumTopup = in.readDouble();
        maximumTopup = in.readDouble();
        adminFee = in.readDouble();
    }

    public static final Parcelable.Creator<TransferGoPayVerification> CREATOR = new Parcelable.Creator<TransferGoPayVerification>() {
        @Override
        public TransferGoPayVerification createFromParcel(Parcel in) {
            return new TransferGoPayVerification(in);
        }

        @Override
        public TransferGoPayVerification[] newArray(int size) {
            return new TransferGoPayVerification[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(currentBalance);
        dest.writeDouble(minimumTopup);
        dest.writeDouble(maximumTopup);
        dest.writeDouble(adminFee);
    }
}
