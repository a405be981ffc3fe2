/*
 * Shows one job's details: the service icon, estimated distance and price, order number and
 * address bookings. The job comes from jobInbox and the bookings come from bidStore, both keyed by
 * the job_id extra. The first booking fills a header with its origin and destination, and the
 * remaining bookings go into AddressBookingAdapter below it. The action button opens
 * CustomerPickUpActivity for the same job and closes this screen.
 */
package com.allatec.gojek.driver.common.activity.job;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.model.vo.AddressBookingVO;
import com.allatec.gojek.driver.model.vo.JobVO;

import app.driver.ActiveJobPrefs;
import app.driver.AddressBookingAdapter;
import app.driver.CurrencyFormatter;

import java.util.List;

public class JobMultiDestinationActivity extends BaseActionBarActivity {
    private static final String TAG = JobMultiDestinationActivity.class.getSimpleName();


    private TextView orderIdView, distanceView, pricesView;
    private TextView pickUpNote, pickUpAddress, pickUpPlace;
    private TextView dropOffNote, dropOffAddress, dropOffPlace;
    private ImageView iconView;
    private ListView listView;
    private Button actionButton;
    private AddressBookingAdapter adapter;
    /**
     * Auto-boxed from getIntExtra, so it is 0 rather than null when the extra is missing.
     */
    Integer jobId;
    private JobVO job;
    private View headerView;
    private RelativeLayout nextAddressLayout;

    /**
     * Holds a reference to this activity, used where an activity reference is needed for the
     * inflater and the adapter.
     */
    private JobMultiDestinationActivity activityRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.job_detail_multi_destination_activity);

        jobId = getIntent().getIntExtra("job_id", 0);

        // An id of 0 is treated as absent, and no lookup is made.
        if (jobId != null && jobId != 0)
            job = jobInbox.findById(jobId);

        activityRef = this;
        this.listView = (ListView) findViewById(R.id.jobs_job_address_list_view);
        this.iconView = (ImageView) findViewById(R.id.jobs_job_ad_icon);
        this.distanceView = (TextView) findViewById(R.id.jobs_job_ad_distance);
        this.pricesView = (TextView) findViewById(R.id.jobs_job_ad_prices);
        this.orderIdView = (TextView) findViewById(R.id.jobs_job_ad_order_id);
        this.actionButton = (Button) findViewById(R.id.jobs_job_ad_action_btn);
        LayoutInflater inflater = (LayoutInflater) activityRef.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header is inflated without a parent. It is filled and attached only when the job has
        // address bookings.
        this.headerView = inflater.inflate(R.layout.origin_destination_view, null, false);

        // Views are found before this check, so returning here leaves the empty layout on screen
        // and skips wiring the action button, which then does nothing.
        if (jobId == null || jobId == 0) {
            Log.e(TAG, "failed read jobId");
            return;
        }

        if (job == null) {
            Log.e(TAG, "failed read job for id "+jobId);
            return;
        }

        if (job != null) {
            Log.d(TAG, "Received Job "+job.toString());
            // The icon comes from the first booking's service type. With no bookings, the icon in
            // the layout stays.
            if (job.getAddressBookings() != null &&
                    job.getAddressBookings().size() > 0)
                this.iconView.setImageDrawable(
                        ActiveJobPrefs.getServiceIcon(
                                this,
                                job.getAddressBookings().get(0).getServiceType())
                );
            this.distanceView.setText(
                    CurrencyFormatter.formatDistance(job.getEstimateDistance()));
            this.pricesView.setText(
                    CurrencyFormatter.formatPrice(job.getEstimatePrice()));

            boolean hasOrderNo = !TextUtils.isEmpty(job.getOrderNo());

            // Shown as ID- followed by the order number, for example ID-1234. An empty order
            // number leaves the view untouched.
            if (hasOrderNo)
                this.orderIdView.setText("ID-" + job.getOrderNo());
        }

        if (job != null) {
            // Bookings are read from bidStore by jobId. An empty result skips both the header and
            // the adapter, leaving the list empty.
            List<AddressBookingVO> addressBookings = bidStore.getVosByJobId(jobId);

            if (!addressBookings.isEmpty()) {
                Log.d(TAG, "get list AddressBooking "+addressBookings.toString());

                AddressBookingVO firstDestination = addressBookings.get(0);

                // the first destination is shown in the header, the rest in the list
                if(addressBookings.size()>0)
                    addressBookings.remove(0);

                // The list now holds every booking except the first; for example, three bookings
                // give one header and two rows.
                this.adapter = new AddressBookingAdapter(
                        activityRef, addressBookings);
                this.listView.setAdapter(adapter);

                View view = this.headerView;

                this.pickUpPlace = (TextView) view.findViewById(R.id.jobs_job_ad_pick_up_place);
                this.pickUpAddress = (TextView) view.findViewById(R.id.jobs_job_ad_pick_up_address);
                this.pickUpNote = (TextView) view.findViewById(R.id.jobs_job_ad_pick_up_note);
                this.dropOffPlace = (TextView) view.findViewById(R.id.jobs_job_ad_drop_off_place);
                this.dropOffAddress = (TextView) view.findViewById(R.id.jobs_job_ad_drop_off_address);
                this.dropOffNote = (TextView) view.findViewById(R.id.jobs_job_ad_drop_off_note);
                this.nextAddressLayout = (RelativeLayout) view.findViewById(R.id.jobs_job_next_address);

                if(firstDestination != null) {
                    this.pickUpPlace.setText(firstDestination.getOriginName());
                    // Empty or null address and note fields are shown as an empty string.
                    this.pickUpAddress.setText(TextUtils.isEmpty(
                            firstDestination.getOriginAddress()) ? "" : firstDestination.getOriginAddress());
                    this.pickUpNote.setText(TextUtils.isEmpty(
                            firstDestination.getOriginNote()) ? "" : firstDestination.getOriginNote());
                    this.dropOffPlace.setText(firstDestination.getDestinationName());
                    this.dropOffAddress.setText(TextUtils.isEmpty(
                            firstDestination.getDestinationAddress()) ? "" : firstDestination.getDestinationAddress());
                    this.dropOffNote.setText(TextUtils.isEmpty(
                            firstDestination.getDestinationNote()) ? "" : firstDestination.getDestinationNote());
                }

                // headerView is added as non-selectable and appears above the remaining bookings.
                this.listView.addHeaderView(headerView, null, false);

            }
        }

        this.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JobMultiDestinationActivity.this, CustomerPickUpActivity.class);
                // Only job_id is passed to the pickup screen; the bid id is not sent.
                intent.putExtra("job_id", jobId);
                startActivity(intent);
                finish();
            }
        });
    }
}
