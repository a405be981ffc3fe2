/*
 * Carries one int, the layout's size, through state saving on top of the View's own state. The
 * write order, super state and then size, must match the read order in the parcel constructor.
 */
package com.allatec.gojek.driver.common.ui.expandablelayout;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/** ExpandableRelativeLayout's saved state: its size along its orientation. */
public class ExpandableSavedState extends View.BaseSavedState {
    /**
     * Zero until the owning layout sets it.
     */
    public int size;

    ExpandableSavedState(Parcelable superState) {
        super(superState);
    }

    private ExpandableSavedState(Parcel in) {
        super(in);
        // Read after super(in), because writeToParcel writes the size after the super state.
        size = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(size);
    }

    /**
     * Android rebuilds the state through this public static CREATOR field, which Parcelable
     * requires by name.
     */
    public static final Parcelable.Creator<ExpandableSavedState> CREATOR = new Parcelable.Creator<ExpandableSavedState>() {
        @Override
        public ExpandableSavedState createFromParcel(Parcel in) {
            return new ExpandableSavedState(in);
        }

        @Override
        public ExpandableSavedState[] newArray(int size) {
            return new ExpandableSavedState[size];
        }
    };
}
