/*
 * Fragment for the rating screen: it shows the rating cached under "driver_rating" as two-decimal
 * text and as stars, then lists customer feedback fetched from the web service. onCreateView does
 * both. The cached rating appears at once, while the feedback arrives later through a callback
 * that refills the feedbacks list and tells the adapter to redraw.
 */
package com.allatec.gojek.driver.common.activity.feedback;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.MainContentFragment;
import com.allatec.gojek.driver.common.activity.main.AbstractDrawerActivity;
import com.allatec.gojek.driver.common.json.GsonFactory;
import com.allatec.gojek.driver.model.DriverFeedbackModel;
import com.allatec.gojek.driver.model.vo.DriverFeedbackVO;

import app.driver.FeedbackAdapter;
import app.driver.PreferencesStore;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** The drawer's rating item: the driver's average rating and the customers' feedback. */
@SuppressLint("ValidFragment")
public class DriverFeedback extends MainContentFragment {

    private AbstractDrawerActivity activity;
    /**
     * Created once per fragment instance and handed to each new adapter; only the success callback
     * changes its contents.
     */
    private final ArrayList feedbacks = new ArrayList();

    /**
     * The framework uses this no-argument constructor when it recreates the fragment, so activity
     * stays null until onCreateView.
     */
    public DriverFeedback() {
    }

    public DriverFeedback(AbstractDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getTitle() {
        return "Rating";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.driver_feedback_fragment, container, false);
        // Falls back to the hosting activity when the no-argument constructor was used.
        if (activity == null) {
            activity = (AbstractDrawerActivity) getActivity();
        }
        PreferencesStore prefs = new PreferencesStore(getActivity());
        // Shows 0 when no rating has been cached yet; 4.8 is shown as "4.80".
        float rating = prefs.preferences.getFloat("driver_rating", 0f);
        ((TextView) view.findViewById(R.id.driverRatingTV)).setText(String.format("%.2f", rating));
        ((RatingBar) view.findViewById(R.id.driverRatingRB)).setRating(rating);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.feedbackCustomerRV);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        final FeedbackAdapter adapter = new FeedbackAdapter(feedbacks);
        list.setAdapter(adapter);
        // Sends an empty token if none is stored.
        activity.webService.getDriverFeedback(prefs.preferences.getString("token", ""), prefs.getUserId(),
                new Callback<List<DriverFeedbackVO>>() {
                    @Override
                    public void success(List<DriverFeedbackVO> items, Response response) {
                        // Clearing first makes a repeated load replace the items instead of
                        // appending to them.
                        feedbacks.clear();
                        for (DriverFeedbackVO item : items) {
                            // Each item goes through JSON into DriverFeedbackModel, so fields
                            // carry over by their JSON names.
                            feedbacks.add(GsonFactory.convertToObject(DriverFeedbackModel.class, GsonFactory.convertToJson(item)));
                        }
                        adapter.notifyDataSetChanged();
                    }

                    // On failure the list keeps whatever it held before.
                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
        return view;
    }
}
