/*
 * Shows feedback entries in a RecyclerView, one row per entry with a star rating, a date and the
 * message. The list is given once to the constructor and held by reference. Rows are inflated in
 * onCreateViewHolder and filled in onBindViewHolder, which casts each raw element to
 * DriverFeedbackModel.
 */
package app.driver;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.model.DriverFeedbackModel;

import java.util.ArrayList;

public final class FeedbackAdapter extends RecyclerView.Adapter {
    private ArrayList feedbacks = new ArrayList<>();

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_feedback_list, parent, false);
        return new FeedbackViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FeedbackViewHolder vHolder = (FeedbackViewHolder) holder;
        DriverFeedbackModel feedback = (DriverFeedbackModel) feedbacks.get(position);
        // intValue drops any fraction of the rate before it is shown.
        vHolder.ratingBar.setRating(feedback.getRate().intValue());
        vHolder.timeText.setText(CurrencyFormatter.formatDate(feedback.getFeedbackTime().longValue(), "dd/MM/yyyy"));
        vHolder.messageText.setText(feedback.getFeedback());

        // With zero or one entry the divider is hidden; otherwise it shows on every row, the last
        // one included.
        if (feedbacks.size() <= 1) {
            vHolder.divider.setVisibility(View.GONE);
        } else {
            vHolder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return feedbacks.size();
    }

    public FeedbackAdapter(ArrayList pFeedbacks) {
        // No copy is made, so later changes to the passed list appear only after the caller
        // notifies this adapter.
        feedbacks = pFeedbacks;
        notifyDataSetChanged();
    }

    public final class FeedbackViewHolder extends RecyclerView.ViewHolder {
        public RatingBar ratingBar;
        public TextView timeText;
        public TextView messageText;
        public View divider;
        private FeedbackAdapter outer;

        /**
         * Child views are looked up once per inflated row and reused on every later bind.
         */
        public FeedbackViewHolder(View itemView) {
            super(itemView);
            outer = FeedbackAdapter.this;
            ratingBar = (RatingBar) itemView.findViewById(R.id.feedbackRatingRB);
            timeText = (TextView) itemView.findViewById(R.id.feedbackTimeTV);
            messageText = (TextView) itemView.findViewById(R.id.feedbackMessageTV);
            divider = itemView.findViewById(R.id.bottomV);
        }
    }
}
