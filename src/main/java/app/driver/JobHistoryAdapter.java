/*
 * Shows completed jobs in a list view from a raw ArrayList. Each element is cast to JobVO when its
 * row is drawn, so a wrong element type fails only at display time. Rows are recycled. Dates are
 * formatted as day/month/year and 24-hour time.
 */
package app.driver;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.model.vo.AddressBookingVO;
import com.allatec.gojek.driver.model.vo.JobVO;

import java.util.ArrayList;

/** Rows of completed jobs: order number, date, first pickup and drop-off, and price. */
public final class JobHistoryAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * Raw type: every element must be a JobVO, because getView casts it.
     */
    private final ArrayList jobs;

    public JobHistoryAdapter(Activity activity, ArrayList jobs) {
        this.activity = activity;
        this.jobs = jobs;
    }

    @Override
    public int getCount() {
        return jobs.size();
    }

    @Override
    public Object getItem(int position) {
        return jobs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the row id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.history_job_item, parent, false);
        JobVO job = (JobVO) jobs.get(position);
        ((TextView) view.findViewById(R.id.tvOrderNo)).setText(job.getOrderNo());
        ((TextView) view.findViewById(R.id.tvDate)).setText(job.getJobDateTime() == null ? ""
                : CurrencyFormatter.formatDate(job.getJobDateTime(), "dd/MM/yyyy HH:mm"));
        ((TextView) view.findViewById(R.id.tvPrice)).setText(CurrencyFormatter.format(job.getEstimatePrice()));
        // Only the first address booking is shown, as "origin - destination". When bookings are
        // null or empty, the route text is empty.
        String route = "";
        if (job.getAddressBookings() != null && !job.getAddressBookings().isEmpty()) {
            AddressBookingVO address = job.getAddressBookings().get(0);
            route = address.getOriginAddress() + " - " + address.getDestinationAddress();
        }
        ((TextView) view.findViewById(R.id.tvRoute)).setText(route);
        return view;
    }
}
