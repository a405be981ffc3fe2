/*
 * Shows ReasonModel entries as radio-button rows with their reason text and selected flag, and a
 * tap reports only the row's position.
 */
package app.driver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.retromodel.ReasonModel;

import java.util.List;

/**
 * Cancel reasons as a list of radio buttons; a tap is handed to the listener, which marks the one
 * selected reason.
 */
public class ReasonAdapter extends BaseAdapter {
    public interface OnReasonClickListener {
        void onReasonClick(int position);
    }

    public OnReasonClickListener listener;
    private final Context context;
    private final List<ReasonModel> reasons;
    private final DriverState driverState;

    public ReasonAdapter(Context context, List<ReasonModel> reasons, DriverState driverState) {
        this.context = context;
        this.reasons = reasons;
        this.driverState = driverState;
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the reasons' own ids, not their positions.
        return reasons.get(position).id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and the layout's root must be a RadioButton for the cast
        // to succeed.
        RadioButton row = (RadioButton) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.reason_list_row, parent, false));
        row.setText(reasons.get(position).reason);
        // The checked state is reset from the model on every bind, so a recycled row never keeps
        // another reason's check, and the listener must update the selected flags for a choice to
        // survive redraws.
        row.setChecked(reasons.get(position).selected);
        // A new listener is set on each bind so the captured position matches the row's current
        // reason.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReasonClick(position);
                }
            }
        });
        return row;
    }
}
