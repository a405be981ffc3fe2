/*
 * Shows the driver's rating from the server in the menu and caches it in preferences as
 * "driver_rating"; on failure it logs the error and defers to the activity's error handling.
 */
package com.allatec.gojek.driver.common.activity.main;

import android.util.Log;

import com.allatec.gojek.driver.R;

import java.text.DecimalFormat;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class DriverRatingCallback implements Callback<Double> {
	private com.allatec.gojek.driver.common.activity.main.MainActivity activity;

	DriverRatingCallback(com.allatec.gojek.driver.common.activity.main.MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void success(Double aDouble, Response response) {
		// With a null response nothing is shown or saved. The value is formatted to two decimals,
		// for example 4.8567 shows as "4.86", and is stored as a float, which keeps about seven
		// significant digits.
		if (response != null) {
			Log.i(com.allatec.gojek.driver.common.activity.main.MainActivity.TAG, "get driver rating " + aDouble);
			this.activity.ratingCountView.setText(String.format(this.activity.getString(R.string.menu_item_gojek_rating_value), new DecimalFormat("0.00").format(aDouble.doubleValue())));
			this.activity.driverPrefs.editor.putFloat("driver_rating", aDouble.floatValue());
			this.activity.driverPrefs.editor.apply();
		}
	}

	@Override
	public final void failure(RetrofitError error) {
		Log.e(com.allatec.gojek.driver.common.activity.main.MainActivity.TAG, "gotException driver rating " + error);
		com.allatec.gojek.driver.common.activity.main.MainActivity.handleError(this.activity, error);
	}
}
