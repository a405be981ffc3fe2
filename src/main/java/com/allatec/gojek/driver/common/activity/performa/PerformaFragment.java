/*
 * Shows the driver's performance screen: onCreateView binds the views, chooses the summary layout
 * by the stored vehicle type, opens a blocking progress dialog and asks the web service for the
 * driver's performance using the stored token and user id. On success the result is cached as JSON
 * in preferences and drawn by showPerformance. On a 401 the stored preferences are cleared and the
 * app restarts at the splash screen. On any other HTTP error the last cached JSON, if any, is
 * drawn instead. showPerformance fills the texts, adds one bonus-tier view per threshold and
 * dismisses the dialog.
 */
package com.allatec.gojek.driver.common.activity.performa;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.activity.MainContentFragment;
import com.allatec.gojek.driver.common.activity.main.AbstractDrawerActivity;
import com.allatec.gojek.driver.common.activity.splash.SplashActivity;
import com.allatec.gojek.driver.common.api.retrointerfaces.IWebService;
import com.allatec.gojek.driver.common.application.GojekApplication;
import com.allatec.gojek.driver.common.json.GsonFactory;
import com.allatec.gojek.driver.common.notification.JobNotification;
import com.allatec.gojek.driver.model.DriverPerformaModel;

import app.driver.Analytics;
import app.driver.ApiClientFactory;
import app.driver.FeedbackAdapter;
import app.driver.PreferencesStore;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class PerformaFragment extends MainContentFragment {
    /**
     * Non-cancelable dialog opened in onCreateView; closed by showPerformance or by the failure
     * branches of the request callback.
     */
    ProgressDialog loadingDialog;
    TextView bonusMessageText;
    TextView bidDetailText;
    /**
     * Host activity, used as the context for preferences, the layout manager, the dialog and
     * toasts; may be null until onCreateView fills it.
     */
    AbstractDrawerActivity activity;
    private TextView ratingText;
    private RatingBar ratingBar;
    private RecyclerView feedbackList;
    private FeedbackAdapter feedbackAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Raw list handed to FeedbackAdapter in onCreateView; the adapter is built on this same list
     * instance.
     */
    private ArrayList feedbackItems = new ArrayList();
    TextView titleText;
    TextView totalPickupText, totalEarnedText, totalBonusText;
    TextView penaltyText;
    private LinearLayout bonusPendapatanLayout;
    private LinearLayout pointBonusLayout;
    private LinearLayout earningsBonusLayout;
    private LinearLayout bonusPointLayout;
    TextView bonusPointText, todayPointText;
    TextView detailText;
    /**
     * Taken from the application object rather than created per fragment, so every screen shares
     * one client.
     */
    private ApiClientFactory apiHolder;
    private IWebService webService;
    LinearLayout detailLayout;
    /**
     * Source of the auth token and user id for the request, and store of the last successful
     * result under "driver_performance".
     */
    PreferencesStore preferences;

    /**
     * Used when the framework recreates the fragment; activity then stays null until onCreateView.
     */
    public PerformaFragment() {

    }

    /**
     * Stores the host activity; when the fragment is recreated without it, onCreateView takes it
     * from getActivity().
     */
    public PerformaFragment(AbstractDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String getTitle() {
        return "PERFORMA";
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_performa_fragment, container, false);
        if (activity == null) {
            activity = (AbstractDrawerActivity) getActivity();
        }
        preferences = new PreferencesStore(activity);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setAutoMeasureEnabled(true);
        titleText = (TextView) view.findViewById(R.id.titleTV);

        totalPickupText = (TextView) view.findViewById(R.id.totalPickupTV);
        penaltyText = (TextView) view.findViewById(R.id.penaltyMessageTV);

        earningsBonusLayout = (LinearLayout) view.findViewById(R.id.driverPendapatandanBonusLL);
        totalEarnedText = (TextView) view.findViewById(R.id.totalPendapatanTV);
        totalBonusText = (TextView) view.findViewById(R.id.totalBonusTV);
        bonusPendapatanLayout = (LinearLayout) view.findViewById(R.id.bonusPendapatanLL);
        bonusMessageText = (TextView) view.findViewById(R.id.bonusPendapatanMessageTV);

        pointBonusLayout = (LinearLayout) view.findViewById(R.id.driverPointAndBonusLL);
        // The empty default means a missing vehicle type counts as not "car", so the point layout
        // is shown.
        final String vehicleType = preferences.preferences.getString("vehicle_type", "");
        if (!vehicleType.equals("car")) {
            pointBonusLayout.setVisibility(View.VISIBLE);
            earningsBonusLayout.setVisibility(View.GONE);
        } else {
            // For a car both summary layouts are hidden; the earnings layout is hidden in either
            // branch.
            pointBonusLayout.setVisibility(View.GONE);
            earningsBonusLayout.setVisibility(View.GONE);
        }


        todayPointText = (TextView) view.findViewById(R.id.todayPointTV);
        bonusPointLayout = (LinearLayout) view.findViewById(R.id.bonusPointMessageLL);

        bonusPointText = (TextView) view.findViewById(R.id.bonusPointMessageTV);
        ratingText = (TextView) view.findViewById(R.id.driverRatingTV);
        ratingBar = (RatingBar) view.findViewById(R.id.driverRatingRB);
        feedbackList = (RecyclerView) view.findViewById(R.id.feedbackCustomerRV);

        detailText = (TextView) view.findViewById(R.id.performa_detail_text);
        bidDetailText = (TextView) view.findViewById(R.id.performa_bid_detail_text);
        detailLayout = (LinearLayout) view.findViewById(R.id.performa_detail_layout);

        feedbackList.setLayoutManager(layoutManager);
        feedbackAdapter = new FeedbackAdapter(feedbackItems);
        feedbackList.setAdapter(feedbackAdapter);

        loadingDialog = new ProgressDialog(activity);
        // Only code can close the dialog, so each callback path has to dismiss it.
        loadingDialog.setCancelable(false);
        loadingDialog.setTitle("Mohon menunggu");
        loadingDialog.setMessage("Memuat data performance");

        loadingDialog.show();

        // Either field being null refetches both; the application-level factory and service are
        // created only when the application does not yet hold them.
        if (apiHolder == null || webService == null) {
            GojekApplication application = (GojekApplication) getActivity().getApplicationContext();
            if (application.webClientFactory == null) {
                application.webClientFactory = new ApiClientFactory();
            }
            apiHolder = application.webClientFactory;
            GojekApplication serviceApplication = (GojekApplication) getActivity().getApplicationContext();
            if (serviceApplication.webService == null) {
                serviceApplication.initWebService();
            }
            webService = serviceApplication.webService;
        }
        final Callback<DriverPerformaModel> performCallback = new Callback<DriverPerformaModel>() {
            @Override
            public void success(DriverPerformaModel driverPerformaModel, Response response) {
                // Caching the serialized model lets a later failed request still show the last
                // known figures.
                String performaJson = GsonFactory.convertToJson(driverPerformaModel);
                preferences.editor.putString("driver_performance", performaJson);
                preferences.editor.apply();
                // showPerformance also dismisses the dialog, so success needs no separate dismiss
                // here.
                showPerformance(inflater, view, driverPerformaModel);

            }

            @Override
            public void failure(RetrofitError error) {
                if (error.getResponse() != null) {
                    // A 401 means the token was rejected: clearing the editor wipes every stored
                    // preference, including the token and the cached performance, before returning
                    // to the splash screen.
                    if (error.getResponse().getStatus() == 401) {
                        Toast.makeText(activity, getString(R.string.message_unauthorized), Toast.LENGTH_LONG).show();
                        Analytics.setDriverState(activity, DriverState.UNAVAILABLE.toString());
                        preferences.editor.clear();
                        preferences.editor.apply();
                        JobNotification.clearNotification(activity);
                        // Dismissed before the activity finishes so the dialog is not left
                        // attached to a closing window.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        startActivity(new Intent(getActivity(), SplashActivity.class));
                        getActivity().finish();
                    } else {
                        Toast.makeText(activity, "Gagal menampilkan data performance, silahkan coba lagi", Toast.LENGTH_LONG).show();
                        // Fallback to the cache; an empty string means nothing was ever cached, so
                        // only the toast and the dismiss happen.
                        String jsonString = preferences.preferences.getString("driver_performance", "");
                        DriverPerformaModel performaModel = (jsonString.equals("") ? null :
                                (DriverPerformaModel) GsonFactory.convertToObject(DriverPerformaModel.class, jsonString));
                        if (performaModel != null) {
                            String performaJson = preferences.preferences.getString("driver_performance", "");
                            DriverPerformaModel driverPerformaModel = (performaJson.equals("") ? null :
                                    GsonFactory.convertToObject(DriverPerformaModel.class, performaJson));
                            showPerformance(inflater, view, driverPerformaModel);
                        }
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                } else if (loadingDialog != null && loadingDialog.isShowing()) {
                    // No response at all (e.g. no network): do not leave the blocking dialog open
                    loadingDialog.dismiss();
                }
            }
        };
        // The call is asynchronous; the callback later uses the inflater and view captured as
        // finals here.
        webService.getDriverPerforma(preferences.preferences.getString("token", ""),
                preferences.getUserId(), performCallback);
        // The view is returned at once while the dialog stays up until a callback closes it.
        return view;
    }

    /**
     * Fills the screen from one model; a null model only closes the dialog and shows the error
     * toast.
     */
    private void showPerformance(LayoutInflater inflater, View view, DriverPerformaModel driverPerformaModel) {
        if (driverPerformaModel != null) {
            titleText.setText(driverPerformaModel.getTitleText().toUpperCase());
            // intValue drops any fractional part, so a rate of 87.9 is shown as "87%".
            totalPickupText.setText(driverPerformaModel.getAcceptanceRate().intValue() + "%");
            penaltyText.setText(driverPerformaModel.getWarningText());
            totalEarnedText.setText("Rp. " + driverPerformaModel.getTotalEarned());
            totalBonusText.setText("Rp. " + driverPerformaModel.getTodayBonus());
            if (driverPerformaModel.getDriverBonusConfiguration() != null) {
                bonusMessageText.setText(driverPerformaModel.getDriverBonusConfiguration().getText());
            }

            // Swaps the resource's {acceptedBid} and {totalBid} placeholders for bold HTML, e.g. 5
            // completed and 8 bids give "<strong>5 order</strong>" and "<strong>8
            // orderan</strong>"; Html.fromHtml renders the tags below.
            String bidText = getString(R.string.acceptedbid_dari_totalbid_yang_masuk).replace("{acceptedBid}",
                    "<strong>" + driverPerformaModel.getBookingsCompleted() + " order" + "</strong>").replace("{totalBid}",
                    "<strong>" + driverPerformaModel.getBidSents() + " orderan" + "</strong>");


            // Same substitution for the target hint: {order} becomes the bookings still needed and
            // {target} the bonus threshold with a percent sign.
            String detailText = getString(R.string.ambil_order_lagi_untuk_mencapai_target).
                    replace("{order}", "<strong>" + driverPerformaModel.getBookingsNeeded() + " order" + "</strong>").
                    replace("{target}", "<strong>" + driverPerformaModel.getAcceptanceRateBonusThreshold() + "%" + "</strong>");
            bidDetailText.setText(Html.fromHtml(bidText));
            // Hides the "orders still needed" hint once the rate reaches the threshold, e.g. a
            // rate of 80 against a threshold of 75 hides it; the text is still set below.
            if (driverPerformaModel.getAcceptanceRate() >= driverPerformaModel.getAcceptanceRateBonusThreshold()) {
                detailLayout.setVisibility(View.GONE);
            }
            this.detailText.setText(Html.fromHtml(detailText));
            if (driverPerformaModel.getDriverBonusConfiguration() != null) {
                final List<Integer> bonus = driverPerformaModel.getDriverBonusConfiguration().getBonus();
                // One tier view per threshold is appended to driverBonusLL; a tier is yellow when
                // today's points reach it, e.g. tiers 10, 20, 30 with 20 points give two yellow
                // and one gray.
                for (int i = 0; i < bonus.size(); i++) {
                    View v = inflater.inflate(R.layout.driver_target_bonus, null);
                    TextView bonusTV = (TextView) v.findViewById(R.id.targetBonusTV);
                    ImageView trophyIV = (ImageView) v.findViewById(R.id.targetBonusTrophyIV);
                    if (bonus.get(i) <= driverPerformaModel.getTodayPoint()) {
                        bonusTV.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_gojek_bonus_yellow));
                        bonusTV.setText(bonus.get(i).toString());
                        trophyIV.setImageResource(R.drawable.ic_gojek_trophy_yellow);
                    } else {
                        bonusTV.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_gojek_bonus_gray));
                        bonusTV.setText(bonus.get(i).toString());
                        trophyIV.setImageResource(R.drawable.ic_gojek_trophy_gray);
                    }
                    ViewGroup bonusParent = (ViewGroup) view.findViewById(R.id.driverBonusLL);
                    bonusParent.addView(v);
                }
            }
            // The same configuration text also feeds bonusMessageText above; this copy is for the
            // point layout.
            if (driverPerformaModel.getDriverBonusConfiguration() != null) {
                bonusPointText.setText(driverPerformaModel.getDriverBonusConfiguration().getText());
            }

            if (driverPerformaModel.getTodayPoint() != null) {
                todayPointText.setText(driverPerformaModel.getTodayPoint().toString());
            }

            // Dismissed only after every view is filled, so the dialog covers the screen until the
            // data is in place.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            Toast.makeText(activity, "Gagal menampilkan data performance, silahkan coba lagi", Toast.LENGTH_LONG).show();
        }
    }

}
