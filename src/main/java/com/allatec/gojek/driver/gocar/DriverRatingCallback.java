/*
 * Shows and caches the driver's rating. A successful response is formatted to two decimals for the
 * menu text and stored as a float preference. A failure is logged before the unauthorized check
 * runs.
 */
package com.allatec.gojek.driver.gocar;

import android.util.Log;

import com.allatec.gojek.driver.R;

import app.driver.PreferencesStore;

import java.text.DecimalFormat;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class DriverRatingCallback implements Callback
{
    private GoCarMainActivity activity;

    DriverRatingCallback(GoCarMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void success(Object result, Response response)
    {
        Double rating = (Double)result;
        // When Retrofit hands over no response, nothing is shown or stored.
        if(response != null)
        {
            Log.i(GoCarMainActivity.TAG7, (new StringBuilder("get driver rating ")).append(rating).toString());
            double ratingValue = rating.doubleValue();
            // The "0.00" pattern always keeps two decimals, so 4.8567 becomes "4.86" and 5.0
            // becomes "5.00".
            String formattedRating = (new DecimalFormat("0.00")).format(ratingValue);
            activity.ratingCountText.setText(String.format(activity.getString(R.string.menu_item_gojek_rating_value), new Object[] {
                formattedRating
            }));
            PreferencesStore preferenceHelper = activity.driverPrefs;
            // The preference holds a float, so the double is narrowed before it is stored under
            // "driver_rating".
            Float ratingFloat = rating.floatValue();
            preferenceHelper.editor.putFloat("driver_rating", ratingFloat);
            preferenceHelper.editor.apply();
        }
    }

    @Override
    public final void failure(RetrofitError error)
    {
        Log.e(GoCarMainActivity.TAG7, (new StringBuilder("gotException driver rating ")).append(error).toString());
        activity.handleUnauthorized(error);
    }
}
