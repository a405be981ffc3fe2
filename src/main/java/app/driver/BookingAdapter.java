/*
 * Binds a list of Profile objects into go_kilat_booking_row views and reuses Profile's fields for
 * booking data: email as type, name as name, phone as address, avatarUrl as status. The list is
 * public and held by reference, so a change to it needs a notify call before the RecyclerView
 * shows it.
 */
package app.driver;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allatec.gojek.driver.R;

import java.util.ArrayList;

/**
 * The GoKilat trip detail's bookings. Each is a Profile as the detail screen fills it: email the
 * location type, name the contact, phone the address, avatarUrl the status.
 */
public final class BookingAdapter extends RecyclerView.Adapter<BookingAdapter.Holder> {
    private final Context context;
    public ArrayList items;

    public BookingAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.go_kilat_booking_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The list is a raw ArrayList, so an element that is not a Profile fails here with
        // ClassCastException.
        Profile booking = (Profile) items.get(position);
        holder.type.setText(booking.email);
        holder.name.setText(booking.name);
        holder.address.setText(booking.phone);
        holder.status.setText(booking.avatarUrl);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the four TextViews once per inflated row, so binding does not search the view tree
     * again.
     */
    static final class Holder extends RecyclerView.ViewHolder {
        final TextView type;
        final TextView name;
        final TextView address;
        final TextView status;

        Holder(View view) {
            super(view);
            type = (TextView) view.findViewById(R.id.tv_booking_type);
            name = (TextView) view.findViewById(R.id.tv_booking_name);
            address = (TextView) view.findViewById(R.id.tv_booking_address);
            status = (TextView) view.findViewById(R.id.tv_booking_status);
        }
    }
}
