/*
 * Feeds a list of balance transactions to a list view, one row per element. Recycled rows are
 * reused. Each row gets five text fields from its model, with the amount scaled and both money
 * values run through CurrencyFormatter. The adapter keeps the caller's list by reference.
 */
package app.driver;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.retromodel.HistoryTransactionModel;

import java.util.ArrayList;

/** Rows of balance (pulsa) transactions: date, kind, order number, amount and balance after. */
public final class HistoryListAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<HistoryTransactionModel> transactions;

    public HistoryListAdapter(Activity activity, ArrayList<HistoryTransactionModel> transactions) {
        this.activity = activity;
        this.transactions = transactions;
    }

    @Override
    public int getCount() {
        return transactions.size();
    }

    @Override
    public Object getItem(int position) {
        return transactions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The model's own id serves as the row id, not the position.
        return transactions.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with attachToRoot false leaves it to the list view to add the row.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.history_list_item, parent, false);
        // The amount shown is amount times multiplication, with 0 taken as 1. For amount 5000, a
        // multiplication of -1 shows -5000 and a multiplication of 0 shows 5000. A null log type
        // or order number shows as empty text.
        HistoryTransactionModel transaction = transactions.get(position);
        ((TextView) view.findViewById(R.id.tvDate)).setText(transaction.creationDate);
        ((TextView) view.findViewById(R.id.tvType)).setText(transaction.logType == null ? "" : transaction.logType.name);
        ((TextView) view.findViewById(R.id.tvOrderNo)).setText(transaction.orderNo == null ? "" : transaction.orderNo);
        ((TextView) view.findViewById(R.id.tvAmount)).setText(CurrencyFormatter.format(transaction.amount * (double) (transaction.multiplication == 0 ? 1 : transaction.multiplication)));
        ((TextView) view.findViewById(R.id.tvBalance)).setText(CurrencyFormatter.format(transaction.currentDriverDepositBalance));
        return view;
    }
}
