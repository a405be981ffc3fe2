/*
 * Backs a ListView with a list of AddressBookingVO, one row per entry showing destination name,
 * address and note. The list is stored by reference rather than copied. After changing it, a
 * caller must call notifyDataSetChanged for the view to follow.
 */
package app.driver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.model.vo.AddressBookingVO;

import java.util.List;

/**
 * The further destinations of a multi-destination job (the first one is shown in the list header):
 * place, address and note of each.
 */
public class AddressBookingAdapter extends BaseAdapter {
    private final Context context;
    private final List<AddressBookingVO> addressBookings;

    public AddressBookingAdapter(Context context, List<AddressBookingVO> addressBookings) {
        this.context = context;
        this.addressBookings = addressBookings;
    }

    @Override
    public int getCount() {
        return addressBookings.size();
    }

    @Override
    public Object getItem(int position) {
        return addressBookings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. All three text fields are set again below, so no text
        // from its previous entry remains.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.address_booking_row, parent, false);
        AddressBookingVO address = addressBookings.get(position);
        ((TextView) row.findViewById(R.id.address_row_place)).setText(address.getDestinationName());
        ((TextView) row.findViewById(R.id.address_row_address)).setText(address.getDestinationAddress());
        ((TextView) row.findViewById(R.id.address_row_note)).setText(address.getDestinationNote());
        return row;
    }
}
