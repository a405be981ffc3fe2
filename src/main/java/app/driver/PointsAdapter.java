/*
 * Binds a list of GoKilat points to a RecyclerView, where each row is inflated from
 * go_kilat_point_row and shows a point's name and label.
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

/** The GoKilat offer's points: each row the point type and its address. */
public final class PointsAdapter extends RecyclerView.Adapter<PointsAdapter.Holder> {
    private final Context context;
    /**
     * The raw list is kept by reference, not copied, and every element must be a GoKilatPointModel
     * or binding throws ClassCastException.
     */
    public ArrayList items;

    public PointsAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the row gets the parent's layout params while
        // RecyclerView does the attaching.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.go_kilat_point_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        GoKilatPointModel item = (GoKilatPointModel) items.get(position);
        holder.name.setText(item.name);
        holder.label.setText(item.label);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView label;

        /**
         * Both text views are looked up once, so binding a recycled row skips findViewById.
         */
        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_point_name);
            label = (TextView) view.findViewById(R.id.tv_point_address);
        }
    }
}
